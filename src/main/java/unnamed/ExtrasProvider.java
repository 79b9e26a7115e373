/*
 * Exposes the default CreationExtras used when creating a ViewModel.
 */
package unnamed;

import androidx.lifecycle.viewmodel.CreationExtras;

public interface ExtrasProvider {
    CreationExtras getDefaultViewModelCreationExtras();
}
