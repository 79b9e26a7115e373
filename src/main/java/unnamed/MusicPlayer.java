/*
 * Plays songs from the device's audio library through one shared instance. loadSongs queries the
 * media store sorted by artist and builds the song list and per-artist sections. play picks a
 * backend, an OboePlayer for .mp3 and .wav paths when enabled in settings or a MediaPlayer
 * otherwise, and records that choice in useOboe, isMp3 and isWav. updateProgress and stop reread
 * those flags, so they only address the right backend after play has set them.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import br.com.dalvelio.realguitar.MainActivity;

import java.io.File;
import java.util.ArrayList;

import ralvaria.com.kolbaudiolib.player.OboePlayer;

public final class MusicPlayer {
    public static MusicPlayer instance;
    public MainActivity activity;
    public boolean isMp3 = false;
    public boolean isWav = false;
    public boolean loaded = false;
    /**
     * Main-looper handler built lazily by scheduleProgressUpdate; stop clears all its pending
     * callbacks on the Oboe path.
     */
    public Handler mainHandler;
    public boolean paused = false;
    public int position;
    public boolean playing = false;
    public final Handler handler = new Handler();
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    public OboePlayer oboePlayer;
    public ArrayList<SongSection> sections;
    public ArrayList<Song> songs;
    public boolean stopped = false;
    public boolean useOboe = false;

    public MusicPlayer() {
    }

    /**
     * Created on first call and reused afterwards, so all callers share the song lists and
     * playback state.
     */
    public static MusicPlayer getInstance() {
        MusicPlayer musicPlayer = instance;
        if (musicPlayer == null) {
            musicPlayer = new MusicPlayer();
            instance = musicPlayer;
        }
        return musicPlayer;
    }

    public final void scheduleProgressUpdate(MainActivity mainActivity, PlayCallback playCallback) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Queues one ScheduledRunnable half a second ahead on the main thread; only the Oboe
        // branch of play calls this.
        mainHandler.postDelayed(new ScheduledRunnable(this, mainActivity, playCallback, (byte) 0), 500L);
    }

    public final void loadSongs(Context context) {
        try {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // Sorting by artist lets the section pass below group each artist in one linear scan.
            Cursor query = context.getContentResolver().query(uri, null, null, null, "artist");
            songs = new ArrayList<>();
            new ArrayList();
            new ArrayList();
            if (query != null && query.moveToFirst()) {
                int titleIndex = query.getColumnIndex("title");
                int idIndex = query.getColumnIndex("_id");
                int artistIndex = query.getColumnIndex("artist");
                int pathIndex = query.getColumnIndex("_data");
                query.getColumnIndex("album_id");
                while (true) {
                    long id = query.getLong(idIndex);
                    String title = query.getString(titleIndex);
                    String artist = query.getString(artistIndex);
                    String path = query.getString(pathIndex);
                    long duration = 0L;
                    try {
                        // Looked up per row; if the duration column is missing the exception is
                        // swallowed and the duration stays 0.
                        duration = query.getInt(query.getColumnIndexOrThrow("duration"));
                    } catch (Exception ignored) {
                    }
                    songs.add(new Song(id, title, artist, path, duration, context));
                    if (!query.moveToNext()) {
                        break;
                    }
                }
            }
            if (query != null) {
                query.close();
            }
            // Songs are sorted by artist; group consecutive songs into one section per artist
            sections = new ArrayList<>();
            if (songs.size() > 0) {
                // The leading section counts every song; for example artists A, A, B give this
                // section count 3, A's section incremented twice, and a B section with count 1 and
                // firstIndex 2.
                SongSection allSection = new SongSection();
                allSection.title = context.getResources().getString(2131952415);
                allSection.count = songs.size();
                sections.add(allSection);
                // Added before the loop so the first song matches it and increments it instead of
                // creating a duplicate section.
                SongSection firstSection = new SongSection();
                firstSection.title = songs.get(0).artist;
                sections.add(firstSection);
                int i = 0;
                for (Song song : songs) {
                    int last = sections.size() - 1;
                    if (song.artist.equals(sections.get(last).title)) {
                        sections.get(last).count++;
                    } else {
                        SongSection section = new SongSection();
                        section.title = song.artist;
                        section.count = 1;
                        section.firstIndex = i;
                        sections.add(section);
                    }
                    i++;
                }
            }
            // Reached only if the whole pass succeeds; an exception anywhere, for example a null
            // artist reaching equals, leaves loaded false.
            loaded = true;
        } catch (Exception ignored) {
        }
    }

    public final void play(MainActivity mainActivity, MainActivity targetActivity, PlayCallback playCallback, Song song) {
        boolean startsWith;
        String value = song.path;
        MediaPlayer mediaPlayer = this.mediaPlayer;
        activity = targetActivity;
        playing = true;
        if (value != null) {
            try {
                String absolutePath = new StorageDirectory(mainActivity).getDirectory().getAbsolutePath();
                // The trailing separator stops a sibling folder from matching: with directory
                // /x/rec, the path /x/rec/a.wav counts as inside but /x/record/a.wav does not.
                startsWith = new File(value).getAbsolutePath().startsWith(absolutePath + File.separator);
            } catch (Exception e) {
                startsWith = false;
            }
        } else {
            startsWith = false;
        }
        if (!startsWith) {
            Analytics.incrementCounter(mainActivity, "song_count");
            Navigator.onSongStarted(mainActivity);
        }
        targetActivity.updatePlayButton();
        stopped = false;
        float volume = SettingsHolder.instance.get(mainActivity).getVolume();
        boolean oboeEnabled = SettingsHolder.instance.get(mainActivity).isOboeEnabled();
        useOboe = oboeEnabled;
        isMp3 = value != null && value.toLowerCase().endsWith(".mp3");
        boolean endsWith = value != null && value.toLowerCase().endsWith(".wav");
        isWav = endsWith;
        // Extensions are compared lowercased, so SONG.MP3 also takes the Oboe branch when Oboe is
        // enabled.
        if (!oboeEnabled || (!isMp3 && !endsWith)) {
            try {
                mediaPlayer.setOnCompletionListener(new CompletionListener(this, playCallback, mainActivity));
                // reset returns the player to its idle state, which setDataSource needs when an
                // earlier song was loaded.
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(3);
                long id = song.id;
                // A nonzero id plays through the media store content URI; an id of 0 falls back to
                // the raw file path.
                if (id != 0) {
                    mediaPlayer.setDataSource(mainActivity, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
                } else {
                    mediaPlayer.setDataSource(value);
                }
                mediaPlayer.setVolume(volume, volume);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                playing = false;
                targetActivity.updatePlayButton();
            }
        } else {
            try {
                oboePlayer.unload();
                oboePlayer.load(value, false, false);
                oboePlayer.play(1.0f, volume, volume);
                scheduleProgressUpdate(mainActivity, playCallback);
            } catch (Exception e) {
                playing = false;
                targetActivity.updatePlayButton();
            }
        }
        updateProgress(true);
    }

    /**
     * Reports the position as a fraction of the length, e.g. 30000 ms into a 120000 ms song sends
     * 0.25; when repeat is true and playback continues it posts a ProgressRunnable 500 ms later.
     */
    public final void updateProgress(boolean repeat) {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        try {
            if (!useOboe || (!isMp3 && !isWav)) {
                // A zero duration skips the update, avoiding a NaN or infinite fraction before a
                // song is prepared.
                if (mediaPlayer.getDuration() > 0) {
                    activity.updateSongProgress((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration());
                    if (repeat && mediaPlayer.isPlaying()) {
                        handler.postDelayed(new ProgressRunnable(this, (byte) 1), 500L);
                    }
                }
            } else if (oboePlayer.getLength() > 0) {
                activity.updateSongProgress((float) oboePlayer.getProgress());
                if (repeat && oboePlayer.isPlaying()) {
                    handler.postDelayed(new ProgressRunnable(this, (byte) 0), 500L);
                }
            }
        } catch (Exception ignored) {
        }
    }

    public final void stop(MainActivity mainActivity) {
        // Also returns early after a play call whose backend failed to start, since play clears
        // playing in that case.
        if (!playing) {
            return;
        }
        // Same branch test as play, so the backend that started the song is the one stopped.
        if (useOboe && (isMp3 || isWav)) {
            OboePlayer player = oboePlayer;
            if (player.streamId != -1) {
                player.stop(0.0f);
            }
            // mainHandler is non-null here because play's Oboe branch only leaves playing true
            // after scheduleProgressUpdate has created it.
            mainHandler.removeCallbacksAndMessages(null);
        } else {
            mediaPlayer.stop();
        }
        playing = false;
        stopped = false;
        mainActivity.updatePlayButton();
    }
}
