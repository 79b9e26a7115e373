/*
 * Lists recording file names loaded from RecordRepository and switches between a play mode and an
 * edit mode with one options menu item. In play mode, tapping a row or its play button finishes
 * the host activity and passes the file's full path to RecordPlayer inside a Song. The share
 * button sends the file through FileSharing. In edit mode the rows offer rename and delete
 * dialogs; after each change the records array is reloaded from the repository and the edit list
 * is rebuilt. Both adapters read the shared records array by row position, so it must be reloaded
 * before an adapter is rebuilt.
 */
package br.com.dalvelio.realguitar.records;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import br.com.dalvelio.realguitar.DirectorySD;
import br.com.dalvelio.realguitar.R;
import br.com.dalvelio.realguitar.Song;

import com.ralvaria.kolb_general.DialogHelper;
import com.ralvaria.kolb_general.FirebaseHelper;
import com.ralvaria.kolb_general.records.RecordRepository;

import java.io.File;

import player.RecordPlayer;

import unnamed.FileSharing;

public class TabRecords extends Fragment {

    private ListView listRecords;
    /**
     * Starts as an empty array, so the lists and lookups still have an array when the repository
     * load fails.
     */
    private String[] records = new String[0];

    private MenuItem menuItem;
    /**
     * A fragment field rather than view state, so each onCreateView on the same fragment instance
     * rebuilds the list in the mode last chosen.
     */
    private boolean isEditing;
    private MediaPlayer recordPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.records_tab_records, container, false);

        listRecords = (ListView) v.findViewById(R.id.listRecords);
        setHasOptionsMenu(true);

        try {
            // If the load fails, the error is logged and records keeps its previous value, which
            // is empty on the first load.
            records = RecordRepository.getInstance().getRecordsList(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isEditing)
            showEditList();
        else
            showPlayList();

        return v;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_records_tab, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // Kept so that refreshMenuItem can update the title and icon after a toggle;
        // onOptionsItemSelected only runs once the menu exists, so it is set by then.
        menuItem = menu.findItem(R.id.menuitem);
        refreshMenuItem();
    }

    private void refreshMenuItem() {
        if (!isEditing) {
            //edit button
            menuItem.setTitle(R.string.dialog_edit);
            menuItem.setIcon(R.drawable.ic_edit);
        } else {
            //ok button
            menuItem.setTitle(R.string.dialog_done);
            menuItem.setIcon(R.drawable.ic_done);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every menu selection toggles the mode: XOR with true turns false into true and true into
        // false. The method always returns true, which consumes the selection.
        isEditing ^= true;

        if (isEditing)
            showEditList();
        else
            showPlayList();

        refreshMenuItem();

        return true;
    }

    public void showPlayList() {
        try {
            if (getContext() != null) {
                // When records is null the old adapter stays in place, but the click listener
                // below is still replaced.
                if (records != null)
                    listRecords.setAdapter(new XPlayAdapter(getContext(), R.layout.record_play_row, records));

                // The row index i is used directly as an index into records, because the adapter
                // was built from the same array.
                listRecords.setOnItemClickListener((adapterView, view, i, l) -> {
                    getActivity().finish();
                    try {
                        playRecord(records[i]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    public void showEditList() {
        try {
            if (getContext() != null && records != null) {
                // A non-null array of any length, including an empty one, gets a new adapter, so a
                // list emptied by the last delete is cleared on screen.
                if (records.length >= 0) {
                    // With isEnabled returning false, the rows themselves cannot be selected, and
                    // only the rename and delete buttons inside each row respond.
                    XEditAdapter adapter = new XEditAdapter(getContext(), R.layout.record_edit_row, records) {
                        @Override
                        public boolean isEnabled(int position) { return false; }
                    };
                    listRecords.setAdapter(adapter);
                }
                // Removes the play-mode listener so that tapping a row in edit mode does not start
                // playback.
                listRecords.setOnItemClickListener(null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Inflates a fresh row on every call and ignores the recycled view. It reads names from the
     * fragment's records array rather than from its own item list.
     */
    class XPlayAdapter extends ArrayAdapter<String> {

        public XPlayAdapter(Context context, int resource, String[] objects) {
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

        public View getCustomView(int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View frameView = inflater.inflate(R.layout.record_play_row, parent, false);

            TextView textName = (TextView) frameView.findViewById(R.id.textName);
            // The name is captured when the row is bound, so the share and play listeners use that
            // name even if records changes later.
            String file = records[position];
            textName.setText(file);

            LinearLayout buttonShare = (LinearLayout) frameView.findViewById(R.id.layoutButtonShare);
            buttonShare.setOnClickListener(view -> {
                FirebaseHelper.sendFirebaseEvent(getContext(), "play_export_mp3", true);

                // The path is the records directory, the separator and the file name; for example,
                // the directory "<records>" and "take1.mp3" give "<records>/take1.mp3".
                File f = new File(new DirectorySD(getContext()).getDirectoryRecords() + File.separator + file);
                FileSharing.share(getContext(), f, file);
            });

            LinearLayout buttonPlay = (LinearLayout) frameView.findViewById(R.id.layoutButtonPlay);
            buttonPlay.setOnClickListener(view -> {
                try {
                    playRecord(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            return frameView;
        }
    }

    /**
     * Finishes the host activity before starting playback. The full path is the only real data in
     * the Song; the other fields are zero, empty or false.
     */
    public void playRecord(String file) {
        getActivity().finish();

        String filename = new DirectorySD(getContext()).getDirectoryRecords() + File.separator + file;
        Song song = new Song(0, "", "", filename, false, 0, false);
        RecordPlayer.play(getContext(), song);
    }

    /**
     * Same row-building pattern as XPlayAdapter, with rename and delete buttons instead of share
     * and play.
     */
    class XEditAdapter extends ArrayAdapter<String> {

        public XEditAdapter(Context context, int resource, String[] objects) {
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
            View frameView = inflater.inflate(R.layout.record_edit_row, parent, false);

            TextView textName = (TextView) frameView.findViewById(R.id.textName);
            textName.setText(records[position]);

            LinearLayout layoutRename = (LinearLayout) frameView.findViewById(R.id.layoutButtonRename);
            LinearLayout layoutDelete = (LinearLayout) frameView.findViewById(R.id.layoutButtonDelete);

            layoutRename.setOnClickListener(view -> {
                try {
                    if (getContext() != null) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.CustomDialog);
                        alert.setTitle(R.string.record_new_name);

                        final EditText input = new EditText(getContext());
                        // The field starts with the current name, so the user edits it instead of
                        // retyping it.
                        input.setText(records[position]);
                        input.setInputType(InputType.TYPE_CLASS_TEXT);

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        // Margins are in pixels and keep the text field off the dialog's side
                        // edges.
                        params.setMargins(32, 0, 32, 0);

                        FrameLayout container = new FrameLayout(getContext());
                        container.addView(input, params);
                        alert.setView(container);

                        alert.setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                            String value = input.getText().toString().trim();
                            // Ignores an empty name and one that differs only in case from the
                            // current one; for example, "Take1" to "take1" does nothing.
                            if (!value.equals("") && value.compareToIgnoreCase(records[position]) != 0) {

                                //procura nao haver nomes iguais
                                boolean found = false;
                                // Case-insensitive search over every name. The current name was
                                // excluded above, so a match means another recording already uses
                                // that name.
                                for (String file : records) {
                                    if (value.compareToIgnoreCase(file) == 0) {
                                        found = true;
                                        break;
                                    }
                                }

                                if (found)
                                    Toast.makeText(getContext(), R.string.record_name_alredy_in_use, Toast.LENGTH_LONG).show();
                                else {
                                    try {
                                        // A failed rename or reload is swallowed, but the edit
                                        // list is still rebuilt from whatever records holds.
                                        RecordRepository.getInstance().renameFile(getContext(), records[position], value);
                                        records = RecordRepository.getInstance().getRecordsList(getContext());
                                    } catch (Exception e) {

                                    }
                                    // Rebuilds the list from the reloaded array so that row
                                    // positions match the new names.
                                    showEditList();
                                }
                            }
                        });

                        alert.setNegativeButton(R.string.dialog_cancel, (dialog, which) -> dialog.cancel());

                        AlertDialog dialog = alert.create();
                        DialogHelper.showDialogImmersive(dialog, getActivity());
                    }

                } catch (Exception e) {
                }
            });

            layoutDelete.setOnClickListener(view -> {
                try {
                    if (getContext() != null) {
                        String message = getContext().getResources().getString(R.string.record_recording_delete_message);
                        String yes = getContext().getResources().getString(R.string.dialog_yes);
                        String no = getContext().getResources().getString(R.string.dialog_no);

                        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.CustomDialog).create();
                        dialog.setTitle(R.string.app_name);
                        dialog.setMessage(message);
                        dialog.setIcon(R.mipmap.ic_launcher);
                        // setButton and setButton2 fill the positive and negative button slots.
                        dialog.setButton(yes, (dialog2, buttonId) -> {
                            dialog2.dismiss();
                            try {
                                //deleta e atualiza
                                RecordRepository.getInstance().deleteFile(getContext(), records[position]);
                                records = RecordRepository.getInstance().getRecordsList(getContext());
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If the delete or reload fails, the exception text is shown in a
                                // toast and the list is rebuilt anyway.
                                Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();
                            }
                            showEditList();
                        });

                        dialog.setButton2(no, (dialog2, buttonId) -> dialog2.dismiss());

                        DialogHelper.showDialogImmersive(dialog, getActivity());
                    }
                } catch (Exception ignore) {
                }
            });

            return frameView;
        }
    }
}
