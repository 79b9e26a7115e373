/*
 * At class load, builds one shared EncoderConfig that maps seven report types, TypeRegistry itself
 * included, to their encoder singletons.
 */
package unnamed;

import java.util.HashMap;

public abstract class TypeRegistry {
  public static final EncoderConfig REGISTRY;

  static {
    HashMap readers = new HashMap();
    HashMap writers = new HashMap();

    readers.put(TypeRegistry.class, TypeRegistryEncoder.INSTANCE);
    writers.remove(TypeRegistry.class);
    readers.put(DroppedEventStats.class, DroppedEventStatsEncoder.INSTANCE);
    writers.remove(DroppedEventStats.class);
    readers.put(ReportWindow.class, ReportWindowEncoder.INSTANCE);
    writers.remove(ReportWindow.class);
    readers.put(NamedList.class, NamedListEncoder.INSTANCE);
    writers.remove(NamedList.class);
    readers.put(ReportEntry.class, ReportEntryEncoder.INSTANCE);
    writers.remove(ReportEntry.class);
    readers.put(ReportTotals.class, ReportTotalsEncoder.INSTANCE);
    writers.remove(ReportTotals.class);
    readers.put(ReportStorage.class, ReportStorageEncoder.INSTANCE);
    writers.remove(ReportStorage.class);

    // Both maps are copied into new HashMaps before they are handed to EncoderConfig, so the local
    // builder maps are not shared with it.
    REGISTRY = new EncoderConfig(new HashMap(readers), new HashMap(writers));
  }
}
