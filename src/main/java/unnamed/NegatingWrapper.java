/*
 * Returns ValueMarker filters unchanged and wraps every other filter in a NegatedValue carrying
 * the negated config limit, so a limit of 5 gives -5.
 */
package unnamed;

public final class NegatingWrapper {
    public final SettingsProvider config;

    public NegatingWrapper(SettingsProvider settingsProvider) {
        this.config = settingsProvider;
    }

    public final ValueFilter wrap(ValueFilter valueFilter) {
        return valueFilter instanceof ValueMarker ? valueFilter : new NegatedValue(-this.config.getLimit(), valueFilter);
    }
}
