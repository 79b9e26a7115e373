/*
 * Runs the main screen of an audio app as an abstract game activity. It ties the Android lifecycle
 * to recording, backing-track playback, record sessions, audio focus and a banner ad. Subclasses
 * supply the scene, sounds, controls, settings and resource release through the abstract hooks.
 * Playback and recording state lives in shared singletons (RecordingController,
 * BackingTrackPlayer, PlaybackTimer, RecordPlayer) and in static fields (BannerManager,
 * ToolbarPage.currentPage, DialogManager.showing), which these methods read and reset.
 * updateToolbarState works out the visible toolbar page from that state, so it is called after
 * each start or stop. stop is the common teardown, used by startRecording, stopRecordingAndNotify
 * and, in one case, onPause.
 */
package com.ralvaria.kolb_general;

import ad.l0_2;
import ad.z_2;

import ads.AdState;
import ads.BannerManager;
import ads.DialogManager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import br.com.dalvelio.realguitar.AbstractAudioGameActivity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;
import com.ralvaria.kolb_general.records.BackingTrackPlayer;
import com.ralvaria.kolb_general.records.PlaybackTimer;
import com.ralvaria.kolb_general.records.PlaybackTimerListener;
import com.ralvaria.kolb_general.records.Record;
import com.ralvaria.kolb_general.records.RecordActionListener;
import com.ralvaria.kolb_general.records.RecordActivity;
import com.ralvaria.kolb_general.records.RecordListCallback;
import com.ralvaria.kolb_general.records.RecordRepository;
import com.ralvaria.kolb_general.records.RecordSession;
import com.ralvaria.kolb_general.records.RecordingController;
import com.ralvaria.kolb_general.records.RecordsPanelListener;
import com.ralvaria.kolb_general.records.j0_2;

import engine.AudioEngine;

import g.q_2;

import game.GameBaseActivity;

import general.AudioFocusListener;
import general.DialogCallback;
import general.RecordSavedDialog;
import general.Settings;
import general.TabController;
import general.TimerSprite;
import general.UiController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ralvaria.com.kolbaudiolib.core.OboeAudioCore;
import ralvaria.com.kolbaudiolib.player.OboePlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import menu.MenuCallback;

import monetization.MonetizationManager;

import o0.i0_2;

import player.RecordPlayer;

import recorder.AudioRecorder;
import recorder.RecorderListener;

import s2.m_2;

import scene.ControlSprite;
import scene.EntityContainer;
import scene.LayeredEntity;
import scene.SceneEntity;
import scene.TransitionModifier;

import settings.SettingsManager;

import sound.SoundPlayers;

import state.PauseState;

import toolbar.ExtraPage;
import toolbar.MixerPage;
import toolbar.OptionsPage;
import toolbar.RecordingPage;
import toolbar.SessionPage;
import toolbar.ToolbarPage;

import util.StorageDirectory;
import util.UiHandler;
import util.WindowUtils;

public abstract class AbstractMainActivity extends GameBaseActivity implements DialogCallback, RecordListCallback, RecordsPanelListener, RecordActionListener, PlaybackTimerListener, RecorderListener, MenuCallback, LifecycleObserver {

    /**
     * Looked up on the first onResume. Once it is non-null, the delayed background task scheduled
     * there is not scheduled again.
     */
    public LinearLayout backgroundLayout;
    public AdSize adSize = null;
    /**
     * Boxed flag set on the first onResume, so the storage permission check runs once per activity
     * instance.
     */
    public Boolean onStartDone = Boolean.FALSE;
    /**
     * Compared with the current premium setting on every onResume. When they differ, the activity
     * releases its resources and exits.
     */
    public boolean premiumChecked;
    public final static int DEFAULT_TAB = 0;
    public int currentTab;

    /**
     * Holds the recording timer sprite while it is shown. stopRecordingTimer uses indexOf on this
     * container to tell whether the sprite is attached.
     */
    public EntityContainer trackList;

    public DisplayMetrics displayMetrics;
    public int screenWidth;
    public int screenHeight;

    public TabController tabController;
    public UiController uiController;
    public MonetizationManager adManager;

