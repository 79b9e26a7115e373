/*
 * Plays one song at a time through a single static MediaPlayer that play and stop share. The
 * playing flag tells whether it is sounding. play prepares the player synchronously and starts it.
 * Completion or any failure calls stop, which releases the player and clears the flag.
 */
package player;

import android.content.ContentUris;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.util.Log;

import analytics.AppPrefs;

import br.com.dalvelio.realguitar.Song;

/**
 * Plays a recording (by its path) or a device song (by its media-store id) once, at the songs
 * volume; stop ends it.
 */
public final class RecordPlayer {
    public static boolean playing;
    private static MediaPlayer player;

    public static void play(Context context, Song song) {
        // Releases any earlier player first, so a new song cuts off the old one.
        stop();
        player = new MediaPlayer();
        try {
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
            if (song.getId() != 0) {
                player.setDataSource(context, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getId()));
            } else {
                player.setDataSource(song.getPath());
            }
            // The scale maps into a floor of 0.1: scale 0 gives 0.1, 0.5 gives 0.55 and 1 gives
            // 1.0.
            float volume = AppPrefs.getInstance(context).getVolumeScale() * 0.9f + 0.1f;
            player.setVolume(volume, volume);
            player.setOnCompletionListener(mp -> stop());
            player.prepare();
            player.start();
            playing = true;
        } catch (Exception e) {
            Log.e("xxx", "RecordPlayer: " + e.getMessage());
            // Leaves playing false, with no player held.
            stop();
        }
    }

    public static void stop() {
        playing = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
