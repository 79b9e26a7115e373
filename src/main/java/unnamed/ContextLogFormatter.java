/*
 * Appends key=value pairs to a caller-owned StringBuilder inside a "[CONTEXT " section. The first
 * addKeyValue call opens the section, and later calls only add a separating space. Boxed numbers
 * and booleans are written bare and null as true. All other values are quoted, with escape
 * positions found by findEscapeIndex.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;

public final class ContextLogFormatter {
    public static final HashSet primitiveTypes = new HashSet<>(Arrays.asList(
        Boolean.class, Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class));
    public boolean hasContext = false;
    public final StringBuilder builder;

    public ContextLogFormatter(StringBuilder sb) {
        this.builder = sb;
    }

    /**
     * Returns the first index at or after startIndex holding a control character below 32, a
     * double quote or a backslash, or -1 when there is none. For example, findEscapeIndex(0,
     * "a\"b") is 1.
     */
    public static int findEscapeIndex(int startIndex, String string) {
        int index = startIndex;
        while (true) {
            if (index >= string.length()) {
                index = -1;
                break;
            }
            char ch = string.charAt(index);
            if (ch < 32 || ch == '\"' || ch == '\\') {
                break;
            }
            index++;
        }
        return index;
    }

    public final void addKeyValue(Object obj, String key) {
        if (this.hasContext) {
            this.builder.append(' ');
        } else {
            if (this.builder.length() > 0) {
                // Existing text is separated by a newline when it is over 1000 chars or already
                // contains a newline, and by a space otherwise. An empty builder gets no
                // separator.
                this.builder.append((this.builder.length() > 1000 || this.builder.indexOf("\n") != -1) ? '\n' : ' ');
            }
            this.builder.append("[CONTEXT ");
            this.hasContext = true;
        }
        this.builder.append(key).append('=');
        if (obj == null) {
            this.builder.append(true);
        } else if (primitiveTypes.contains(obj.getClass())) {
            this.builder.append(obj);
        } else {
            this.builder.append('\"');
            String stringValue = obj.toString();
            int startIndex = 0;
            while (true) {
                // Example: the value a"b appends a, then \", then b, giving "a\"b".
                int escapeIndex = findEscapeIndex(startIndex, stringValue);
                if (escapeIndex == -1) {
                    break;
                }
                this.builder.append(stringValue, startIndex, escapeIndex);
                // The search resumes after the escaped character, so each character is examined
                // once.
                startIndex = escapeIndex + 1;
                char escapeChar = stringValue.charAt(escapeIndex);
                char charAfterEscape;
                if (escapeChar == '\t') {
                    charAfterEscape = 't';
                } else if (escapeChar == '\n') {
                    charAfterEscape = 'n';
                } else if (escapeChar == '\r') {
                    charAfterEscape = 'r';
                } else if (escapeChar == '\"' || escapeChar == '\\') {
                    charAfterEscape = escapeChar;
                } else {
                    // other control characters become the replacement character
                    this.builder.append('\ufffd');
                    // continue skips the backslash append below, so the replacement character
                    // stands alone.
                    continue;
                }
                this.builder.append("\\").append(charAfterEscape);
            }
            // Copies the tail after the last escape and closes the quote; with no escapes this is
            // the whole string.
            this.builder.append(stringValue, startIndex, stringValue.length()).append('\"');
        }
    }
}
