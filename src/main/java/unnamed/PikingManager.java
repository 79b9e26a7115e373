/*
 * The class plays two roles depending on the constructor. In the loading role, the asset
 * constructor fills pikers with Autoplay$PikingType entries parsed from JSON. start resolves an
 * id, stores the match in currentType, sets playing and launches PikingPlayTask on scope. cancel
 * clears playing and works through the scope's job. In the animation-set role, pikers holds
 * ViewAnimationHandle objects, which pause cancels and resume restarts. Before each start, resume
 * applies startTime as a duration, context as an interpolator and scope as the listener. In both
 * roles, playing keeps pause and resume from repeating.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import br.com.dalvelio.realguitar.Autoplay$PikingType;
import br.com.dalvelio.realguitar.MainActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class PikingManager
{
    // Piking types, or the view animations when used as an animation set.
    public final ArrayList pikers;
    // Current piking type, or the animation listener when used as an animation set.
    public Object currentType;
    /**
     * In the animation-set role, -1 means no duration override; resume applies it only when zero
     * or more.
     */
    public long startTime;
    /**
     * Set by start and resume and cleared by pause and cancel.
     */
    public boolean playing;
    // Activity, or the interpolator when used as an animation set.
    public Object context;
    public static MainActivity activity;
    // Coroutine scope, or the proxy listener when used as an animation set.
    public final Object scope;

    // Loads the piking types from the bundled JSON asset.
    public PikingManager(final BaseActivity context) {
        super();
        this.context = context;
        // Each manager gets its own scope, which start launches on and cancel inspects.
        this.scope = CoroutineScopeFactory.createScope(gy0.a);
        this.pikers = new ArrayList();
        final BufferedReader bufferedReader;
        try {
            // If the asset cannot be opened, the trace is printed and construction ends with
            // pikers empty.
            final InputStream stream = context.getAssets().open("picks/piking.json");
            bufferedReader = new BufferedReader(new InputStreamReader(stream));
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        final String readAll;
        try {
            readAll = RewardAds.readAll(bufferedReader);
        }
        catch (Throwable t) {
            // Close the reader, keeping the read failure as the one reported.
            try {
                // Closes the reader with the read failure attached, then rethrows it. An Exception
                // is printed and construction returns with pikers empty, while an Error leaves the
                // constructor.
                CloseUtil.closeWithCause(bufferedReader, t);
                throw t;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
        try {
            bufferedReader.close();
            final Type type = new PikingListType().b;
            // The Type from PikingListType tells the parser the shape to build, and the result is
            // cast to a Collection.
            final Object pikingTypes = new JsonHelper().parse(readAll, new mn4<>(type));
            this.pikers.addAll((Collection)pikingTypes);
        }
        catch (Exception ex) {
            // A close, parse or cast failure is printed, and pikers stays empty.
            ex.printStackTrace();
        }
    }

    public void pause() {
        if (!this.playing) {
            return;
        }
        // Each handle is cancelled before playing is cleared, so a second pause call returns at
        // once.
        final Iterator iterator = this.pikers.iterator();
        while (iterator.hasNext()) {
            ((ViewAnimationHandle)iterator.next()).cancel();
        }
        this.playing = false;
    }

    /**
     * Linear scan returning the first entry whose getId equals n. next is reset to null before
     * each hasNext check, so an empty list or no match returns null.
     */
    public final Autoplay$PikingType findPikingTypeById(final int n) {
        final Iterator iterator = this.pikers.iterator();
        Object next;
        do {
            final boolean hasNext = iterator.hasNext();
            next = null;
            if (!hasNext) {
                break;
            }
            next = iterator.next();
        } while (((Autoplay$PikingType)next).getId() != n);
        return (Autoplay$PikingType)next;
    }

    public void start(int n) {
        final BaseActivity context = (BaseActivity) this.context;
        this.playing = true;
        // Values 1 to 4 are preset slots resolved to stored ids through SettingsStore, and any
        // other n is used as the id itself. For example, start(3) reads getPikingPreset3(), say
        // 12, and then looks up id 12.
        if (n != 1) {
            if (n != 2) {
                if (n != 3) {
                    if (n != 4) {
                        // currentType may be null when no entry has the id.
                        this.currentType = this.findPikingTypeById(n);
                    }
                    else {
                        n = SettingsStore.Companion.getInstance(context).getPikingPreset4();
                        this.currentType = this.findPikingTypeById(n);
                    }
                }
                else {
                    n = SettingsStore.Companion.getInstance(context).getPikingPreset3();
                    this.currentType = this.findPikingTypeById(n);
                }
            }
            else {
                n = SettingsStore.Companion.getInstance(context).getPikingPreset2();
                this.currentType = this.findPikingTypeById(n);
            }
        }
        else {
            n = SettingsStore.Companion.getInstance(context).getPikingPreset1();
            this.currentType = this.findPikingTypeById(n);
        }
        // playing is already true here, and the task receives this manager.
        CoroutineLauncher.launch((fh0) this.scope, null, null, new PikingPlayTask(this, null), 3);
    }

    public void resume() {
        if (this.playing) {
            return;
        }
        for (final Object item : this.pikers) {
            final ViewAnimationHandle animation = (ViewAnimationHandle) item;
            // With the default startTime of -1, each handle keeps its own duration.
            if (this.startTime >= 0L) {
                animation.setDuration(this.startTime);
            }
            // In this role context holds an Interpolator. The view is updated only when viewRef
            // still returns a view.
            final Interpolator interpolator = (Interpolator) this.context;
            if (interpolator != null) {
                final View view = (View)animation.viewRef.get();
                if (view != null) {
                    view.animate().setInterpolator(interpolator);
                }
            }
            // The listener kept in scope is attached only when a listener has been stored in
            // currentType.
            if ((ViewAnimationListener) this.currentType != null) {
                animation.setListener((ViewAnimationSetListener) this.scope);
            }
            animation.start();
        }
        this.playing = true;
    }

    public void cancel() {
        // playing is cleared before anything else, so it is false even when no job is found.
        this.playing = false;
        // Looks up a job under ContextKeys.JOB in the scope's context. If there is none, nothing
        // more happens; otherwise a(null) is called on each entry from k().
        final o72 job = (o72) ((fh0) this.scope).a.get(ContextKeys.JOB);
        if (job == null) {
            return;
        }
        final Iterator iterator = job.k().iterator();
        while (iterator.hasNext()) {
            ((o72)iterator.next()).a(null);
        }
    }

    // Groups view animations that are started and cancelled together.
    public PikingManager() {
        // context and currentType stay null here until assigned from outside; the listener in
        // scope is built around this manager.
        this.startTime = -1L;
        this.scope = new ViewAnimationSetListener(this);
        this.pikers = new ArrayList();
    }
}
