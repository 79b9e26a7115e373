/*
 * Runs one of two jobs on an EventDb, chosen by kind: one reads the dropped-event table into a
 * report, the other deletes events older than the configured maximum age after recording them as
 * dropped. Each job runs in one transaction, which is committed only when its body finishes
 * without throwing.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public final class DbTask implements Task2 {
    public final byte kind; // 0 reads dropped-event stats, any other value prunes old events
    public final EventDb store;

    public DbTask(EventDb store, byte kind) {
        this.kind = kind;
        this.store = store;
    }

    @Override
    public Object execute() {
        EventDb store = this.store;
        switch (kind) {
            case 0: {
                int initial = MetricsReport.INITIAL;
                ReportBuilder builder = new ReportBuilder((byte) 9, false);
                builder.header = null;
                builder.items = new ArrayList<>();
                builder.totals = null;
                builder.name = "";
                HashMap map = new HashMap<>();
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                MetricsReport report;
                try {
                    // Rows are read through DroppedRowsReader, which is given the store, the map
                    // and the builder; its result is cast to MetricsReport.
                    report = (MetricsReport) EventDb.readCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            new String[0]), new DroppedRowsReader(store, map, builder, (byte) 11));
                    // If the read throws, setTransactionSuccessful is skipped and endTransaction
                    // rolls the transaction back.
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return report;
            }
            default: {
                // Example: with now at 1,000,000 ms and maxEventAgeMs at 600,000, the cutoff is
                // 400,000, so events with timestamp_ms below 400,000 are counted and deleted.
                long cutoff = store.clock.now() - store.config.maxEventAgeMs;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                int deleted;
                try {
                    String[] args = {String.valueOf(cutoff)};
                    // The same cutoff argument is used for the count and the delete within one
                    // transaction, so the per-transport counts recorded as MESSAGE_TOO_OLD match
                    // the rows removed.
                    Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            args);
                    try {
                        while (cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            String transportName = cursor.getString(1);
                            store.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName);
                        }
                    } finally {
                        cursor.close();
                    }
                    deleted = database.delete("events", "timestamp_ms < ?", args);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Returns the number of deleted rows, boxed as an Integer.
                return deleted;
            }
        }
    }
}
