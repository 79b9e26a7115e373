/*
 * One context-holding object serving several callback interfaces, where currentSdkVersion chooses
 * the behaviour. Value 3 makes raw resources open, type and close as AssetFileDescriptor, and
 * other values use InputStream. buildLoader picks its loader from the same byte. It also makes the
 * context view model, starts a background metadata load, returns the connectivity service,
 * launches ad-click work and wires a transport component graph, all from appContext.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppContextProvider implements ViewModelFactory, AdClickListener, LoaderFactory, MetadataLoader, LazyGetter, RawResourceOpener {
    public final byte currentSdkVersion;
    public Context appContext;

    /**
     * Must agree with openRawResource and closeResource, which switch on the same value, so the
     * declared type matches the object actually opened and later cast for closing.
     */
    @Override
    public final Class getStreamClass() {
        switch (this.currentSdkVersion) {
            case 3:
                return AssetFileDescriptor.class;
            default:
                return InputStream.class;
        }
    }

    /**
     * Any class that ContextViewModel is assignable to, supertypes included, gets a new
     * ContextViewModel on appContext. Other classes go to Errors.failArgument, and null is
     * returned only if that call comes back.
     */
    @Override
    public final BaseViewModel create(Class modelClass) {
        if (modelClass.isAssignableFrom(ContextViewModel.class)) {
            return new ContextViewModel(this.appContext);
        }
        Errors.failArgument("Unknown ViewModel class");
        return null;
    }

    @Override
    public final void closeResource(Object resource) throws IOException {
        switch (this.currentSdkVersion) {
            case 3:
                ((AssetFileDescriptor) resource).close();
                return;
            default:
                ((InputStream) resource).close();
                return;
        }
    }

    /**
     * Each call makes its own executor with no core threads, at most one worker, an unbounded
     * queue and a 15-second idle timeout, so the worker that ThreadPoolExecutor starts for the
     * task ends once idle. The executor itself is passed to TaskRunnable along with the listener.
     */
    @Override
    public final void initializeAsync(MetadataLoaderCallback listener) {
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer", (byte) 0);
        LinkedBlockingDeque<Runnable> processorBuilder = new LinkedBlockingDeque<>();
        final ThreadPoolExecutor emojiCompat = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, processorBuilder, threadFactory);
        emojiCompat.allowCoreThreadTimeOut(true);
        emojiCompat.execute(new TaskRunnable(this, listener, emojiCompat, (byte) 10));
    }

    @Override
    public final Object get() {
        return (ConnectivityManager) this.appContext.getSystemService("connectivity");
    }

    @Override
    public final void onAdClicked() {
        CoroutineLauncher.launch(AdScopes.scope, null, null, new AdClickTask(this.appContext, null, (byte) 0), 3);
    }

    /**
     * The Resources to read from arrives in the parameter named context; the theme is not used.
     */
    @Override
    public final Object openRawResource(int resourceId, Resources.Theme resource, Resources context) {
        switch (this.currentSdkVersion) {
            case 3:
                return context.openRawResourceFd(resourceId);
            default:
                return context.openRawResource(resourceId);
        }
    }

    /**
     * Values 3 and 4 give a ResourceLoader that opens streams through this provider, 6 gives a
     * ContextLoader, and any other value gives a ResourceLoader over the Integer-to-InputStream
     * loader that multiFactory builds.
     */
    @Override
    public final Loader buildLoader(LoaderRegistry multiFactory) {
        switch (this.currentSdkVersion) {
            case 3:
                return new ResourceLoader(this.appContext, this);
            case 4:
                return new ResourceLoader(this.appContext, this);
            case 6:
                return new ContextLoader(this.appContext, (byte) 1);
            default:
                return new ResourceLoader(this.appContext, multiFactory.build(Integer.class, InputStream.class));
        }
    }

    /**
     * Builds a fresh graph on each call and throws IllegalStateException when appContext is null.
     * Providers wrapped by CachedProvider.of are shared inside the graph. The one store provider
     * fills the event store, guard and health store roles of the scheduler, uploader and work
     * initializer, so swapping it changes all of them.
     */
    public TransportComponent buildComponentGraph() {
        Context appContext = this.appContext;
        if (appContext == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        TransportComponent component = new TransportComponent();
        component.executorProvider = CachedProvider.of(ExecutorModule.instance);
        ContextFactory contextFactory = new ContextFactory(appContext);
        component.contextFactory = contextFactory;
        ContextProvider contextProvider = new ContextProvider(contextFactory, (byte) 21);
        component.registryProvider = CachedProvider.of(new PairedProvider(contextFactory, contextProvider, (byte) 6));
        ContextFactory factory = component.contextFactory;
        component.wrapperProvider = new ContextWrapperProvider(factory);
        ValueProvider storeBase = CachedProvider.of(new StoreProvider(factory, (byte) 0));
        ContextWrapperProvider wrapper = component.wrapperProvider;
        ValueProvider store = CachedProvider.of(new StoreBackedProvider(wrapper, storeBase, (byte) 11));
        component.storeProvider = store;
        ClockProvider clock = new ClockProvider((byte) 18);
        ContextFactory schedulerContext = component.contextFactory;
        SchedulerProvider scheduler = new SchedulerProvider(schedulerContext, store, clock, (byte) 23);
        ValueProvider executor = component.executorProvider;
        ValueProvider registry = component.registryProvider;
        DefaultSchedulerProvider defaultScheduler = new DefaultSchedulerProvider(executor, registry, scheduler, store, store, (byte) 4);
        UploaderProvider requestBuilder = new UploaderProvider();
        requestBuilder.context = schedulerContext;
        requestBuilder.registry = registry;
        requestBuilder.eventStore = store;
        requestBuilder.scheduler = scheduler;
        requestBuilder.executor = executor;
        requestBuilder.guard = store;
        requestBuilder.healthStore = store;
        WorkInitializerProvider extras = new WorkInitializerProvider(executor, store, scheduler, store);
        component.runtimeProvider = CachedProvider.of(new RuntimeProvider(defaultScheduler, requestBuilder, extras, (byte) 3));
        return component;
    }

    /**
     * The shared flag is never read, and the context is stored as given rather than as its
     * application context.
     */
    public AppContextProvider(Context context, byte sdkVersion, boolean shared) {
        this.currentSdkVersion = sdkVersion;
        this.appContext = context;
    }

    public AppContextProvider(Context context, byte sdkVersion) {
        this.currentSdkVersion = sdkVersion;
        switch (sdkVersion) {
            case 9:
                this.appContext = context.getApplicationContext();
                break;
            default:
                this.appContext = context.getApplicationContext();
                break;
        }
    }

    /**
     * Leaves appContext null, so it must be assigned before any method that reads it,
     * buildComponentGraph included.
     */
    public AppContextProvider() {
        this.currentSdkVersion = (byte) 2;
    }
}
