package unnamed;

public interface ExtrasProvider {
    /**
     * Extras supplied when view models are created for this owner.
     */
    ViewModelExtras getDefaultViewModelCreationExtras();
}
