/*
 * A string-valued setting built on SettingBase. Raw stored text is used as-is, and the parsed
 * value is cached in a volatile field.
 */
package unnamed;

public final class StringSetting extends SettingBase {
    public final String defaultValue;

    /**
     * Being volatile, a value written by setCached on one thread is seen by getCached on another.
     */
    public volatile String cached;

    @Override
    public final Object getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public final Object parseValue(String str) {
        // Parsing is the identity, because the stored form is already the string value.
        return str;
    }

    @Override
    public final Object castValue(Object obj) {
        return (String) obj;
    }

    @Override
    public final Object getCached() {
        return this.cached;
    }

    @Override
    public final void setCached(Object obj) {
        this.cached = (String) obj;
    }

    public StringSetting(String key, SettingStore prefs, String defaultValue) {
        super(key, prefs);
        this.defaultValue = defaultValue;
    }
}
