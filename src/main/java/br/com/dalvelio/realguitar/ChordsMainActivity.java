/*
 * Shows an ordered list of chord ids, draws a fretboard diagram for the checked row and plays that
 * chord when the diagram is touched. The ids load from Preferences at creation and are shown in a
 * drag-sort list backed by a MatrixCursor. requestChordsList reads them back in the list's current
 * order whenever they are needed: when saving a preset, adding or editing a chord, and persisting
 * on destroy. Checking a row sets currentChord and redraws the diagram; clearing the check clears
 * the diagram and disables edit. The select, preset and autoplay activities receive this instance
 * through static setters, and the public methods let outside code change the list.
 */
package br.com.dalvelio.realguitar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dalvelio.realguitar.dslv.DragSortListView;
import br.com.dalvelio.realguitar.dslv.RemoveItemListener;
import br.com.dalvelio.realguitar.dslv.SimpleDragSortCursorAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChordsMainActivity extends AppCompatActivity implements RemoveItemListener {

    /**
     * Replaced on every updateChordsListUI call, so an adapter reference kept from an earlier call
     * no longer belongs to the list.
     */
    SimpleDragSortCursorAdapter simpleDragSortCursorAdapter;
    private DataBaseHelper dataBase;
    /**
     * Chord ids in list order. Only requestChordsList and updatePreset reassign it, so it can lag
     * behind drags and removals made in the list until requestChordsList runs again.
     */
    private List<Integer> selectedChords;
    private DragSortListView dslv;
    /**
     * The chord drawn in the diagram and played by the preview touch. It is null while no row is
     * checked, and selectChord and editChord set it.
     */
    private Chord currentChord;
    private Button buttonPowerChords;
    private Button buttonAutoplay;
    private Button buttonAdd;
    private Button buttonEdit;
    /**
     * Static, so one value is shared by every instance and survives recreation. It is set from
     * outside through setBase and read only in onDestroy.
     */
    private static Base base;
    /**
     * Static player set through setSounds and read by playChord on worker threads. onCreate passes
     * its value at creation time on to the select screen, so it must be set before this activity
     * starts for that screen to get a player.
     */
    private static Sounds sounds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.chords_main);

        // Locks landscape orientation unless the rotation preference is on.
        if(!Preferences.isDeviceRotate()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        dataBase =  DataBaseHelper.getInstance(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow finishes the activity, which runs onDestroy and so persists the current
        // list.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Looked up before updateChordsListUI and verifyThereIsAChordSelected run near the end of
        // onCreate, because both read these buttons.
        buttonEdit = (Button) findViewById(R.id.buttonEdit);
        buttonAdd = (Button) findViewById(R.id.buttonAdd);

        final LinearLayout layoutMain = (LinearLayout) findViewById(R.id.layoutMain);
        ViewTreeObserver vto = layoutMain.getViewTreeObserver();
        // Runs once after the first layout pass: it unregisters itself, then caps the layout width
        // at 2.7 times its measured height.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeGlobalOnLayoutListener is the older name of the same call, used below
                // Jelly Bean.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    layoutMain.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    layoutMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                int height = layoutMain.getMeasuredHeight();

                float widthCalc = height * 2.7f;
                float width = layoutMain.getMeasuredWidth();

                // Example: a height of 400 gives 1080; a measured width of 1200 is cut to 1080,
                // while a width of 1000 is left alone.
                if(widthCalc < width) {
                    layoutMain.getLayoutParams().width = Math.round(widthCalc);
                    layoutMain.requestLayout();
                }

            }
        });

        final LinearLayout layoutPreviewChord = (LinearLayout) findViewById(R.id.layoutPreviewChord);
        // Pressing the diagram plays currentChord and dims the diagram to half alpha; lifting or
        // cancelling restores full alpha.
        layoutPreviewChord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    if (currentChord != null) {
                        playChord(currentChord);
                        layoutPreviewChord.setAlpha(0.5f);
                        return true;
                    }
                } else if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
                    layoutPreviewChord.setAlpha(1f);
                    return true;
                }
                // With no current chord a press returns false, so this view gets no further events
                // from that gesture.
                return false;
            }
        });

        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any chord left from an earlier edit before opening the select screen; the
                // edit button below passes currentChord instead.
                ChordsSelectActivity.setChordToEdit(null);
                Intent intent = new Intent(getBaseContext(), ChordsSelectActivity.class);
                startActivity(intent);
            }
        });

        buttonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChordsSelectActivity.setChordToEdit(currentChord);
                Intent intent = new Intent(getBaseContext(), ChordsSelectActivity.class);
                startActivity(intent);
            }
        });

        buttonPowerChords = (Button) findViewById(R.id.buttonPowerChords);
        changePowerChordsColor();
        buttonPowerChords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the check first, so the diagram and edit button reset before the mode
                // flips.
                resetItemChecked();

                // Flips the stored preference, then repaints the button to match it.
                boolean isPowerChords = !Preferences.isPowerChords();
                Preferences.setPowerChords(isPowerChords);
                changePowerChordsColor();
            }
        });

        final Button buttonLoad = (Button) findViewById(R.id.buttonLoad);
        buttonLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the check and hands this instance to the preset screen before starting
                // it.
                resetItemChecked();

                ChordsPresetActivity.setChordsMainActivity(ChordsMainActivity.this);
                Intent intent = new Intent(getBaseContext(),ChordsPresetActivity.class);
        		startActivity(intent);
            }
        });

        final Button buttonSave = (Button) findViewById(R.id.buttonSave);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetItemChecked();
                // Rebuilds selectedChords from the list's current order, so rows that were dragged
                // or removed are saved as shown.
                requestChordsList();

                if(selectedChords.size() == 0) {
                    Toast.makeText(ChordsMainActivity.this, R.string.chords_no_chords_was_selected, Toast.LENGTH_LONG).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ChordsMainActivity.this);
                    builder.setTitle(R.string.record_new_name);
                    final EditText input = new EditText(ChordsMainActivity.this);
                    // The default name ends in the preset count plus one: with 3 stored presets it
                    // is the chords_title string followed by " 4". The user can edit it.
                    int value = dataBase.getPresetsCount() + 1;
                    input.setText(getResources().getString(R.string.chords_title) + " " + value);
                    input.setInputType(InputType.TYPE_CLASS_TEXT);
                    builder.setView(input);
                    builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String name = input.getText().toString().trim();
                            // Names that are empty after trimming are dropped with no message. A
                            // name already stored shows a toast and saves nothing.
                            if (!name.equals("")) {
                                Preset presetName = dataBase.getPresetByName(name);
                                if (presetName != null) {
                                    Toast.makeText(ChordsMainActivity.this, R.string.record_name_alredy_in_use, Toast.LENGTH_LONG).show();
                                } else {
                                    Preset preset = new Preset();
                                    // Ids fill chord slots 1 to 7 in list order. With 3 chords
                                    // only setChord1 to setChord3 run and the other slots keep the
                                    // Preset defaults; any id after the seventh is not stored.
                                    if(selectedChords.size() >= 1) {
                                        preset.setChord1(selectedChords.get(0));
                                    }
                                    if(selectedChords.size() >= 2) {
                                        preset.setChord2(selectedChords.get(1));
                                    }
                                    if(selectedChords.size() >= 3) {
                                        preset.setChord3(selectedChords.get(2));
                                    }
                                    if(selectedChords.size() >= 4) {
                                        preset.setChord4(selectedChords.get(3));
                                    }
                                    if(selectedChords.size() >= 5) {
                                        preset.setChord5(selectedChords.get(4));
                                    }
                                    if(selectedChords.size() >= 6) {
                                        preset.setChord6(selectedChords.get(5));
                                    }
                                    if(selectedChords.size() >= 7) {
                                        preset.setChord7(selectedChords.get(6));
                                    }
                                    preset.setName(name);

                                    DataBaseHelper.getInstance(ChordsMainActivity.this).addPreset(preset);
                                }
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        });

        buttonAutoplay = (Button) findViewById(R.id.buttonAutoplay);
        buttonAutoplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The autoplay screen gets this instance and the sounds value current at click
                // time.
                ChordsAutoplayActivity.setChordsMainActivity(ChordsMainActivity.this);
                ChordsAutoplayActivity.setSounds(sounds);
                Intent intent = new Intent(getBaseContext(),ChordsAutoplayActivity.class);
                startActivity(intent);
            }
        });
        // Needs buttonAutoplay, which is assigned just above.
        refreshAutoplay();

        // When Preferences.getMode() returns 1, the autoplay area is dimmed to 0.1 alpha and its
        // button is disabled.
        if(Preferences.getMode() == 1) {
            final LinearLayout layoutAutoplay = (LinearLayout) findViewById(R.id.layoutAutoplay);
            layoutAutoplay.setEnabled(false);
            layoutAutoplay.setAlpha(0.1f);
            buttonAutoplay.setEnabled(false);
        }

        // Order matters: updateChordsListUI assigns dslv, which verifyThereIsAChordSelected then
        // reads.
        selectedChords = Preferences.getChords();
        updateChordsListUI();
        verifyThereIsAChordSelected();

        // The select screen gets this instance and the static sounds value as it is at this
        // moment.
        ChordsSelectActivity.setChordsMainActivity(this);
        ChordsSelectActivity.setSounds(sounds);
    }

    /**
     * Sets the button's background and label from the stored preference; called at creation and
     * after each toggle.
     */
    private void changePowerChordsColor() {
        if(Preferences.isPowerChords()) {
            buttonPowerChords.setBackgroundResource(R.drawable.custom_button_on);
            buttonPowerChords.setText(R.string.dialog_on);
        } else {
            buttonPowerChords.setBackgroundResource(R.drawable.custom_button_off);
            buttonPowerChords.setText(R.string.dialog_off);
        }
    }

    /**
     * Builds a new adapter and cursor each call, looking up every id through dataBase.getChord for
     * its name. The "_id" column holds the chord id that requestChordsList and MAdapter read back
     * later.
     */
    private void updateChordsListUI(){
        String[] from = new String[] { "name" };
        int[] to = { R.id.text };
        simpleDragSortCursorAdapter = new MAdapter(this, R.layout._dslv_list_item_click_remove, null, from, to,0);

        dslv = (DragSortListView) findViewById(R.id.listChords);
        dslv.setAdapter(simpleDragSortCursorAdapter);

        // Example: ids [4, 9] give two rows, (4, name of 4) then (9, name of 9), in that order.
        MatrixCursor cur = new MatrixCursor(new String[] { "_id", "name" });
        for(int i = 0; i < selectedChords.size(); i++ ) {
            Chord chord = dataBase.getChord(selectedChords.get(i));
            cur.newRow().add(chord.getId()).add(chord.getName());
        }

        simpleDragSortCursorAdapter.changeCursor(cur);
        dslv.setRemoveItemListener(this);

        verifyThereIs7Chords();
    }

    /**
     * Only a count of exactly 7 hides the add button. INVISIBLE keeps the button's layout space,
     * so the row does not shift.
     */
    private void verifyThereIs7Chords() {
        if(selectedChords.size() == 7) {
            buttonAdd.setEnabled(false);
            buttonAdd.setVisibility(View.INVISIBLE);
        } else {
            buttonAdd.setEnabled(true);
            buttonAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void itemRemoved() {
        resetItemChecked();
        requestChordsList();
        verifyThereIs7Chords();
    }

    /**
     * In single-choice mode, checking a row unchecks any other row, so checking row 0 and then
     * unchecking it leaves nothing checked, even when row 0 was the checked one.
     * verifyThereIsAChordSelected then clears the diagram and disables edit.
     */
    private void resetItemChecked() {
        dslv.setItemChecked(0,true);
        dslv.setItemChecked(0,false);
        verifyThereIsAChordSelected();
    }

    /**
     * getCheckedItemPosition returns -1 (INVALID_POSITION) when no row is checked, which also
     * drops currentChord.
     */
    private void verifyThereIsAChordSelected() {
        if(dslv.getCheckedItemPosition() > -1) {
            buttonEdit.setEnabled(true);
            buttonEdit.setAlpha(1f);
            buttonEdit.setSelected(true);
        } else {
            buttonEdit.setEnabled(false);
            currentChord = null;
            clearDots();
            buttonEdit.setAlpha(0.1f);
            buttonEdit.setSelected(false);
        }
    }

    /**
     * Reads "_id" from each row's cursor in display order into a new list. A reference to the old
     * list does not see the change. An empty list gives an empty result, which the save button
     * reports with a toast.
     */
    private void requestChordsList() {
        int count = dslv.getCount();
        selectedChords = new ArrayList<Integer>();
        for (int i = 0; i < count; i++) {
            Cursor obj = (Cursor) dslv.getItemAtPosition(i);
            int chord = obj.getInt(obj.getColumnIndex("_id"));
            selectedChords.add(chord);
        }
    }

    /**
     * Loads the chord and draws it without changing which row is checked.
     */
    private void selectChord(int chordId){
        currentChord = dataBase.getChord(chordId);
        updateChordUI();
    }

    /**
     * clearDots runs first so no dot from the previous chord remains. Then the open or muted
     * markers are set, a base fret is chosen, and one dot is placed for each fretted string.
     */
    private void updateChordUI(){
        clearDots();
        ((TextView)findViewById(R.id.textChord)).setText(currentChord.getName());
        setStringPlay(R.id.string_6_play,currentChord.getStringEBig());
        setStringPlay(R.id.string_5_play,currentChord.getStringA());
        setStringPlay(R.id.string_4_play,currentChord.getStringD());
        setStringPlay(R.id.string_3_play,currentChord.getStringG());
        setStringPlay(R.id.string_2_play,currentChord.getStringB());
        setStringPlay(R.id.string_1_play,currentChord.getStringESmall());

        // Scans the six strings and skips "*". value tracks the lowest non-zero fret; it starts at
        // 24, so any lower fret replaces it. value2 tracks the highest fret. Example:
        // "5","7","7","6","5","5" gives value 5 and value2 7.
        int value = 24;
        int value2 = 0;
        int value3;
        if(!currentChord.getStringEBig().equals("*")) {
            value3 = Integer.parseInt(currentChord.getStringEBig());
            if(value3 != 0 && value3 < value) {
                value = value3;
            }
            if(value3 > value2) {
                value2 = value3;
            }
        }

        if(!currentChord.getStringA().equals("*")) {
            value3 = Integer.parseInt(currentChord.getStringA());
            if(value3 != 0 && value3 < value) {
                value = value3;
            }
            if(value3 > value2) {
                value2 = value3;
            }
        }

        if(!currentChord.getStringD().equals("*")) {
            value3 = Integer.parseInt(currentChord.getStringD());
            if(value3 != 0 && value3 < value) {
                value = value3;
            }
            if(value3 > value2) {
                value2 = value3;
            }
        }

        if(!currentChord.getStringG().equals("*")) {
            value3 = Integer.parseInt(currentChord.getStringG());
            if(value3 != 0 && value3 < value) {
                value = value3;
            }
            if(value3 > value2) {
                value2 = value3;
            }
        }

        if(!currentChord.getStringB().equals("*")) {
            value3 = Integer.parseInt(currentChord.getStringB());
            if(value3 != 0 && value3 < value) {
                value = value3;
            }
            if(value3 > value2) {
                value2 = value3;
            }
        }

        if(!currentChord.getStringESmall().equals("*")) {
            value3 = Integer.parseInt(currentChord.getStringESmall());
            if(value3 != 0 && value3 < value) {
                value = value3;
            }
            if(value3 > value2) {
                value2 = value3;
            }
        }

        // When no fret is above 5, the diagram starts at fret 1. Example: "3","5","5","4","3","3"
        // first gives value 3, but value2 is 5, so value becomes 1 and the dots land on rows 3, 5,
        // 5, 4, 3, 3.
        if(value2 <= 5) {
            value = 1;
        }

        ((TextView)findViewById(R.id.min_fret)).setText(value + "");

        // value now holds the lowest fret shown; each dot row is relative to it
        String stringEBig = currentChord.getStringEBig();
        // The row is fret - base + 1: with base 5, fret 5 gives row 1 (dot_1_6). Results outside 1
        // to 5 draw no dot. That covers an open string at base 1 (0 - 1 + 1 = 0) and any fret five
        // or more above the base.
        if(!stringEBig.equals("*")) {
            value3 = Integer.parseInt(stringEBig) - value + 1;
            switch (value3) {
                case 1:
                    setDotVisible((ImageView)findViewById(R.id.dot_1_6), 6,currentChord.getBass());
                    break;
                case 2:
                    setDotVisible((ImageView)findViewById(R.id.dot_2_6), 6,currentChord.getBass());
                    break;
                case 3:
                    setDotVisible((ImageView)findViewById(R.id.dot_3_6), 6,currentChord.getBass());
                    break;
                case 4:
                    setDotVisible((ImageView)findViewById(R.id.dot_4_6), 6,currentChord.getBass());
                    break;
                case 5:
                    setDotVisible((ImageView)findViewById(R.id.dot_5_6), 6,currentChord.getBass());
                    break;
                default:
                    break;
            }
        }

        String stringA = currentChord.getStringA();
        // Same mapping for string 5. Dot ids read dot_<row>_<string>, so fret 7 at base 5 lights
        // dot_3_5.
        if(!stringA.equals("*")) {
            value3 = Integer.parseInt(stringA) - value + 1;
            switch (value3) {
                case 1:
                    setDotVisible((ImageView)findViewById(R.id.dot_1_5), 5,currentChord.getBass());
                    break;
                case 2:
                    setDotVisible((ImageView)findViewById(R.id.dot_2_5), 5,currentChord.getBass());
                    break;
                case 3:
                    setDotVisible((ImageView)findViewById(R.id.dot_3_5), 5,currentChord.getBass());
                    break;
                case 4:
                    setDotVisible((ImageView)findViewById(R.id.dot_4_5), 5,currentChord.getBass());
                    break;
                case 5:
                    setDotVisible((ImageView)findViewById(R.id.dot_5_5), 5,currentChord.getBass());
                    break;
                default:
                    break;
            }
        }

        String stringD = currentChord.getStringD();
        if(!stringD.equals("*")) {
            value3 = Integer.parseInt(stringD) - value + 1;
            switch (value3) {
                case 1:
                    setDotVisible((ImageView)findViewById(R.id.dot_1_4), 4,currentChord.getBass());
                    break;
                case 2:
                    setDotVisible((ImageView)findViewById(R.id.dot_2_4), 4,currentChord.getBass());
                    break;
                case 3:
                    setDotVisible((ImageView)findViewById(R.id.dot_3_4), 4,currentChord.getBass());
                    break;
                case 4:
                    setDotVisible((ImageView)findViewById(R.id.dot_4_4), 4,currentChord.getBass());
                    break;
                case 5:
                    setDotVisible((ImageView)findViewById(R.id.dot_5_4), 4,currentChord.getBass());
                    break;
                default:
                    break;
            }
        }

        String stringG = currentChord.getStringG();
        if(!stringG.equals("*")) {
            value3 = Integer.parseInt(stringG) - value + 1;
            switch (value3) {
                case 1:
                    setDotVisible((ImageView)findViewById(R.id.dot_1_3), 3,currentChord.getBass());
                    break;
                case 2:
                    setDotVisible((ImageView)findViewById(R.id.dot_2_3), 3,currentChord.getBass());
                    break;
                case 3:
                    setDotVisible((ImageView)findViewById(R.id.dot_3_3), 3,currentChord.getBass());
                    break;
                case 4:
                    setDotVisible((ImageView)findViewById(R.id.dot_4_3), 3,currentChord.getBass());
                    break;
                case 5:
                    setDotVisible((ImageView)findViewById(R.id.dot_5_3), 3,currentChord.getBass());
                    break;
                default:
                    break;
            }
        }

        String stringB = currentChord.getStringB();
        if(!stringB.equals("*")) {
            value3 = Integer.parseInt(stringB) - value + 1;
            switch (value3) {
                case 1:
                    setDotVisible((ImageView)findViewById(R.id.dot_1_2), 2,currentChord.getBass());
                    break;
                case 2:
                    setDotVisible((ImageView)findViewById(R.id.dot_2_2), 2,currentChord.getBass());
                    break;
                case 3:
                    setDotVisible((ImageView)findViewById(R.id.dot_3_2), 2,currentChord.getBass());
                    break;
                case 4:
                    setDotVisible((ImageView)findViewById(R.id.dot_4_2), 2,currentChord.getBass());
                    break;
                case 5:
                    setDotVisible((ImageView)findViewById(R.id.dot_5_2), 2,currentChord.getBass());
                    break;
                default:
                    break;
            }
        }

        String stringESmall = currentChord.getStringESmall();
        if(!stringESmall.equals("*")) {
            value3 = Integer.parseInt(stringESmall) - value + 1;
            switch (value3) {
                case 1:
                    setDotVisible((ImageView)findViewById(R.id.dot_1_1), 1,currentChord.getBass());
                    break;
                case 2:
                    setDotVisible((ImageView)findViewById(R.id.dot_2_1), 1,currentChord.getBass());
                    break;
                case 3:
                    setDotVisible((ImageView)findViewById(R.id.dot_3_1), 1,currentChord.getBass());
                    break;
                case 4:
                    setDotVisible((ImageView)findViewById(R.id.dot_4_1), 1,currentChord.getBass());
                    break;
                case 5:
                    setDotVisible((ImageView)findViewById(R.id.dot_5_1), 1,currentChord.getBass());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * "*" gets the diagrama_x image; any other value, fretted or open, gets diagrama_o.
     */
    private void setStringPlay(int stringId, String buttonValue) {
        if(buttonValue.equals("*")) {
            ((ImageView)findViewById(stringId)).setImageResource(R.drawable.diagrama_x);
        } else {
            ((ImageView)findViewById(stringId)).setImageResource(R.drawable.diagrama_o);
        }
    }

    /**
     * Resets the diagram: the name shows "...", all six markers become diagrama_x, the min fret
     * text is emptied and all 30 dots (rows 1 to 5 by strings 1 to 6) are hidden. Called before
     * each draw and whenever no row is checked.
     */
    private void clearDots() {
        ((TextView)findViewById(R.id.textChord)).setText("...");

        ((ImageView)findViewById(R.id.string_6_play)).setImageResource(R.drawable.diagrama_x);
        ((ImageView)findViewById(R.id.string_5_play)).setImageResource(R.drawable.diagrama_x);
        ((ImageView)findViewById(R.id.string_4_play)).setImageResource(R.drawable.diagrama_x);
        ((ImageView)findViewById(R.id.string_3_play)).setImageResource(R.drawable.diagrama_x);
        ((ImageView)findViewById(R.id.string_2_play)).setImageResource(R.drawable.diagrama_x);
        ((ImageView)findViewById(R.id.string_1_play)).setImageResource(R.drawable.diagrama_x);

        ((TextView)findViewById(R.id.min_fret)).setText("");

        findViewById(R.id.dot_1_6).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_1_5).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_1_4).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_1_3).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_1_2).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_1_1).setVisibility(View.INVISIBLE);

        findViewById(R.id.dot_2_6).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_2_5).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_2_4).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_2_3).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_2_2).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_2_1).setVisibility(View.INVISIBLE);

        findViewById(R.id.dot_3_6).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_3_5).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_3_4).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_3_3).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_3_2).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_3_1).setVisibility(View.INVISIBLE);

        findViewById(R.id.dot_4_6).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_4_5).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_4_4).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_4_3).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_4_2).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_4_1).setVisibility(View.INVISIBLE);

        findViewById(R.id.dot_5_6).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_5_5).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_5_4).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_5_3).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_5_2).setVisibility(View.INVISIBLE);
        findViewById(R.id.dot_5_1).setVisibility(View.INVISIBLE);
    }

    /**
     * A full dot marks strings numbered above the bass value. Example: with bass 5, string 6 gets
     * diagrama_dot_full, and strings 5 down to 1 get the plain dot.
     */
    private void setDotVisible(ImageView view, int string, int bass) {
        if(bass < string) {
            view.setImageResource(R.drawable.diagrama_dot_full);
        } else {
            view.setImageResource(R.drawable.diagrama_dot);
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Plays on a new thread so the sleeps do not block the UI. The first pass runs from string 6
     * to string 1 with 200 ms after each sounding string, then waits another 200 ms. The second
     * pass repeats with 20 ms gaps. Example: with 5 sounding strings the second pass starts about
     * 1200 ms in. Each touch starts its own thread, so quick repeated touches overlap. An
     * interrupt prints the trace and skips the remaining notes.
     */
    private void playChord(final Chord chord) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!chord.getStringEBig().equals("*")) {
                        sounds.play(6, Integer.parseInt(chord.getStringEBig()),true);
                        Thread.sleep(200);
                    }
                    if (!chord.getStringA().equals("*")) {
                        sounds.play(5, Integer.parseInt(chord.getStringA()),true);
                        Thread.sleep(200);
                    }
                    if (!chord.getStringD().equals("*")) {
                        sounds.play(4, Integer.parseInt(chord.getStringD()),true);
                        Thread.sleep(200);
                    }
                    if (!chord.getStringG().equals("*")) {
                        sounds.play(3, Integer.parseInt(chord.getStringG()),true);
                        Thread.sleep(200);
                    }
                    if (!chord.getStringB().equals("*")) {
                        sounds.play(2, Integer.parseInt(chord.getStringB()),true);
                        Thread.sleep(200);
                    }
                    if (!chord.getStringESmall().equals("*")) {
                        sounds.play(1, Integer.parseInt(chord.getStringESmall()),true);
                        Thread.sleep(200);
                    }
                    Thread.sleep(200);

                    if (!chord.getStringEBig().equals("*")) {
                        sounds.play(6, Integer.parseInt(chord.getStringEBig()),true);
                        Thread.sleep(20);
                    }
                    if (!chord.getStringA().equals("*")) {
                        sounds.play(5, Integer.parseInt(chord.getStringA()),true);
                        Thread.sleep(20);
                    }
                    if (!chord.getStringD().equals("*")) {
                        sounds.play(4, Integer.parseInt(chord.getStringD()),true);
                        Thread.sleep(20);
                    }
                    if (!chord.getStringG().equals("*")) {
                        sounds.play(3, Integer.parseInt(chord.getStringG()),true);
                        Thread.sleep(20);
                    }
                    if (!chord.getStringB().equals("*")) {
                        sounds.play(2, Integer.parseInt(chord.getStringB()),true);
                        Thread.sleep(20);
                    }
                    if (!chord.getStringESmall().equals("*")) {
                        sounds.play(1, Integer.parseInt(chord.getStringESmall()),true);
                        Thread.sleep(20);
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Static setters: the value is stored for every instance, including ones created later.
     */
    public static void setBase(Base base) {
        ChordsMainActivity.base = base;
    }

    public static void setSounds(Sounds sounds) {
        ChordsMainActivity.sounds = sounds;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        try {
            requestChordsList();
            Preferences.setChords(selectedChords);
            base.refreshChords();
            base.maybeShowInterstitial();
        }catch (Exception e){}
    }

    /**
     * Replaces the chord in the checked row, copies every other row from the current cursor,
     * resyncs selectedChords, re-checks the same row and redraws. Does nothing when no row is
     * checked. Example: [4, 9, 12] with row 1 checked and chord 20 becomes [4, 20, 12], with row 1
     * checked and chord 20 drawn.
     */
    public void editChord(Chord chord) {
        int checkedItemPosition = dslv.getCheckedItemPosition();
        if(checkedItemPosition > -1) {
            MatrixCursor cur = new MatrixCursor(new String[] { "_id", "name" });
            int count = dslv.getCount();
            for(int i = 0; i < count; i++ ) {
                Cursor obj = (Cursor) dslv.getItemAtPosition(i);
                if (i == checkedItemPosition) {
                    cur.newRow().add(chord.getId()).add(chord.getName());
                } else {
                    cur.newRow().add(obj.getInt(obj.getColumnIndex("_id")))
                            .add(obj.getString(obj.getColumnIndex("name")));
                }
            }
            simpleDragSortCursorAdapter.changeCursor(cur);
            requestChordsList();
            dslv.setItemChecked(checkedItemPosition,true);
            currentChord = chord;
            updateChordUI();
        }
    }

    /**
     * Syncs first so that drags and removals are kept, then appends the id, rebuilds the list and
     * clears the check. Finally it draws the new chord and checks the last row: with 2 rows before
     * the call, the new one is index 2, that is size - 1.
     */
    public void addChord(Chord chord) {
        requestChordsList();
        selectedChords.add(chord.getId());

        updateChordsListUI();
        resetItemChecked();

        selectChord(chord.getId());
        dslv.setItemChecked(selectedChords.size() - 1, true);

        verifyThereIsAChordSelected();
    }

    /**
     * Reloads the ids from Preferences and rebuilds the list. The check state and the diagram are
     * not reset here.
     */
    public void updatePreset() {
        selectedChords = Preferences.getChords();
        updateChordsListUI();
    }

    /**
     * Adapter whose row text toggles that row's check and shows its chord when tapped.
     */
    private class MAdapter extends SimpleDragSortCursorAdapter {

        public MAdapter(Context mContext, int layout, Cursor c, String[] from, int[] to, int flags) {
            super(mContext, layout, c, from, to, flags);
            this.mContext = mContext;
        }

        @Override
        public View getView (final int position, View convertView, ViewGroup parent) {
            // The listener is set again on every getView call, replacing the one left from the
            // view's earlier use.
            final View item = super.getView(position, convertView, parent);

            TextView tv = (TextView) item.findViewById(R.id.text);
            tv.setOnTouchListener( new View.OnTouchListener() {

                @Override
                public boolean onTouch( View v, MotionEvent motionEvent ) {
                    // Disallow scrolling if we touched the textView

                    if(motionEvent.getAction()==MotionEvent.ACTION_DOWN) {
                        // Consumes the press and shows the pressed background, so this listener
                        // receives the later UP or CANCEL.
                        int[] state = {android.R.attr.state_pressed};
                        item.getBackground().setState(state);
                        return true;

                    } else if(motionEvent.getAction()==MotionEvent.ACTION_CANCEL) {
                        item.getBackground().setState(null);
                        return true;

                    } else if(motionEvent.getAction()==MotionEvent.ACTION_UP) {
                        // On release it draws the row's chord and plays a click, then toggles the
                        // check. Tapping the checked row unchecks it, and
                        // verifyThereIsAChordSelected then clears the diagram that was just drawn;
                        // tapping any other row checks it.
                        Cursor obj = (Cursor) dslv.getItemAtPosition(position);
                        selectChord(obj.getInt(obj.getColumnIndex("_id")));
                        item.playSoundEffect(SoundEffectConstants.CLICK);
                        item.getBackground().setState(null);

                        dslv.setItemChecked(position, (dslv.getCheckedItemPosition() != position));
                        verifyThereIsAChordSelected();
                        return true;
                    }
                    // Other actions, such as a move, end here and return false, because CANCEL was
                    // already handled above.
                    return (motionEvent.getAction() == MotionEvent.ACTION_CANCEL);
                }
            });
            return(item);
        }
    }

    /**
     * The label is the stored bpm, a space, then the chords_bpm string. For example, 120 gives
     * "120 " followed by that string.
     */
    public void refreshAutoplay() {
        String text = Preferences.getMetronomeBpm() + " " + getString(R.string.chords_bpm);
        buttonAutoplay.setText(text);
    }
}
