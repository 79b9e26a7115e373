/*
 * Builds one shared dramerex.xf1 at class load from the STRING and MESSAGE kinds of dramerex.ff3
 * and a dramerex.an.o() default.
 */
package unnamed;

public abstract class ProtoSchemaHolder {
    public static final dramerex.xf1 schema;

    static {
        StringFieldKind keyType = dramerex.ff3.STRING;
        MessageFieldKind valueType = dramerex.ff3.MESSAGE;
        dramerex.an defaultValue = dramerex.an.o();
        schema = new dramerex.xf1(keyType, valueType, defaultValue);
    }
}
