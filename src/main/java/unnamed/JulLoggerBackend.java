/*
 * Logs each record at Level.ALL to the logger that Utils.getLogger returns for a chosen name. The
 * name is the record's TAG metadata, else this backend's name, else the log site's class name. The
 * default excluded flags and formatter are always passed along.
 */
package unnamed;

import java.util.Set;
import java.util.logging.Level;

public final class JulLoggerBackend extends LoggerBackendBase {
    public final LogFormatter formatter;
    public final Set excludedFlags;

    public JulLoggerBackend(String str) {
        super(str);
        Level level = Level.ALL;
        this.excludedFlags = LoggerHelper.DEFAULT_EXCLUDED;
        this.formatter = LoggerHelper.DEFAULT_FORMATTER;
    }

    @Override // unnamed.LoggerBackendBase
    public final void handleLog(LogRecord logRecord) {
        String str = (String) logRecord.getMetadata().get(MetadataKeys.TAG);
        if (str == null) {
            str = (String) this.loggerName;
        }
        // Reached only when both the tag and the logger name are null; without a log site, nothing
        // is logged.
        if (str == null) {
            LogSite logSite = logRecord.logSite;
            if (logSite == null) {
                ErrorReporter.report("cannot request log site information prior to postProcess()");
                return;
            }
            // Drop any nested class suffix ('$') from the simple part of the class name
            String className = logSite.getClassName();
            // For example, "a.b.Outer$Inner" has its last '.' at 3 and '$' at 9, giving
            // "a.b.Outer". A name with no '.' searches from -1, which covers the whole string.
            int lastIndexOf = className.lastIndexOf(46);
            int indexOf = className.indexOf(36, lastIndexOf);
            if (indexOf >= 0) {
                str = className.substring(0, indexOf);
            } else {
                str = className;
            }
        }
        Level level = Level.ALL;
        LoggerHelper.log(logRecord, Utils.getLogger(str), level, this.excludedFlags, this.formatter);
    }
}