    /**
     * Null when there is no session. openRecords adds tab 1 only when this is non-null.
     * updateToolbarState chooses page 3 while the session is active.
     */
    public RecordSession recordSession;
    /**
     * Read by onPause together with recordingStarted. A stop(true) happens only when this is true
     * and recordingStarted is false.
     */
    public boolean recordingPending = false;
    /**
     * Set by openRecords just before another activity is launched, so the onPause that follows
     * does not cancel a pending recording. Cleared at the end of every onPause.
     */
    public boolean recordingStarted = false;
    /**
     * Consumed by onStart. It is cleared before the session restarts, so one request restarts the
     * session only once.
     */
    public boolean restartRecordPending = false;
    public MediaPlayer mediaPlayer;

    public SettingsManager settingsManager;

    /**
     * All four launchers are created in registerLaunchers. AndroidX requires
     * registerForActivityResult to be called before the activity reaches STARTED.
     */
    public ActivityResultLauncher<Intent> recordLauncher;
    public ActivityResultLauncher<Intent> permissionLauncher;
    public ActivityResultLauncher<Intent> recordsLauncher;
    public ActivityResultLauncher<Intent> storageLauncher;

    public abstract void onForeground();

    public abstract void handleNewIntent();

    public abstract void initSounds();

    public abstract void initScene();

    public abstract void initControls();

    public abstract void initSettings();

    public abstract void releaseResources();

    public abstract void openSettings();

    public abstract void openHelp();

    public abstract void prepareRecords();

    public abstract void onStopAll();

    public abstract void onToolbarIdle();

    /**
     * Null-tolerant setter. A null track is ignored, and any index value is stored unchecked.
     */
    public static void static_setLayerIndex(LayeredEntity track, int index) {
        if (track == null)
            return;
        track.layerIndex = index;
    }

