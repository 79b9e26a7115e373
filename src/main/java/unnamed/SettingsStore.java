/*
 * Wraps a preferences DataStore chosen by name and offers blocking reads and resets. The
 * constructor fetches or registers a DataStoreProperty for the name in a static map. It then
 * builds that property's store on first use under the property's lock, so every SettingsStore with
 * the same name shares one store. readValue and resetStore each run a coroutine block with
 * runBlocking and hold the calling thread until it finishes.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SettingsStore {
    public static final PropertyRef[] dataStoreProperties;
    /**
     * Keyed by store name and guarded by synchronizing on the map itself, so instances with the
     * same name get the same DataStoreProperty.
     */
    private static final Map<String, DataStoreProperty> sharedDataStoreProperties = new HashMap<>();
    public final Context context;
    public final String name;
    public final ThreadLocal threadLocal;
    public final KeyValueStore store;

    static {
        PropertyRefImpl dataStoreRef = new PropertyRefImpl(CallableRef.NO_RECEIVER, SettingsStore.class, "dataStore",
                "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0);
        Reflections.factory.getClass();
        dataStoreProperties = new PropertyRef[]{dataStoreRef};
    }

    public SettingsStore(Context context, String name) {
        // Calling getClass throws a NullPointerException at once if context is null.
        context.getClass();
        this.context = context;
        this.name = name;
        this.threadLocal = new ThreadLocal<>();
        Object serializerCompanion = DataStoreSerializer.companion;
        // The same class is used twice: tag 0 feeds the serializer and tag 1 is the migrations
        // provider invoked below.
        StoreFileProvider corruptionFunction = new StoreFileProvider(this, (byte) 0);
        DataStoreSerializer serializer = new DataStoreSerializer(corruptionFunction);
        MigrationProvider migrationProvider = new StoreFileProvider(this, (byte) 1);
        Dispatcher dispatcher = DispatcherProvider.io;
        CoroutineContextFactory growthScope = CoroutineScopeFactory.create(DispatcherIo.instance.plus(Jobs.supervisor()));
        DataStoreProperty dataStoreProperty;
        synchronized (sharedDataStoreProperties) {
            dataStoreProperty = sharedDataStoreProperties.get(name);
            if (dataStoreProperty == null) {
                dataStoreProperty = new DataStoreProperty(name, serializer, migrationProvider, growthScope);
                sharedDataStoreProperties.put(name, dataStoreProperty);
            }
        }
        dataStoreProperties[0].getClass();
        // Lazily builds the shared store once, guarded by the delegate's lock
        PreferenceStore preferenceStore = (PreferenceStore) dataStoreProperty.instance;
        if (preferenceStore == null) {
            synchronized (dataStoreProperty.lock) {
                if ((PreferenceStore) dataStoreProperty.instance == null) {
                    // The application context is used, so the store built here is not tied to the
                    // passed context, which may be an activity.
                    Context applicationContext = context.getApplicationContext();
                    applicationContext.getClass();
                    List migrations = (List) migrationProvider.invoke(applicationContext);
                    PreferenceFileProducer fileProducer = new PreferenceFileProducer(applicationContext, dataStoreProperty, (byte) 0);
                    migrations.getClass();
                    Object storageCompanion = FileStorage.companion;
                    PreferencesSerializer preferencesSerializer = PreferencesSerializer.instance;
                    FileProducerFunction fileFunction = new FileProducerFunction(fileProducer, (byte) 3);
                    CoordinatorFactory coordinatorFactory = CoordinatorFactory.instance;
                    FileStorage storage = new FileStorage(preferencesSerializer, coordinatorFactory, fileFunction);
                    List initializers = ListHelper.listOf(new StoreBlock(migrations, null, (byte) 11));
                    FileDataStore fileDataStore = new FileDataStore(storage, initializers, serializer, growthScope);
                    PreferenceStore innerStore = new PreferenceStore(fileDataStore);
                    // The stored instance is a PreferenceStore wrapping another PreferenceStore
                    // around the FileDataStore.
                    dataStoreProperty.instance = new PreferenceStore(innerStore);
                }
                preferenceStore = (PreferenceStore) dataStoreProperty.instance;
                preferenceStore.getClass();
            }
        }
        this.store = preferenceStore;
    }

    public final void resetStore(MigrationProvider transform) {
        StoreBlock block = new StoreBlock(this, transform, null, (byte) 14);
        // Blocks the caller until the block built from transform completes; the returned snapshot
        // is not used.
        PreferencesSnapshot result = (PreferencesSnapshot) Coroutines.runBlocking(EmptyContext.instance, block);
    }

    public final Object readValue(StoreKey name, Long init) {
        name.getClass();
        // Also blocks, and returns whatever the block produces for the key, with init passed into
        // it.
        StoreReadBlock block = new StoreReadBlock(this, name, init, null, (byte) 6);
        return Coroutines.runBlocking(EmptyContext.instance, block);
    }
}
