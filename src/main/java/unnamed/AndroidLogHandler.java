/*
 * Forwards java.util.logging records to Android Logcat. publish maps the record level to a Logcat
 * priority and picks a tag from LogTagRegistry.tags by logger name, falling back to
 * StringsUtil.lastChars(23, name). It appends the stack trace when the record carries a throwable,
 * then prints the message line by line in pieces of at most 4000 characters. close and flush do
 * nothing.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public final class AndroidLogHandler extends Handler {
    public static final AndroidLogHandler INSTANCE = new AndroidLogHandler();

    @Override
    public final void close() {
    }

    public final void flush() {
    }

    @Override
    public final void publish(LogRecord record) {
        int priority;
        record.getClass();
        CopyOnWriteArraySet loggers = LogTagRegistry.loggers;
        String loggerName = record.getLoggerName();
        loggerName.getClass();
        int level = record.getLevel().intValue();
        Level level2 = Level.INFO;
        // Levels above INFO, such as WARNING or SEVERE, map to priority 5. Exactly INFO maps to 4,
        // and anything lower maps to 3.
        if (level > level2.intValue()) {
            priority = 5;
        } else {
            priority = record.getLevel().intValue() == level2.intValue() ? 4 : 3;
        }
        String message = record.getMessage();
        message.getClass();
        Throwable thrown = record.getThrown();
        String androidTag = (String) LogTagRegistry.tags.get(loggerName);
        if (androidTag == null) {
            // A registry entry takes precedence, so the derived tag is used only for logger names
            // with no mapping.
            androidTag = StringsUtil.lastChars(23, loggerName);
        }
        if (Log.isLoggable(androidTag, priority)) {
            if (thrown != null) {
                message = new StringBuilder(message).append('\n').append(Log.getStackTraceString(thrown)).toString();
            }
            int len = message.length();
            int start = 0;
            while (start < len) {
                // eol is the next newline at or after start, or the message end when none remains.
                int eol = StringsUtil.indexOf(message, '\n', start, 4);
                if (eol == -1) {
                    eol = len;
                }
                // split long lines into chunks Logcat accepts
                while (true) {
                    // Example: a 9000-char line with no newline prints [0,4000), [4000,8000), then
                    // [8000,9000).
                    int stop = Math.min(eol, start + 4000);
                    Log.println(priority, androidTag, message.substring(start, stop));
                    if (stop >= eol) {
                        // stop + 1 steps over the newline at eol, so it is never printed as part
                        // of a chunk.
                        start = stop + 1;
                        break;
                    }
                    start = stop;
                }
            }
        }
    }
}
