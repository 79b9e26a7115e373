/*
 * Runs one of two jobs on an EventStore's SQLite database, chosen by the task type fixed at
 * construction. Type 0 queries every dropped-event row and hands that cursor, with a fresh map and
 * metrics builder, to a CursorHandler whose result is returned as the report. Any other type
 * records, per transport, how many events are too old and then deletes them. Each job runs in its
 * own transaction, committed only when its work finishes without throwing.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public final class DatabaseTask implements Task2 {

    public final byte taskType;
    public final EventStore eventStore;

    public DatabaseTask(EventStore eventStore, byte taskType) {
        this.taskType = taskType;
        this.eventStore = eventStore;
    }

    @Override
    public Object execute() {
        switch (this.taskType) {
            case 0:
                {
                    // Reading this field makes sure the report class is initialized.
                    int defaultValue = MetricsReport.DEFAULT_VALUE;
                    MetricsBuilder builder = new MetricsBuilder((byte) 8, false);
                    builder.window = null;
                    builder.logSourceMetrics = new ArrayList<>();
                    builder.globalMetrics = null;
                    builder.appNamespace = "";
                    HashMap map = new HashMap<>();
                    SQLiteDatabase database = this.eventStore.getDatabase();
                    database.beginTransaction();
                    MetricsReport report;
                    try {
                        report = (MetricsReport) EventStore.tryWithCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                                new String[0]), new CursorHandler(this.eventStore, map, builder, (byte) 13));
                        // Marked successful only after the handler returns, so an exception from
                        // it makes endTransaction roll back.
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    return report;
                }
            default:
                {
                    // Events with a timestamp before now minus the maximum age are too old; at
                    // time 10000 with a 3000 ms limit the cutoff is 7000, so an event at 6999 is
                    // removed and one at 7000 stays.
                    long cutoff = this.eventStore.clock.getTime() - this.eventStore.config.maxEventAgeMs;
                    SQLiteDatabase database = this.eventStore.getDatabase();
                    database.beginTransaction();
                    int deleted;
                    try {
                        String[] args = {String.valueOf(cutoff)};
                        // Counting per transport before deleting, inside the same transaction,
                        // records drops for the same rows the delete removes.
                        Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                                args);
                        try {
                            // Record how many events of each transport are dropped as too old.
                            while (cursor.moveToNext()) {
                                int count = cursor.getInt(0);
                                String transportName = cursor.getString(1);
                                this.eventStore.recordDroppedEvents(count, DropReason.MESSAGE_TOO_OLD, transportName);
                            }
                        } finally {
                            cursor.close();
                        }
                        // Same condition and argument as the count query; the number of deleted
                        // rows becomes the task's result.
                        deleted = database.delete("events", "timestamp_ms < ?", args);
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    // Boxed to an Integer as the Object result.
                    return deleted;
                }
        }
    }
}
