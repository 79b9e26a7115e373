package br.com.dalvelio.realguitar;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.util.Log;

import androidx.annotation.NonNull;

import audio.AudioListener;

import com.ralvaria.kolb_general.AbstractMainActivity;

import ralvaria.com.kolbaudiolib.core.OboeAudioCore;
import ralvaria.com.kolbaudiolib.player.OboePlayer;

public abstract class AbstractAudioGameActivity extends AbstractMainActivity implements AudioListener {

    public static OboeAudioCore audioCore;

    /**
     * Does nothing without an audio core; any Error or Exception from the core is swallowed.
     */
    public static void releaseAudioCore() {
        if (AbstractAudioGameActivity.audioCore != null) {
            try {
                OboeAudioCore.prepareBackground();
            } catch (Error | Exception e) {
            }
        }
    }

    /**
     * Returns null when no audio core exists, so callers must handle a null player.
     */
    public static OboePlayer createPlayer(ContextWrapper wrapper) {
        if (AbstractAudioGameActivity.audioCore == null) {
            return null;
        }
        return new OboePlayer(wrapper);
    }

    @Override
    public void onPause() {
        // The base pause runs first, stopping recording and playback before the audio core is sent
        // to the background.
        super.onPause();
        OboeAudioCore oboeAudioCore = AbstractAudioGameActivity.audioCore;
        // Unregisters the headset receiver that onResume registered; the exception is swallowed
        // because unregistering a receiver that is not registered throws.
        if (oboeAudioCore != null) {
            try {
                Activity activity = oboeAudioCore.activityRef.get();
                if (activity != null) {
                    activity.unregisterReceiver(oboeAudioCore.headsetReceiver);
                }
            } catch (Exception e) {
            }
            try {
                Log.e("xxx", "Oboe prepareBackground()");
                releaseAudioCore();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Only request code 12345 is handled; any result other than 0, PERMISSION_GRANTED, is only
        // logged.
        if (i == 12345) {
            // If request is cancelled, the result arrays are empty.
            if (iArr.length > 0 && iArr.length == strArr.length) {
                for (int i1 : iArr) {
                    if (i1 != 0) {
                        Log.w("kolb_audio_lib", "Permission not granted and it's needed by KolbAudio: $grantResult");
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AbstractAudioGameActivity.audioCore != null) {
            OboeAudioCore audioCore1 = AbstractAudioGameActivity.audioCore;
            IntentFilter intentFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");
            Activity activity = audioCore1.activityRef.get();
            if (activity != null) {
                activity.registerReceiver(audioCore1.headsetReceiver, intentFilter);
            }
            Log.e("xxx", "Oboe prepareForeground()");
        }
    }
}
