/*
 * Builds one shared km6 from the ro6 INT32 and INT64 values at class load.
 */
package unnamed;

public abstract class SchemaConstants {
    public static final km6 SCHEMA;

    static {
        ro6 int32Type = ro6.INT32;
        ro6 int64Type = ro6.INT64;
        SCHEMA = new km6(int32Type, int64Type);
    }
}
