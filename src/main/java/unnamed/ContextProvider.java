/*
 * Supplies one of three values built from the Context held by an InstanceHolder, chosen by the
 * kind byte: a ContextFactory wired with two fresh sources, the package name, or, for any other
 * kind, an EventStoreHelper.
 */
package unnamed;

import android.content.Context;

public final class ContextProvider implements ValueProvider {

  public final byte kind;
  public final InstanceHolder component;

  public ContextProvider(InstanceHolder component, byte kind) {
    this.kind = kind;
    this.component = component;
  }

  @Override
  public final Object get() {
    byte kind = this.kind;
    InstanceHolder component = this.component;

    switch (kind) {
      default:
        // The default branch covers every kind besides 0 and 1 and pairs the holder's Context with
        // a fixed name string and the helper's own VERSION constant.
        byte version = EventStoreHelper.VERSION;
        return new EventStoreHelper((Context) component.instance, "com.google.android.datatransport.events", version);

      case 0:
        Context context = (Context) component.instance;
        // Both sources are created with the same byte argument 20 and are attached to the result
        // through its fields, not its constructor.
        IntervalTable primary = new IntervalTable((byte) 20);
        SourceProvider secondary = new SourceProvider((byte) 20);
        ContextFactory result = new ContextFactory(0);
        result.context = context;
        result.primarySource = primary;
        result.secondarySource = secondary;
        return result;

      case 1:
        String value = ((Context) component.instance).getPackageName();
        // A null package name is passed to ProviderChecks with a message stating that this
        // provider may not return null.
        if (value == null) {
          ProviderChecks.reportNullReturn("Cannot return null from a non-@Nullable @Provides method");
        }

        return value;
    }
  }
}
