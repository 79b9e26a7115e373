/*
 * Browses songs from RecordRepository on two levels: a list of artists, and a song list for the
 * chosen artist or for a text search. querySongs holds the song list currently shown, and
 * showSongsList inserts a ".." entry at index 0 that leads back to the artists, so song indexes in
 * querySongs and in the list match. lastArtist records which level is showing, so that
 * onCreateView can restore it. Picking a real song finishes the host activity and passes the Song
 * to RecordPlayer. Rows with cover art load the picture embedded in the audio file on a background
 * thread and keep the decoded bitmaps in a per-adapter cache.
 */
package br.com.dalvelio.realguitar.records;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.dalvelio.realguitar.R;
import br.com.dalvelio.realguitar.Song;
import br.com.dalvelio.realguitar.SongArtist;

import com.ralvaria.kolb_general.DialogHelper;
import com.ralvaria.kolb_general.records.RecordRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import player.RecordPlayer;

public class TabSongs extends Fragment {

    private ListView listSongs;
    /**
     * A flat list of songs. Each SongArtist covers a contiguous slice of it, starting at
     * getIndex() and running for getSongs() entries, which is what querySongByArtist relies on.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private ArrayList<SongArtist> songArtists = new ArrayList<>();
    /**
     * The song list currently shown, with the ".." row at index 0 once showSongsList has run.
     */
    private ArrayList<Song> querySongs = new ArrayList<>();
    /**
     * A value of -1 means the artist list is showing. Any other value is the chosen artist's
     * position, or 0 after a text search, which onCreateView treats as artist position 0.
     */
    private int lastArtist = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.records_tab_songs, container, false);

        listSongs = (ListView) v.findViewById(R.id.listSongs);

        try {
            // The songs must be loaded before they are read. If this fails, songs and songArtists
            // keep their previous lists, which are empty at first.
            RecordRepository.getInstance().loadSongs(getContext());
            songs = RecordRepository.getInstance().getSongs();
            songArtists = RecordRepository.getInstance().getSongArtists();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setHasOptionsMenu(true);

        //show list
        if (lastArtist == -1)
            showSongArtistList();
        else {
            // showSongsList reads querySongs, so the query has to run first.
            querySongByArtist(lastArtist);
            showSongsList();
        }

        try {
            if (getContext() != null) {
                // If storage read permission is denied, a hint text is shown; the lists are still
                // built from whatever the repository returned.
                int permission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED)
                    ((TextView) v.findViewById(R.id.textPermission)).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        return v;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_records_tab, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // Uses the same menu resource as the recordings tab, but turns the item into a search
        // button.
        MenuItem menuItem = menu.findItem(R.id.menuitem);
        menuItem.setTitle(R.string.record_find);
        menuItem.setIcon(R.drawable.ic_search);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        try {
            if (getContext() != null) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.CustomDialog);
                alert.setTitle(R.string.record_find_song);

                final EditText input = new EditText(getContext());
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                alert.setView(input);

                alert.setPositiveButton(R.string.record_find, (dialog, which) -> {
                    String value = input.getText().toString();

                    // Empty input is ignored, and the dialog closes in every case.
                    if (!value.equals("")) {
                        querySongByText(value);

                        if (querySongs.size() == 0)
                            Toast.makeText(getContext(), R.string.record_no_song_found, Toast.LENGTH_SHORT).show();
                        else {
                            // Any value other than -1 marks the song-list level, so the ".." row
                            // can lead back to the artists.
                            lastArtist = 0;
                            showSongsList();
                        }
                    }
                    dialog.cancel();
                });

                alert.setNegativeButton(R.string.dialog_cancel, (dialog, which) -> dialog.cancel());

                AlertDialog dialog = alert.create();
                DialogHelper.showDialogImmersive(dialog, getActivity());
            }
        } catch (Exception e) {
        }

        return true;
    }

    /**
     * Each song is added at most once: first on a title match, otherwise on an artist match. Both
     * sides are uppercased, so matching ignores case. An artist match is skipped when the artist
     * equals the unknown-artist label, so text found inside that label does not list every
     * untagged song; a title match still counts.
     */
    public void querySongByText(String value) {
        querySongs = new ArrayList<>();

        if (songs != null && songs.size() > 0) {
            value = value.toUpperCase();
            for (Song song : songs) {
                String title = song.getTitle().toUpperCase();
                String artist = song.getArtist().toUpperCase();

                if (title.contains(value))
                    querySongs.add(song);
                else if (artist.contains(value) && !artist.equalsIgnoreCase(getString(R.string.record_unknown_artist)))
                    querySongs.add(song);
            }

            //organiza
            Collections.sort(querySongs, (song, t1) -> {
                if (song != null && t1 != null) {
                    try {
                        return song.getTitle().compareToIgnoreCase(t1.getTitle());
                    } catch (Exception e) {
                    }
                }
                return 0;
            });
        }
    }

    public void showSongsList() {
        try {
            if (getContext() != null) {
                if (querySongs != null && querySongs.size() > 0) {
                    // The back row (id -1, title "..") goes into querySongs itself, so index 0
                    // means "back" in both the list and selectSong. Every caller runs a new query
                    // first, so only one such row exists at a time.
                    Song previous = new Song(-1, "..", "", "", false, 0, true);
                    querySongs.add(0, previous);

                    listSongs.setAdapter(new XSongsAdapter(getContext(), R.layout.song_row, querySongs));
                }

                // The listener is set even when no songs were found; in that case the previous
                // adapter stays on screen.
                listSongs.setOnItemClickListener((adapterView, view, i, l) -> selectSong(i));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Index 0 is the back row. Any other index is a position in querySongs, where the back row
     * shifts the songs by one, and it is played after the host activity finishes.
     */
    void selectSong(int index) {
        if (index == 0) { //voltar
            lastArtist = -1;
            showSongArtistList();
        } else {
            getActivity().finish();
            try {
                RecordPlayer.play(getContext(), querySongs.get(index));
            } catch (Exception e) {
            }
        }
    }

    public void showSongArtistList() {
        try {
            if (getContext() != null) {
                if (songArtists != null && songArtists.size() > 0)
                    listSongs.setAdapter(new XSongArtistsAdapter(getContext(), R.layout.artist_row, songArtists));

                // The tapped position i is an index into songArtists; it is saved so that a
                // recreated view returns to this artist.
                listSongs.setOnItemClickListener((adapterView, view, i, l) -> {
                    try {
                        lastArtist = i;
                        querySongByArtist(i);
                        showSongsList();
                    } catch (Exception e) {
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    private void querySongByArtist(int artistPosition) {
        querySongs = new ArrayList<>();

        if (songs != null && songs.size() > 0) {
            // Copies the artist's slice and sorts it by title; for example, index 5 with 3 songs
            // copies songs 5, 6 and 7.
            SongArtist artist = songArtists.get(artistPosition);

            for (int j = artist.getIndex(); j < artist.getIndex() + artist.getSongs(); j++)
                querySongs.add(songs.get(j));

            //organiza
            Collections.sort(querySongs, (song, t1) -> {
                if (song != null && t1 != null) {
                    try {
                        return song.getTitle().compareToIgnoreCase(t1.getTitle());
                    } catch (Exception e) {
                    }
                }
                return 0;
            });
        }
    }

    public class XSongArtistsAdapter extends ArrayAdapter<SongArtist> {

        /**
         * The cache belongs to this adapter instance and is keyed by thumbnail path, so each
         * rebuilt adapter starts with an empty cache.
         */
        private Map<String, Bitmap> imageCache = new HashMap<>();

        public XSongArtistsAdapter(Context context, int resource, ArrayList<SongArtist> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getDropDownView(int position, View resultView, ViewGroup parent) {
            return getCustomView(position, parent);
        }

        @Override
        public View getView(int position, View resultView, ViewGroup parent) {
            return getCustomView(position, parent);
        }

        public View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View frameView = inflater.inflate(R.layout.artist_row, parent, false);

            ImageView imageThumbnail = (ImageView) frameView.findViewById(R.id.imageThumbnail);
            TextView textName = (TextView) frameView.findViewById(R.id.textName);
            TextView textSummary = (TextView) frameView.findViewById(R.id.textSummary);

            // The first artist row never gets art. The thumbnail path is an audio file whose
            // embedded picture is shown, and an empty path means there is no art.
            if (position > 0 && !songArtists.get(position).getThumbnailPath().equals("")) { //tem thumb
                if (imageCache.containsKey(songArtists.get(position).getThumbnailPath())) { //use image saved
                    Bitmap bmp = imageCache.get(songArtists.get(position).getThumbnailPath());
                    if (bmp != null)
                        imageThumbnail.setImageBitmap(bmp);
                } else {
                    //pintar como placeholder: progress image antes de carregar
                    try {
                        // Shows a progress image until the background decode finishes.
                        if (getContext() != null)
                            imageThumbnail.setImageDrawable(getContext().getResources().getDrawable(R.drawable.progress_image_square));
                    } catch (Exception e) {
                    }

                    // The cache is filled only after a decode, so every bind before that starts
                    // another background load.
                    AsyncTask.execute(() -> {
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        try {
                            mmr.setDataSource(songArtists.get(position).getThumbnailPath()); //passa o path do mp3

                            byte[] data = mmr.getEmbeddedPicture();
                            if (data != null) {
                                Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);

                                // If the fragment is no longer attached to an activity, the result
                                // is dropped without touching the views.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        try {
                                            // Images up to 128x128 are shown as they are. Larger
                                            // ones are scaled to exactly 128x128 without keeping
                                            // the aspect ratio, so 500x300 becomes 128x128. The
                                            // cache stores the unscaled bitmap, and a cache hit
                                            // shows that bitmap directly.
                                            if (image.getHeight() <= 128 && image.getWidth() <= 128) //pequena, mantem original
                                                imageThumbnail.setImageBitmap(image);
                                            else
                                                imageThumbnail.setImageBitmap(Bitmap.createScaledBitmap(image, 128, 128, false));

                                            //salva
                                            imageCache.put(songArtists.get(position).getThumbnailPath(), image);

                                        } catch (Exception e) {
                                        }
                                    });
                                }
                            }
                        } catch (Exception ignored) {
                        } finally {
                            try {
                                // The retriever is released on every path, including a failed data
                                // source or decode.
                                mmr.release();
                            } catch (Exception ignored) { }
                        }
                    });
                }
            }

            try {
                textName.setText(songArtists.get(position).getArtist());
                // The summary is the localized label, a space and the artist's song count.
                textSummary.setText(getResources().getString(R.string.record_songs_size) + " " + songArtists.get(position).getSongs());
            } catch (Exception e) {
            }
            return frameView;
        }
    }

    public class XSongsAdapter extends ArrayAdapter<Song> {

        /**
         * Keyed by the song's file path and scoped to this adapter instance, so each new search or
         * artist choice starts with an empty cache.
         */
        private Map<String, Bitmap> imageCache = new HashMap<>();

        public XSongsAdapter(Context context, int resource, ArrayList<Song> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getDropDownView(int position, View resultView, ViewGroup parent) {
            return getCustomView(position, parent);
        }

        @Override
        public View getView(int position, View resultView, ViewGroup parent) {
            return getCustomView(position, parent);
        }

        public View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View frameView = inflater.inflate(R.layout.song_row, parent, false);

            TextView textName = (TextView) frameView.findViewById(R.id.textName);
            TextView textSummary = (TextView) frameView.findViewById(R.id.textSummary);
            ImageView imageThumbnail = (ImageView) frameView.findViewById(R.id.imageThumbnail);

            LinearLayout imageButtonPlay = (LinearLayout) frameView.findViewById(R.id.imageButtonPlay);
            LinearLayout buttonPlay = (LinearLayout) frameView.findViewById(R.id.layoutButtonPlay);

            try {
                // Row 0 is the ".." entry: it shows a back icon and a folder image, with no title
                // or duration.
                if (position == 0) {
                    imageButtonPlay.setBackgroundResource(R.drawable.ic_back);
                    imageThumbnail.setImageResource(R.drawable.back_folder);
                    textName.setText("");
                    textSummary.setText("");
                } else {
                    textName.setText(querySongs.get(position).getTitle());

                    // Duration in milliseconds is shown as minutes and leftover seconds; for
                    // example, 185000 ms gives 3 minutes and 185 − 180 = 5 seconds, shown as
                    // "03:05". Minutes are not capped at 60.
                    long duration = querySongs.get(position).getDuration();
                    textSummary.setText(String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(duration),
                            TimeUnit.MILLISECONDS.toSeconds(duration) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));

                    // Only songs flagged as having a thumbnail start a cover load; the others keep
                    // the layout's default image.
                    if (querySongs.get(position).isHaveThumbnail()) { //se tem thumb
                        if (imageCache.containsKey(querySongs.get(position).getPath())) { //use image saved
                            Bitmap bmp = imageCache.get(querySongs.get(position).getPath());
                            if (bmp != null)
                                imageThumbnail.setImageBitmap(bmp);
                        } else {
                            //pintar como placeholder: progress image antes de carregar
                            try {
                                if (getContext() != null)
                                    imageThumbnail.setImageDrawable(getContext().getResources().getDrawable(R.drawable.progress_image_square));
                            } catch (Exception e) {
                            }

                            AsyncTask.execute(() -> {
                                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                try {
                                    // Reads the picture embedded in the song's own audio file.
                                    mmr.setDataSource(querySongs.get(position).getPath()); //passa o path do mp3

                                    byte[] data = mmr.getEmbeddedPicture();
                                    if (data != null) {
                                        Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);

                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(() -> {
                                                try {
                                                    // The same 128-pixel rule as the artist rows: small
                                                    // images are kept as they are, larger ones are
                                                    // stretched to a 128x128 square.
                                                    int IMAGE_SIZE = 128;
                                                    if (image.getHeight() <= IMAGE_SIZE && image.getWidth() <= IMAGE_SIZE) //se a imagem eh pequena, nao redimensiona
                                                        imageThumbnail.setImageBitmap(image);
                                                    else
                                                        imageThumbnail.setImageBitmap(Bitmap.createScaledBitmap(image, IMAGE_SIZE, IMAGE_SIZE, false));

                                                    //salva
                                                    imageCache.put(querySongs.get(position).getPath(), image);

                                                } catch (Exception e) {
                                                }
                                            });
                                        }
                                    }

                                } catch (Exception ignored) {
                                } finally {
                                    try {
                                        mmr.release();
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
            }

            // The play button goes through selectSong, so on row 0 it returns to the artist list
            // instead of playing.
            buttonPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectSong(position);
                }
            });

            return frameView;
        }
    }
}