    /**
     * Final, so subclasses cannot override it and hook in through the abstract init methods
     * instead. The shared main-looper UiHandler is created only when missing and then prepared.
     * Any failure is swallowed so activity creation continues.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        try {
            if (UiHandler.instance == null) {
                UiHandler.instance = new UiHandler(Looper.getMainLooper());
            }
            UiHandler.prepare();
        } catch (Exception ignored) {
        }
        // Runs after UiHandler is prepared, so anything the base onCreate starts can already use
        // the handler.
        super.onCreate(bundle);
        WindowUtils.apply(getWindow());
        // Observes the process lifecycle rather than this activity's own. As a result,
        // onMoveToForeground fires when the whole app comes to the foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Process-level ON_START. The ca.a_2 task with argument 0 is posted 100 ms later on a Handler
     * bound to the calling thread's looper.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        new Handler().postDelayed(new ca.a_2(this, 0), 100);
    }

    public AudioManager audioManager;
    public final AudioFocusListener audioFocusListener = new AudioFocusListener();

    /**
     * Restarts a record session when restartRecordPending was set, then optionally requests audio
     * focus based on a stored preference.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (restartRecordPending) {
            restartRecordPending = false;
            // Re-binds the session's listener and activity to this instance before restarting,
            // because the stored session may still point at an earlier activity.
            recordSession.listener = this;
            recordSession.activity = this;
            // Clears the shared SessionTracks list so the restarted session begins with no items.
            SessionTracks.items.clear();
            recordSession.active = true;
            // Runs after active is set to true, so updateToolbarState switches to the session page
            // (3) before the session starts.
            updateToolbarState();
            recordSession.start();
        }

        // Focus is requested only when the ".decreasevolumeotherapps" preference is true.
        // Otherwise audioManager stays null and onDestroy skips abandoning focus. Errors here are
        // ignored, so onStart still completes.
        try {
            Settings settings = Settings.getInstance(this);
            if (settings.preferences.getBoolean(settings.prefix + ".decreasevolumeotherapps", false)) {
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK asks other apps on STREAM_MUSIC to lower
                // their volume rather than stop. The shared audioFocusListener receives focus
                // changes.
                audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Marks the ad state destroyed, releases audio focus, and destroys the ad manager and banner.
     * It then kills its own process and calls System.exit, so nothing runs after it and the next
     * launch starts a fresh process.
     */
    @Override
    public final void onDestroy() {
        // Set first, so that anything reading AdState.destroyed, such as the banner handling in
        // onResume, treats ads as destroyed from here on.
        AdState.destroyed = true;

        if (audioManager != null)
            audioManager.abandonAudioFocus(audioFocusListener);
        super.onDestroy();
        try {
            if (adManager != null)
                adManager.destroy();
            // Ad teardown errors are printed but do not stop the process from being killed below.
            if (BannerManager.banner != null) {
                BannerManager.banner.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Stops the record player and the session on every pause. The other stop steps depend on
     * PauseState.skipNextPause, and the whole body is wrapped so that super.onPause always runs.
     */
    @Override
    public void onPause() {
        try {
            RecordPlayer.stop();
            if (recordSession != null) {
                recordSession.stop();
            }

            // A pending skip is consumed here: both PauseState fields are reset, and recording,
            // backing track and timer are left running for this one pause.
            if (PauseState.skipNextPause) {
                PauseState.skipCount = 0;
                PauseState.skipNextPause = false;
            } else {
                // The third argument is true, so the recording is stopped with the cancel flag,
                // just as stop(true) does.
                RecordingController.getInstance().stop(this, this, true);
                BackingTrackPlayer.getInstance().stop(this);
                // Cancels and drops the playback timer so it cannot fire after the pause. A null
                // timer is skipped.
                PlaybackTimer playbackTimer = PlaybackTimer.getInstance();
                try {
                    Timer timer = playbackTimer.timer;
                    if (timer != null) {
                        timer.cancel();
                        playbackTimer.timer.purge();
                        playbackTimer.timer = null;
                    }
                } catch (Exception ignored) {
                }
                try {
                    // running is cleared before the toolbar refresh, so updateToolbarState no
                    // longer counts the timer. The listener is cast to this class, and if it is
                    // null or another type, the exception is swallowed.
                    playbackTimer.running = false;
                    ((AbstractMainActivity) playbackTimer.listener).updateToolbarState();
                } catch (Exception ignored) {
                }
                // A recording that was requested but never started is cancelled through
                // stop(true), which also unblocks the indicators and calls onStopAll.
                if (!recordingStarted && recordingPending && !PauseState.skipNextPause) {
                    stop(true);
                }
            }
            // Reset on every pause, including skipped ones, so the protection that openRecords
            // sets covers only the one pause that follows it.
            recordingStarted = false;

            if (BannerManager.banner != null) {
                BannerManager.banner.pause();
            }
        } catch (Exception ignored) {
        }
        super.onPause();
    }

    /**
     * setIntent runs before handleNewIntent, so the subclass sees the new intent through
     * getIntent.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        Log.e("xxx", "onNewIntent");
        super.onNewIntent(intent);
        setIntent(intent);
        handleNewIntent();
    }

    /**
     * Handles first-resume setup, the premium-change exit, unblocking the record indicator,
     * first-time background layout setup and refreshing the banner.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!onStartDone) {
            onStartDone = Boolean.TRUE;
            // Runs only on the first resume of this instance, guarded by onStartDone.
            requestStoragePermission();
        }
        // the setting changed while the app was in the background, so it is closed
        if (premiumChecked != Settings.getInstance(this).isPremium()) {
            releaseResources();
            System.exit(0);
            startActivity(getIntent());
            return;
        }
        try {
            // Undoes the block that launchWithStopFlag put on the record indicator before another
            // activity was opened. The exception is swallowed when uiController or the indicator
            // is not yet set.
            uiController.recordIndicator.blocked = false;
        } catch (Exception ignored) {
        }

        if (backgroundLayout == null) {
            backgroundLayout = findViewById(br.com.dalvelio.realguitar.R.id.background);
            // The task runs 1500 ms later on a single-thread scheduler. Calling shutdown right
            // after scheduling still lets that delayed task run, because the executor runs delayed
            // tasks after shutdown by default, and the thread ends once the task is done.
            ScheduledExecutorService ses = Executors.newSingleThreadScheduledExecutor();
            ses.schedule(new ca.d_2(this, 0), 1500, TimeUnit.MILLISECONDS);
            ses.shutdown();
        }

        if (BannerManager.banner != null) {
            BannerManager.banner.resume();
        }

        // Banner handling stops here when isRkadl is true or there is no banner.
        if (Settings.getInstance(this).isRkadl() || BannerManager.banner == null) {
            return;
        }

        Log.e("XXX", "BANNER - refreshBanner");
        View view = BannerManager.banner;
        if (view != null) {
            // Once onDestroy has set AdState.destroyed, the banner is made fully transparent
            // instead of refreshed.
            if (AdState.destroyed) {
                view.setAlpha(0);
            } else {
                BannerManager.banner.setAlpha(1);

                // reload the banner when another ad unit is wanted than the loaded one
                if (!Intrinsics.areEqual(BannerManager.targetUnitId, "")) {
                    // An empty targetUnitId means no switch is wanted. A switch happens only when
                    // the target differs from the loaded unit. The old banner is then detached and
                    // destroyed, the current unit is cleared, and loadBanner is called with the
                    // stored container, unit ids, size and callbacks.
                    if (!Intrinsics.areEqual(BannerManager.currentUnitId, BannerManager.targetUnitId)) {
                        ViewGroup viewGroup = BannerManager.container;
                        if (viewGroup != null) {
                            viewGroup.removeView(BannerManager.banner);
                        }
                        BaseAdView baseAdView = BannerManager.banner;
                        if (baseAdView != null) {
                            baseAdView.destroy();
                        }
                        BannerManager.banner = null;
                        BannerManager.currentUnitId = "";
                        LinearLayout linearLayout = BannerManager.container;
                        String primaryUnitId = BannerManager.primaryUnitId;
                        String fallbackUnitId = BannerManager.fallbackUnitId;
                        String targetUnitId = BannerManager.targetUnitId;
                        AdSize adSize = BannerManager.adSize;
                        Function0<Unit> onLoaded = BannerManager.onLoaded;
                        Function0<Unit> onFailed = BannerManager.onFailed;
                        BannerManager.loadBanner(this, linearLayout, primaryUnitId, fallbackUnitId, targetUnitId, adSize, onLoaded, onFailed);
                    }
                }
            }
        }
        BannerManager.banner.setVisibility(View.VISIBLE);
    }

    /**
     * Gives each launcher its own result callback object. This must run before the activity is
     * started, because of the AndroidX registration rule.
     */
    public void registerLaunchers() {
        recordLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new s2.l_2(this, 7));
        permissionLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new m_2(this, 9));
        recordsLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ca.b_2(this));
        storageLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new i0_2(this, 10));
    }

    /**
     * Starts the ca.e_2 task with argument 1 on a new thread. It then checks audio read
     * permission: READ_MEDIA_AUDIO on API 33 (TIRAMISU) and above, READ_EXTERNAL_STORAGE below
     * that.
     */
    public void requestStoragePermission() {
        new Thread(new ca.e_2(this, 1)).start();

        try {
            // The leading negation makes this true when the permission is granted. So the second
            // thread starts only when permission is granted and the backing track is not yet
            // loaded. For example, on API 34 with READ_MEDIA_AUDIO granted and loaded false, it
            // starts. If the permission is denied, it does not.
            if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? (ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_AUDIO") != PackageManager.PERMISSION_GRANTED)
                    : (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED))
                    && !BackingTrackPlayer.getInstance().loaded) {
                new Thread(new androidx.activity.e_2(this, 9)).start();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Stops recording, backing track, playback timer, session and record player, mutes the shared
     * Oboe player, unblocks three indicators and finally calls onStopAll. It returns the negation
     * of RecordingController.stop's result, or false if any step throws. stopRecordingAndNotify
     * shows the saved dialog only when this returns true.
     */
    public final boolean stop(boolean cancelRecording) {
        if (cancelRecording)
            Log.e("XXX", "stop(cancelRecording = TRUE");

        boolean vRet;
        try {
            vRet = RecordingController.getInstance().stop(AbstractMainActivity.this, AbstractMainActivity.this, cancelRecording);
            BackingTrackPlayer.getInstance().stop(AbstractMainActivity.this);
            PlaybackTimer playbackTimer = PlaybackTimer.getInstance();
            try {
                Timer timer = playbackTimer.timer;
                if (timer != null) {
                    timer.cancel();
                    playbackTimer.timer.purge();
                    playbackTimer.timer = null;
                }
            } catch (Exception ignored) {
            }
            try {
                playbackTimer.running = false;
                ((AbstractMainActivity) playbackTimer.listener).updateToolbarState();
            } catch (Exception ignored) {
            }
            if (recordSession != null) {
                recordSession.stop();
            }
            // The record player is stopped only if it is playing. onPause, by contrast, stops it
            // without this check.
            if (RecordPlayer.playing) {
                RecordPlayer.stop();
            }

            // The player is muted rather than stopped. A streamId of -1 means there is no stream,
            // so setVolume is skipped.
            OboePlayer player = SoundPlayers.player;
            if (player != null) {
                if (player.streamId != -1) {
                    player.setVolume(0.0f);
                }
            }
            // Each indicator's unblock is guarded separately, so one missing indicator does not
            // skip the others. A null uiController still throws here, and stop then returns false
            // without calling onStopAll.
            ControlSprite playIndicator = uiController.playIndicator;
            if (playIndicator != null) {
                try {
                    playIndicator.blocked = false;
                } catch (Exception ignored) {
                }
            }
            ControlSprite loopIndicator = uiController.loopIndicator;
            if (loopIndicator != null) {
                try {
                    loopIndicator.blocked = false;
                } catch (Exception ignored) {
                }
            }
            ControlSprite metronomeIndicator = uiController.metronomeIndicator;
            if (metronomeIndicator != null) {
                try {
                    metronomeIndicator.blocked = false;
                } catch (Exception ignored) {
                }
            }
            // Called last, so the subclass hook sees every player and timer already stopped.
            onStopAll();
        } catch (Exception ignored) {
            return false;
        }
        return !vRet;
    }

    @Override
    public final void onRecordingFinished(@Nullable File file, int i) {
    }

    @Override
    public void onPlaybackStopped() {
    }

    @Override
    public final void onDialogOpened() {
    }

    /**
     * Clears the shared dialog flag, which startRecording, finishSetup and onCountdownCanceled
     * also clear.
     */
    @Override
    public void onDialogClosed() {
        DialogManager.showing = false;
    }

    /**
     * Acts only when the timer sprite is attached to trackList. It unblocks the sprite, detaches
     * it, and restores the default page's right button by clearing its modifiers and setting full
     * opacity. A second call finds index -1 and does nothing.
     */
    public final void stopRecordingTimer() {
        TimerSprite timerSprite = uiController.timerSprite;
        if (timerSprite != null) {
            if (trackList.indexOf(timerSprite) > -1) {
                try {
                    uiController.timerSprite.blocked = false;
                } catch (Exception ignored) {
                }
                trackList.detach(uiController.timerSprite);
                ControlSprite indicator = uiController.defaultPage.rightButton;
                try {
                    indicator.clearModifiers();
                    indicator.setOpacity(1.0f);
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onPlaybackStarted() {
    }

    @Override
    public void onCountdownCanceled() {
        DialogManager.showing = false;
        stopRecordingTimer();
    }

    @Override
    public final void onDialogCanceled() {
    }

    /**
     * Order matters here. The timer is removed and records are prepared first, then the
     * startup-tip preference is set to false, the repository job is started, and the records
     * screen opens. The dialog flag is cleared at the end.
     */
    public final void finishSetup() {
        stopRecordingTimer();
        prepareRecords();
        Settings settings = Settings.getInstance(this);
        settings.preferences.edit().putBoolean(settings.prefix + ".showstartuptip", false).apply();
        // The repository singleton is passed to j0_2, which is started through a.a_2.H before
        // openRecords launches the records activity.
        RecordRepository recordRepository = RecordRepository.Companion.getInstance();

        a.a_2.H(z_2.a(l0_2.b), new j0_2(recordRepository, null, null));
        openRecords();
        DialogManager.showing = false;
    }

    @Override
    public void onRecordsChanged() {
    }

    @Override
    public void onRecordsLoaded() {
    }

    @Override
    public void onRecordShared(Record record) {
    }

    @Override
    public void onRecordDeleted(Record record) {
    }

    /**
     * The saved dialog is shown only when stop(false) returns true. A stop that throws returns
     * false, so no dialog is shown.
     */
    public final void stopRecordingAndNotify() {
        if (this.stop(false)) {
            DialogManager.show(this, new RecordSavedDialog());
        }
    }

    /**
     * Toggles recording. If the controller is already recording, it calls stop(false). Otherwise
     * it starts a new recording, but only when the Oboe audio core and its engine value both
     * exist; without them it returns before changing any state.
     */
    public final void startRecording() {
        OboeAudioCore audioCore = AbstractAudioGameActivity.audioCore;
        AudioEngine audioDriver = audioCore == null ? null : (AudioEngine) audioCore.engine.getValue();
        if (audioDriver == null) {
            return;
        }
        DialogManager.showing = false;
        stopRecordingTimer();
        if (!RecordingController.getInstance().recording) {
            RecordingController controller = RecordingController.getInstance();
            // The flags are set before updateToolbarState, so the toolbar moves to the recording
            // page (2) and highlights its center control.
            controller.recording = true;
            controller.active = true;
            controller.startTime = Calendar.getInstance().getTimeInMillis();
            // Any earlier handler's pending callbacks are removed first, so only one q_2 callback,
            // posted 600000 ms after this start, is ever pending.
            Handler handler = controller.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            controller.handler = new Handler();
            controller.handler.postDelayed(new q_2(9, controller, this), 600000L);
            updateToolbarState();
            try {
                String string = getResources().getString(br.com.dalvelio.realguitar.R.string.record_recording);
                Calendar instance = Calendar.getInstance();
                // The name is the localized record_recording string, a space, and the current time
                // formatted as yyyy-MM-dd HH-mm-ss in the default locale. Hyphens separate the
                // time fields.
                String recordName = string + " " + new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault()).format(instance.getTime());
                controller.audioRecorder = new AudioRecorder();
                controller.audioRecorder.start(this, new StorageDirectory(this).getRecordsDirectory().getAbsolutePath(), recordName);
            } catch (Exception e) {
                e.printStackTrace();
                controller.recording = false;
                updateToolbarState();
            }
        } else {
            this.stop(false);
        }
    }

    /**
     * Synchronized on the activity. Hiding adds a TransitionModifier from 1.0 to 0.0, and showing
     * adds one from 0.0 to 1.0, both with 0.3 as the first argument. Errors such as a null entity
     * are swallowed.
     */
    public final synchronized void animateVisibility(SceneEntity entity, boolean hide) {
        try {
            entity.addModifier(hide ? new TransitionModifier(0.3f, 1.0f, 0.0f) : new TransitionModifier(0.3f, 0.0f, 1.0f));
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs the ca.d_2 task with argument 1 on the UI thread, so this can be called from any
     * thread.
     */
    public final void refreshOnUiThread() {
        runOnUiThread(new ca.d_2(this, 1));
    }

    @Override
    public void onRecordPlayed(Record record) {
    }

    @Override
    public void onLoadingChanged(boolean z) {
    }

    /**
     * Picks the page by priority: a playing backing track gives 1, an active session 3, and
     * recording, record playback or a running timer 2. Otherwise onToolbarIdle runs and the page
     * is 0. For example, recording while the backing track plays gives page 1 with its status view
     * highlighted. Pages change only when the target differs from ToolbarPage.currentPage.
     */
    public final void updateToolbarState() {
        try {
            int targetTab;
            if (BackingTrackPlayer.getInstance().playing) {
                targetTab = 1;
            } else {
                RecordSession record = this.recordSession;
                if (record != null && record.active) {
                    targetTab = 3;
                } else if (RecordingController.getInstance().recording || RecordPlayer.playing || PlaybackTimer.getInstance().running) {
                    targetTab = 2;
                } else {
                    this.onToolbarIdle();
                    targetTab = 0;
                }
            }

            if (targetTab != ToolbarPage.currentPage) {
                // Hides whichever page is current, including pages 4 to 6, which this method never
                // selects but another caller may have set through resetTabs.
                switch (ToolbarPage.currentPage) {
                    case 0:
                        uiController.defaultPage.hideAll(true);
                        break;
                    case 1:
                        uiController.songPage.hidePage(true);
                        break;
                    case 2: {
                        RecordingPage tabPageP = uiController.recordingPage;
                        tabPageP.centerControl.reset();
                        ToolbarPage.hide(tabPageP.leftButton, true);
                        ToolbarPage.hide(tabPageP.rightButton, true);
                        ToolbarPage.hide(tabPageP.centerControl, false);
                        break;
                    }
                    case 3: {
                        SessionPage tabPageQ = uiController.sessionPage;
                        ToolbarPage.hide(tabPageQ.leftButton, true);
                        ToolbarPage.hide(tabPageQ.rightButton, true);
                        ToolbarPage.hide(tabPageQ.centerControl, true);
                        ToolbarPage.hide(tabPageQ.centerControl.label, true);
                        break;
                    }
                    case 4:
                        ToolbarPage.hide(uiController.extraPage.leftButton, true);
                        break;
                    case 5: {
                        OptionsPage tabPageS = uiController.optionsPage;
                        ToolbarPage.hide(tabPageS.leftButton, true);
                        ToolbarPage.hide(tabPageS.rightButton, false);
                        ToolbarPage.hide(tabPageS.centerControl, false);
                        ToolbarPage.hide(tabPageS.optionButton, false);
                        ToolbarPage.hide(tabPageS.extraButton, false);
                        break;
                    }
                    case 6: {
                        MixerPage tabPageT = uiController.mixerPage;
                        ToolbarPage.hide(tabPageT.centerControl, true);
                        ToolbarPage.hide(tabPageT.menuButton, true);
                        ToolbarPage.hide(tabPageT.extraButton, true);
                        ToolbarPage.hide(tabPageT.optionButton, true);
                        break;
                    }
                }

                // Pages 2, 4 and 6 set ToolbarPage.currentPage here before showing their buttons.
                // The other cases go through the page objects' own show methods.
                switch (targetTab) {
                    case 0:
                        uiController.defaultPage.showAll(true);
                        break;
                    case 1:
                        uiController.songPage.showPage(true);
                        break;
                    case 2: {
                        RecordingPage tabPageP = uiController.recordingPage;
                        ToolbarPage.currentPage = 2;
                        ToolbarPage.show(tabPageP.leftButton, true);
                        ToolbarPage.show(tabPageP.rightButton, true);
                        break;
                    }
                    case 3:
                        uiController.sessionPage.showPage(true);
                        break;
                    case 4: {
                        ExtraPage tabPageR = uiController.extraPage;
                        ToolbarPage.currentPage = 4;
                        ToolbarPage.show(tabPageR.leftButton, true);
                        break;
                    }
                    case 5:
                        uiController.optionsPage.showPage(true);
                        break;
                    case 6: {
                        MixerPage tabPageT = uiController.mixerPage;
                        ToolbarPage.currentPage = 6;
                        ToolbarPage.show(tabPageT.centerControl, true);
                        ToolbarPage.show(tabPageT.menuButton, true);
                        ToolbarPage.show(tabPageT.extraButton, true);
                        ToolbarPage.show(tabPageT.optionButton, true);
                        break;
                    }
                }
            }

            // The highlight is checked on every call, even when the page did not change, so a
            // recording started on an already visible page is still marked.
            if (ToolbarPage.currentPage == 2) {
                if (RecordingController.getInstance().recording) {
                    ToolbarPage.highlight(uiController.recordingPage.centerControl);
                }
            }

            if (ToolbarPage.currentPage == 1) {
                if (RecordingController.getInstance().recording) {
                    ToolbarPage.highlight(uiController.songPage.statusView);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Blocks the record indicator before launching, so it stays blocked while the other activity
     * is in front. onResume clears the block.
     */
    public final void launchWithStopFlag(Intent intent, ActivityResultLauncher<Intent> launcher) {
        UiController controller = uiController;
        if (controller != null) {
            ControlSprite recordIndicator = controller.recordIndicator;
            if (recordIndicator != null) {
                try {
                    recordIndicator.blocked = true;
                } catch (Exception ignored) {
                }
            }
        }
        launcher.launch(intent);
    }

    /**
     * Sets recordingStarted before launching, so the onPause caused by the launch does not cancel
     * a pending recording.
     */
    public final void openRecords() {
        recordingStarted = true;
        Intent intent = new Intent(this, RecordActivity.class);

        // Builds the tab list [0, 2, 3, 5], or [0, 1, 2, 3, 5] when a session exists. It is then
        // unboxed into an int[] for the PARAM_TABS extra.
        ArrayList<Integer> tabs = new ArrayList<>();
        tabs.add(0);
        if (recordSession != null)
            tabs.add(1);
        tabs.add(2);
        tabs.add(3);
        tabs.add(5);
        Integer[] destination = new Integer[tabs.size()];
        tabs.toArray(destination);
        int[] tabs2 = new int[destination.length];
        for (int i = 0; i < destination.length; i++) {
            // Unboxing Integer
            tabs2[i] = destination[i];
        }
        intent.putExtra("PARAM_TABS", tabs2);

        launchWithStopFlag(intent, recordsLauncher);
    }

    /**
     * Applies the volume to the session control when a session is active, and to the song page's
     * control when the backing track plays. It can update both, one or neither.
     */
    public final void setRecordVolume(float volume) {
        if (recordSession != null && recordSession.active)
            uiController.sessionPage.centerControl.setVolume(volume, true);
        if (BackingTrackPlayer.getInstance().playing)
            uiController.songPage.volumeControl.setVolume(volume, false);
    }

    /**
     * Shows nothing when isRkadl is true. Otherwise it adds 432000000 to the stored last date and
     * returns while that sum is still ahead of the current time. With no stored date, the default
     * -1 gives 431999999, which is already past, so ca.e_2 with argument 0 is posted 400 ms later.
     * This method does not write the date.
     */
    public void maybeShowPremiumVersion() {
        Log.e("xxx", "onMaybeShowPremiumVersion");
        if (Settings.getInstance(this).isRkadl()) {
            Log.e("xxx", "onMaybeShowPremiumVersion isRkadl");
            return;
        }
        Settings settings = Settings.getInstance(this);
        long lastDate = settings.preferences.getLong(settings.prefix + ".premiumversionnotificationlastdate", -1L) + 432000000L;
        if (lastDate > System.currentTimeMillis()) {
            Log.e("xxx", "dateToShowNotification:" + lastDate + " > System.currentTimeMillis():" + System.currentTimeMillis());
            return;
        }
        Log.e("xxx", "onMaybeShowPremiumVersion SHOW");
        new Handler().postDelayed(new ca.e_2(this, 0), 400);
    }

    /**
     * Hides every page's controls with false, then shows newTab's controls with false. It does not
     * check ToolbarPage.currentPage first. An unknown newTab leaves all pages hidden, and any
     * exception is swallowed partway through.
     */
    public final void resetTabs(int newTab) {
        try {
            uiController.defaultPage.hideAll(false);

            MixerPage tabPageT = uiController.mixerPage;
            ToolbarPage.hide(tabPageT.centerControl, false);
            ToolbarPage.hide(tabPageT.menuButton, false);
            ToolbarPage.hide(tabPageT.extraButton, false);
            ToolbarPage.hide(tabPageT.optionButton, false);
            uiController.songPage.hidePage(false);
            RecordingPage tabPageP = uiController.recordingPage;
            tabPageP.centerControl.reset();
            ToolbarPage.hide(tabPageP.leftButton, false);
            ToolbarPage.hide(tabPageP.rightButton, false);
            ToolbarPage.hide(tabPageP.centerControl, false);
            SessionPage tabPageQ = uiController.sessionPage;
            ToolbarPage.hide(tabPageQ.leftButton, false);
            ToolbarPage.hide(tabPageQ.rightButton, false);
            ToolbarPage.hide(tabPageQ.centerControl, false);
            ToolbarPage.hide(tabPageQ.centerControl.label, false);
            ToolbarPage.hide(uiController.extraPage.leftButton, false);
            OptionsPage tabPageS = uiController.optionsPage;
            ToolbarPage.hide(tabPageS.leftButton, false);
            ToolbarPage.hide(tabPageS.rightButton, false);
            ToolbarPage.hide(tabPageS.centerControl, false);
            ToolbarPage.hide(tabPageS.optionButton, false);
            ToolbarPage.hide(tabPageS.extraButton, false);

            switch (newTab) {
                case 0:
                    uiController.defaultPage.showAll(false);
                    break;
                case 1:
                    uiController.songPage.showPage(false);
                    break;
                // As in updateToolbarState, pages 2, 4 and 6 set ToolbarPage.currentPage here.
                case 2: {
                    RecordingPage tabPageP2 = uiController.recordingPage;
                    ToolbarPage.currentPage = 2;
                    ToolbarPage.show(tabPageP2.leftButton, false);
                    ToolbarPage.show(tabPageP2.rightButton, false);
                    break;
                }
                case 3:
                    uiController.sessionPage.showPage(false);
                    break;
                case 4: {
                    ExtraPage tabPageR = uiController.extraPage;
                    ToolbarPage.currentPage = 4;
                    ToolbarPage.show(tabPageR.leftButton, false);
                    break;
                }
                case 5:
                    uiController.optionsPage.showPage(false);
                    break;
                case 6: {
                    MixerPage tabPageT2 = uiController.mixerPage;
                    ToolbarPage.currentPage = 6;
                    ToolbarPage.show(tabPageT2.centerControl, false);
                    ToolbarPage.show(tabPageT2.menuButton, false);
                    ToolbarPage.show(tabPageT2.extraButton, false);
                    ToolbarPage.show(tabPageT2.optionButton, false);
                    break;
                }
            }
        } catch (Exception ignored) {
        }
    }
}
