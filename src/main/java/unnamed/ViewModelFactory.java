/*
 * Creates a view model on request: a class assignable from AppViewModel gets a new AppViewModel,
 * and any other class makes create throw an IllegalArgumentException through UtilityFactory.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

public final class ViewModelFactory implements ViewModelCreator {

  public final Context context;

  public ViewModelFactory(Context context) {
    this.context = context;
  }

  @Override
  public final BaseViewModel create(Class modelClass) {
    // Because the test is isAssignableFrom on the requested class, a request for AppViewModel or
    // any supertype of it succeeds.
    if (modelClass.isAssignableFrom(AppViewModel.class)) {
      AppViewModel viewModel = new AppViewModel();
      SharedState state = SharedState.INSTANCE;
      new StateObserver(state);
      ModuleRegistry registry = ModuleRegistry.DEFAULT;
      RegistryNode root = registry.root;
      HashMap entries = registry.entries;
      // The entries map is copied into a new HashMap, so later changes to the registry's own map
      // do not change this copy.
      HashMap entriesCopy = new HashMap(entries);
      ModuleRegistry.snapshot(registry.primaryModules);
      ModuleRegistry.snapshot(registry.secondaryModules);
      List extras = ModuleRegistry.snapshot(registry.extraModules);
      if (registry == ModuleRegistry.DEFAULT) {
        RegistryKey key = ModuleRegistry.EMPTY_KEY;
        key = ModuleRegistry.EMPTY_KEY;
        key = ModuleRegistry.EMPTY_KEY;
      } else {
        ModuleEntries moduleEntries = new ModuleEntries(entriesCopy, extras, (byte) 14);
        EntriesAdapter adapter = new EntriesAdapter(moduleEntries);
        registry.register(moduleEntries, adapter);
      }

      return viewModel;
    } else {
      UtilityFactory.throwIllegalArgument("Unknown ViewModel class");
      // Only satisfies the compiler, since throwIllegalArgument always throws before this line is
      // reached.
      return null;
    }
  }
}
