/*
 * Shows a full-screen, fixed-width dialog-style activity with three pager tabs: saved recordings,
 * loops and songs. It loads its data once in onCreate from the static PlaybackController (which
 * must be set with setPlaybackController first) and from LoopCatalog. Each tab fragment stores its
 * ListView in a static field and calls instance.onTouchEvent(null); that starts a thread which
 * posts a list fill, for the tab index saved in GuitarSettings, to the UI thread. Choosing a
 * record, loop or song hands playback over by clearing stopOnDestroy before finishing. Closing any
 * other way leaves it true, so onDestroy sets the play state to 0.
 */
package br.com.dalvelio.realguitar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dalvelio.realguitar.slidingtab.SlidingTabLayout;
import br.com.dalvelio.realguitar.slidingtab.TabPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RecordActivity extends FragmentActivity {

    /**
     * Set by the tab fragments in onCreateView; they stay null until a tab's view has been
     * inflated, which is why page selection checks them before filling.
     */
    protected static ListView recordsList;
    protected static ListView loopsList;
    protected static ListView songsList;
    /**
     * Static, so it must be assigned through setPlaybackController before this activity is
     * created; onCreate reads the recorder from it directly.
     */
    private static PlaybackController playbackController;
    /**
     * Assigned in onCreate before the pager is built, so the static tab fragments can reach the
     * activity when they ask for a list refresh.
     */
    public static FragmentActivity instance;
    protected TextView titleView;
    protected Button editButton;
    protected Button closeButton;
    protected RelativeLayout transparentLayout;
    protected LinearLayout grayLayout;
    RecordsTabFragment recordsTab;
    LoopsTabFragment loopsTab;
    SongsTabFragment songsTab;
    private ViewPager pager;
    /**
     * stopOnDestroy starts true in onCreate and is cleared only by actions that start playback or
     * export; editMode tells whether the records tab shows rename/delete rows instead of play
     * rows.
     */
    private boolean stopOnDestroy, editMode = false;
    /**
     * Snapshots taken in onCreate; recordNames is re-read after each rename or delete so row
     * positions match the new array.
     */
    private String[] recordNames, loopNames;
    /**
     * Parallel to loopNames: index i holds the tempo of loop i.
     */
    private int[] loopBpms;
    private ArrayList<Song> allSongs;
    /**
     * Holds the songs from the last artist filter or search; SongAdapter and the song click
     * handler index into this field by row position.
     */
    private ArrayList<Song> filteredSongs;
    /**
     * Each artist covers a contiguous run of allSongs, described by its first song index and its
     * song count.
     */
    private ArrayList<Artist> artists;
    /**
     * -1 means the songs tab shows the artist list; any other value means it shows songs. Being
     * static, it keeps its value across instances of this activity.
     */
    private static int selectedArtistIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar while the records dialog is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.dialog_records);

        stopOnDestroy = true;

        instance = this;

        // Converts 410 dp to pixels for the window width. For example, at density 2.0 the window
        // is 820 px wide, while its height wraps the content.
        final float scale = getResources().getDisplayMetrics().density;
        int w = (int) (410 * scale);
        int h = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setLayout(w, h);

        CharSequence[] mTitles = {
                getResources().getString(R.string.record_records),
                getResources().getString(R.string.record_loops),
                getResources().getString(R.string.record_songs)
        };

        // New fragments are created on every onCreate and passed to the pager adapter together
        // with the three tab titles.
        recordsTab = new RecordsTabFragment();
        loopsTab = new LoopsTabFragment();
        songsTab = new SongsTabFragment();

        Fragment[] tabs = {recordsTab, loopsTab, songsTab};

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), mTitles, tabs, mTitles.length);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        SlidingTabLayout tabs2 = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs2.setDistributeEvenly(true);
        tabs2.setViewPager(pager);

        titleView = (TextView) findViewById(R.id.textTitle);
        closeButton = (Button) findViewById(R.id.buttonClose);
        editButton = (Button) findViewById(R.id.buttonEdit);
        transparentLayout = (RelativeLayout) findViewById(R.id.transparentLayout);
        grayLayout = (LinearLayout) findViewById(R.id.grayLayout);

        // Closing here leaves stopOnDestroy true, so onDestroy resets the play state.
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // A touch on the transparent area around the panel closes the activity, again leaving
        // stopOnDestroy true.
        transparentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });

        // Returning true consumes touches on the gray panel itself, so they are not handled any
        // further.
        grayLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        titleView.setText(R.string.app_name);

        // The lists are read once here. Only recordNames is refreshed later, after a rename or
        // delete.
        recordNames = playbackController.getRecorder().getRecordNames();
        loopNames = LoopCatalog.getLoopNames();
        loopBpms = LoopCatalog.getLoopBpms();
        allSongs = playbackController.getRecorder().getSongs();
        artists = playbackController.getRecorder().getArtists();

        // The single edit button changes meaning with the current page. On records it toggles edit
        // mode, on loops it does nothing, and on songs it is either Find (artist list shown) or
        // Back (songs shown).
        editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                switch (pager.getCurrentItem()) {
                    case 0://Records
                        // Each press flips the mode. The button label shows the action that the
                        // next press will take.
                        editMode = !editMode;

                        if (editMode) {
                            editButton.setText(R.string.dialog_ok);
                            showRecordsEdit();
                        } else {
                            editButton.setText(R.string.dialog_edit);
                            showRecordsPlay();
                        }
                        break;

                    case 1://Loops
                        break;

                    case 2://Songs
                        // In the artist view the button opens a text dialog that searches titles
                        // and summaries.
                        if (selectedArtistIndex == -1) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(RecordActivity.this);
                            builder.setTitle(R.string.record_find_song);

                            final EditText input = new EditText(RecordActivity.this);
                            input.setInputType(InputType.TYPE_CLASS_TEXT);
                            builder.setView(input);

                            builder.setPositiveButton(R.string.record_find, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String needle = input.getText().toString();

                                    // An empty entry does nothing but close the dialog. A search
                                    // with no match shows a toast and leaves the artist list in
                                    // place.
                                    if (!needle.equals("")) {
                                        searchSongs(needle);

                                        if (filteredSongs.size() == 0) {
                                            Toast.makeText(RecordActivity.this, R.string.record_no_song_found, Toast.LENGTH_SHORT).show();

                                        } else {
                                            // Leaving -1 switches the tab to its songs state, so
                                            // the button becomes Back and page reselection takes
                                            // the songs branch.
                                            selectedArtistIndex = 0;
                                            showSongs();
                                            editButton.setVisibility(View.VISIBLE);
                                            editButton.setEnabled(true);
                                            editButton.setText(R.string.record_back);
                                        }
                                    }

                                    dialog.cancel();
                                }
                            });

                            builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                            builder.show();

                        } else {
                            // Back returns to the artist list and restores the Find label.
                            selectedArtistIndex = -1;
                            showArtists();
                            editButton.setText(R.string.record_find);
                        }
                        break;
                } //Fim: switch (pager.getCurrentItem())

            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Saving the position lets the refresh in onTouchEvent(null) know which list to
                // fill, and lets the next launch reopen on this tab.
                GuitarSettings.setRecordsTab(position);

                switch (position) {
                    case 0://Records
                        // Leaving and returning to the records tab always resets it to play rows
                        // with the Edit label.
                        editMode = false;
                        editButton.setVisibility(View.VISIBLE);
                        editButton.setEnabled(true);
                        editButton.setText(R.string.dialog_edit);

                        // The fragment's view may not exist yet; its onCreateView will request the
                        // fill itself.
                        if (recordsList != null)
                            showRecordsPlay();
                        break;

                    case 1://Loops
                        // The loops tab has no edit action, so the button is hidden and disabled.
                        editButton.setVisibility(View.INVISIBLE);
                        editButton.setEnabled(false);

                        if (loopsList != null)
                            showLoops();
                        break;

                    case 2://Songs
                        editButton.setVisibility(View.VISIBLE);
                        editButton.setEnabled(true);

                        if (selectedArtistIndex == -1)
                            editButton.setText(R.string.record_find);
                        else
                            editButton.setText(R.string.record_back);

                        if (selectedArtistIndex == -1) {//Show artists
                            if (songsList != null)
                                showArtists();

                        } else {//Show songs
                            // filteredSongs is rebuilt from the stored index before the list is
                            // shown again.
                            filterSongsByArtist(selectedArtistIndex);

                            if (songsList != null)
                                showSongs();
                        }
                        break;
                }//Fim: switch (position)
            }

            public void onPageScrollStateChanged(int state) {
            }
        });

        editButton.setText(R.string.dialog_edit);
        // Reopens on the tab stored by onPageSelected during an earlier visit.
        pager.setCurrentItem(GuitarSettings.getRecordsTab());
    }

    /**
     * Fills the records list with play rows. The list-level click handler is cleared because each
     * row's own buttons handle the actions.
     */
    private void showRecordsPlay() {
        if (recordNames != null) {
            recordsList.setAdapter(new RecordPlayAdapter(this, R.layout.record_play_row, recordNames));
            recordsList.setOnItemClickListener(null);
        }
    }

    /**
     * Fills the records list with rename/delete rows. Nothing happens while recordNames is null.
     */
    private void showRecordsEdit() {
        if (recordNames != null && recordNames.length >= 0) {
            recordsList.setAdapter(new RecordEditAdapter(this, R.layout.record_edit_row, recordNames));
            recordsList.setOnItemClickListener(null);
        }
    }

    /**
     * Fills the loops list. A click plays the loop at that position, hands playback over and
     * closes the activity.
     */
    private void showLoops() {
        loopsList.setAdapter(new LoopAdapter(this, R.layout.song_row, loopNames));

        loopsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playbackController.playLoop(position);
                stopOnDestroy = false;
                finish();
            }
        });
    }

    /**
     * Fills the songs list from filteredSongs. When the list is null or empty, the previous
     * adapter stays in place.
     */
    private void showSongs() {
        if (filteredSongs != null && filteredSongs.size() > 0) {
            songsList.setAdapter(new SongAdapter(this, R.layout.song_row, filteredSongs));

            songsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Any exception from playSong is dropped, and the activity still closes
                    // without resetting the play state.
                    try {
                        playbackController.getRecorder().playSong(filteredSongs.get(position));
                    } catch (Exception e) {
                    }

                    stopOnDestroy = false;
                    finish();
                }
            });
        }
    }

    /**
     * Fills the songs list with artists. A click switches the tab to that artist's songs.
     */
    private void showArtists() {
        if (artists != null && artists.size() > 0) {
            songsList.setAdapter(new ArtistAdapter(this, R.layout.artist_row, artists));

            songsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // A row position maps directly to an index in artists, because
                        // ArtistAdapter is built from that same list.
                        selectedArtistIndex = position;

                        filterSongsByArtist(selectedArtistIndex);
                        showSongs();

                        editButton.setVisibility(View.VISIBLE);
                        editButton.setEnabled(true);
                        editButton.setText(R.string.record_back);

                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Must be called before the activity starts, because onCreate and every playback action use
     * this static reference.
     */
    public static void setPlaybackController(PlaybackController playbackController) {
        RecordActivity.playbackController = playbackController;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (stopOnDestroy) {
                // Runs only when no selection handed playback over. Any exception here, for
                // example from a missing controller, is dropped so destruction completes.
                playbackController.setPlayState(0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Copies the artist's run of allSongs into a new filteredSongs and sorts it by title, ignoring
     * case. For example, first index 10 with count 3 copies songs 10, 11 and 12. When allSongs is
     * null or empty, the result is empty and showSongs keeps the old list.
     */
    private void filterSongsByArtist(int artistIndex) {
        filteredSongs = new ArrayList<Song>();

        if (allSongs != null && allSongs.size() > 0) {
            Artist artist = artists.get(artistIndex);

            for (int i = artist.getFirstSongIndex(); i < artist.getFirstSongIndex() + artist.getSongCount(); i++) {
                filteredSongs.add(allSongs.get(i));
            }

            Collections.sort(filteredSongs, new Comparator<Song>() {
                public int compare(Song lhs, Song rhs) {
                    return compareSongs(lhs, rhs);
                }

                // Null songs, or an exception such as a null title, yield 0, so those pairs count
                // as equal during the sort.
                public int compareSongs(Song arg0, Song arg1) {
                    int r = 0;

                    if (arg0 != null && arg1 != null) {
                        try {
                            r = arg0.getTitle().compareToIgnoreCase(arg1.getTitle());
                        } catch (Exception e) {
                        }
                    }

                    return r;
                }
            });
        }
    }

    /**
     * Rebuilds filteredSongs with every song whose title or summary contains the needle, ignoring
     * case, then sorts by title. For example, "rock" matches a summary of "Classic Rock". The
     * caller checks whether the result is empty.
     */
    private void searchSongs(String needle) {
        filteredSongs = new ArrayList<Song>();

        if (allSongs != null && allSongs.size() > 0) {
            // Both sides are upper-cased with the default locale, so the contains test is
            // case-insensitive.
            String upperNeedle = needle.toUpperCase();

            for (Song song : allSongs) {
                String title = song.getTitle().toUpperCase();
                String summary = song.getSummary().toUpperCase();

                if (title.contains(upperNeedle) || summary.contains(upperNeedle)) {
                    filteredSongs.add(song);
                }
            }

            // Same rule as the artist filter: titles compared ignoring case, with null or failing
            // comparisons counting as equal.
            Collections.sort(filteredSongs, new Comparator<Song>() {
                public int compare(Song lhs, Song rhs) {
                    return compareSongs(lhs, rhs);
                }

                public int compareSongs(Song arg0, Song arg1) {
                    int r = 0;

                    if (arg0 != null && arg1 != null) {
                        try {
                            r = arg0.getTitle().compareToIgnoreCase(arg1.getTitle());
                        } catch (Exception e) {
                        }
                    }

                    return r;
                }
            });
        }
    }

    // A null event is sent by the tab fragments to refresh the list of the current tab
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The new thread only chooses which runnable to post; every list change happens on the UI
        // thread. It fills the tab saved in GuitarSettings, which is not necessarily the fragment
        // that sent the event.
        if (event == null) {
            try {
                new Thread(
                        new Runnable() {
                            public void run() {

                                switch (GuitarSettings.getRecordsTab()) {
                                    case 0://Records
                                        runOnUiThread(
                                                new Runnable() {
                                                    public void run() {
                                                        showRecordsPlay();
                                                    }
                                                }
                                        );
                                        break;

                                    case 1://Loops
                                        runOnUiThread(
                                                new Runnable() {
                                                    public void run() {
                                                        showLoops();
                                                    }
                                                }
                                        );
                                        break;

                                    case 2://Songs
                                        runOnUiThread(
                                                new Runnable() {
                                                    public void run() {

                                                        if (selectedArtistIndex == -1) {//Show artists
                                                            showArtists();

                                                        } else {//Show songs
                                                            filterSongsByArtist(selectedArtistIndex);
                                                            showSongs();
                                                        }
                                                    }
                                                }
                                        );
                                        break;
                                }


                            }
                        }
                ).start();
            } catch (Exception e) {
            }

            // Refresh requests are not passed to the default handler.
            return false;
        }

        // Real touch events get the normal activity handling.
        return super.onTouchEvent(event);
    }

    /**
     * Stores its ListView statically, then asks the activity to refresh. This works because
     * instance is assigned in onCreate before the pager creates any fragment views.
     */
    public static class RecordsTabFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.records_tab_records, container, false);

            recordsList = (ListView) view.findViewById(R.id.listRecords);

            instance.onTouchEvent(null);

            return view;
        }
    }

    /**
     * Same pattern as the records tab, for the loops list.
     */
    public static class LoopsTabFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.records_tab_loops, container, false);

            loopsList = (ListView) view.findViewById(R.id.listLoops);

            instance.onTouchEvent(null);

            return view;
        }
    }

    /**
     * Same pattern for the songs list, which shows either artists or songs depending on
     * selectedArtistIndex.
     */
    public static class SongsTabFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.records_tab_songs, container, false);

            songsList = (ListView) view.findViewById(R.id.listSongs);

            instance.onTouchEvent(null);

            return view;
        }
    }

    /**
     * Play row for one recording, with a play button and an export button. A new row is inflated
     * on every call and convertView is ignored. The text comes from the recordNames field at the
     * same position.
     */
    public class RecordPlayAdapter extends ArrayAdapter<String> {
        public RecordPlayAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return buildView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return buildView(position, parent);
        }

        public View buildView(final int position, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.record_play_row, parent, false);

            TextView textView = ((TextView) view.findViewById(R.id.textView));
            textView.setText(recordNames[position]);

            Button buttonPlay = ((Button) view.findViewById(R.id.buttonPlay));

            // stopOnDestroy is cleared before finish, so onDestroy will not reset the play state.
            // playRecord still runs after finish because finish only schedules destruction.
            buttonPlay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    stopOnDestroy = false;
                    finish();
                    playbackController.getRecorder().playRecord(recordNames[position], false);
                }
            });

            Button buttonMp3 = ((Button) view.findViewById(R.id.buttonMp3));

            // The export dialog is prefilled with the record name. A name that is blank after
            // trimming is ignored and the dialog simply closes; otherwise the record is exported
            // under the new name and the activity closes without resetting playback.
            buttonMp3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(RecordActivity.this);
                    builder.setTitle(R.string.record_export_file_as);

                    final EditText nameInput = new EditText(RecordActivity.this);
                    nameInput.setText(recordNames[position]);
                    nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    builder.setView(nameInput);

                    builder.setPositiveButton(R.string.dialog_export, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String newName = nameInput.getText().toString().trim();

                            if (!newName.equals("")) {
                                playbackController.getRecorder().exportRecord(recordNames[position], newName);
                                stopOnDestroy = false;
                                finish();
                            }
                        }
                    });

                    builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }
            });

            return view;
        }
    }

    /**
     * Edit row for one recording, with rename and delete buttons. Rows are rebuilt from
     * recordNames on every call.
     */
    public class RecordEditAdapter extends ArrayAdapter<String> {
        public RecordEditAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return buildView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return buildView(position, parent);
        }

        public View buildView(final int position, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.record_edit_row, parent, false);

            TextView textView = ((TextView) view.findViewById(R.id.textView));
            textView.setText(recordNames[position]);

            Button buttonRename = ((Button) view.findViewById(R.id.buttonRename));
            Button buttonDelete = ((Button) view.findViewById(R.id.buttonDelete));

            // The rename dialog is prefilled with the current name, and the entered name is
            // trimmed before checking.
            buttonRename.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(RecordActivity.this);
                    builder.setTitle(R.string.record_new_name);

                    final EditText input = new EditText(RecordActivity.this);
                    input.setText(recordNames[position]);
                    input.setInputType(InputType.TYPE_CLASS_TEXT);
                    builder.setView(input);

                    builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            String newName = input.getText().toString().trim();
                            boolean exists = false;

                            // The rename proceeds only if the name is non-blank and differs from
                            // the current one ignoring case. For example, "Take1" to "take1" is
                            // silently ignored. Any other name matching an existing record,
                            // ignoring case, shows a toast instead.
                            if (!newName.equals("") && newName.compareToIgnoreCase(recordNames[position]) != 0) {
                                for (String recordName : recordNames) {
                                    if (newName.compareToIgnoreCase(recordName) == 0) {
                                        exists = true;
                                        break;
                                    }
                                }

                                if (exists) {
                                    Toast.makeText(RecordActivity.this, R.string.record_name_alredy_in_use, Toast.LENGTH_LONG).show();

                                } else {
                                    playbackController.getRecorder().renameRecord(recordNames[position], newName);
                                    // Names are reloaded from the recorder and the adapter is
                                    // rebuilt, so every row's position refers to the updated
                                    // array.
                                    recordNames = playbackController.getRecorder().getRecordNames();
                                    showRecordsEdit();
                                }
                            }
                        }
                    });

                    builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    builder.show();
                }
            });

            // Asks for confirmation before deleting. Only the yes button touches the recorder.
            buttonDelete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String message = getResources().getString(R.string.record_record_delete_message);
                    String yes = getResources().getString(R.string.dialog_yes);
                    String no = getResources().getString(R.string.dialog_no);

                    AlertDialog alert = new AlertDialog.Builder(RecordActivity.this).create();
                    alert.setTitle(R.string.app_name);
                    alert.setMessage(message);
                    alert.setIcon(R.drawable.ic_launcher);

                    alert.setButton(yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The record is deleted first and the names are then reloaded, so the
                            // list no longer shows it.
                            playbackController.getRecorder().deleteRecord(recordNames[position]);
                            dialog.dismiss();
                            recordNames = playbackController.getRecorder().getRecordNames();
                            showRecordsEdit();
                        }
                    });

                    alert.setButton2(no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    alert.show();
                }
            });

            return view;
        }
    }

    /**
     * Loop row showing the name and tempo from the parallel loop arrays. For example, a loop with
     * tempo 120 shows "120 BPM".
     */
    public class LoopAdapter extends ArrayAdapter<String> {
        public LoopAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return buildView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return buildView(position, parent);
        }

        public View buildView(int position, ViewGroup parent) {
            View v = getLayoutInflater().inflate(R.layout.song_row, parent, false);
            TextView tt = (TextView) v.findViewById(R.id.textView);
            TextView ss = (TextView) v.findViewById(R.id.summaryView);

            tt.setText(loopNames[position]);
            ss.setText(loopBpms[position] + " BPM");

            return v;
        }
    }

    /**
     * Song row with title and summary. It reads the filteredSongs field rather than the adapter's
     * own items; any exception leaves the row's texts unset.
     */
    public class SongAdapter extends ArrayAdapter<Song> {
        public SongAdapter(Context context, int textViewResourceId, ArrayList<Song> songs) {
            super(context, textViewResourceId, songs);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return buildView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return buildView(position, parent);
        }

        public View buildView(int position, ViewGroup parent) {
            View v = getLayoutInflater().inflate(R.layout.song_row, parent, false);
            TextView tt = (TextView) v.findViewById(R.id.textView);
            TextView ss = (TextView) v.findViewById(R.id.summaryView);

            try {
                tt.setText(filteredSongs.get(position).getTitle());
                ss.setText(filteredSongs.get(position).getSummary());
            } catch (Exception e) {
            }

            return v;
        }
    }

    /**
     * Artist row with the name and its song count, shown after the localized label. For example,
     * an artist with 12 songs shows the label followed by " 12". Any exception leaves the row's
     * texts unset.
     */
    public class ArtistAdapter extends ArrayAdapter<Artist> {
        public ArtistAdapter(Context context, int textViewResourceId, ArrayList<Artist> artistsList) {
            super(context, textViewResourceId, artistsList);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return buildView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return buildView(position, parent);
        }

        public View buildView(int position, ViewGroup parent) {
            View v = getLayoutInflater().inflate(R.layout.artist_row, parent, false);
            TextView tt = (TextView) v.findViewById(R.id.textView);
            TextView ss = (TextView) v.findViewById(R.id.summaryView);

            try {
                tt.setText(artists.get(position).getName());
                ss.setText(RecordActivity.this.getResources().getString(R.string.record_songs_size) + " " + artists.get(position).getSongCount());
            } catch (Exception e) {
            }

            return v;
        }
    }
}
