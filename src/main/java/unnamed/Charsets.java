/*
 * Holds a zero default index and looks up UTF-8 at class load.
 */
package unnamed;

import java.nio.charset.Charset;

public abstract class Charsets {
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        Charset.forName("UTF-8");
    }
}
