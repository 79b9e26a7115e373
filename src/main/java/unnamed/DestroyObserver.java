/*
 * Reacts to a lifecycle owner's destruction by starting an EntryCleanupTask for the stored
 * ActivityEntry in the shared AppScopes scope.
 */
package unnamed;

public final class DestroyObserver implements LifecycleCallbacks {
   public final ActivityEntry target;

   public DestroyObserver(ActivityEntry target) {
      this.target = target;
   }

   @Override
   public final void onDestroy(LifecycleHost owner) {
      ActivityEntry entry = this.target;
      Builders.launch(AppScopes.scope, null, null, new EntryCleanupTask(entry, null, (byte)0), 3);
   }
}
