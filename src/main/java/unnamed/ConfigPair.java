/*
 * Pairs a byte-array key with a config value; both are fixed at construction.
 */
package unnamed;

public final class ConfigPair {
    public final ConfigValue value;
    public final ByteArrayValue key;

    public ConfigPair(ByteArrayValue key, ConfigValue value) {
        this.value = value;
        this.key = key;
    }
}
