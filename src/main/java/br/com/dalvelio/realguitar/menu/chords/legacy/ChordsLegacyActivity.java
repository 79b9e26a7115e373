/*
 * Runs a chord picker. The user chooses a key and a modifier with two spinners, steps through the
 * variants of that chord, sees a fretboard diagram and can hear the chord. The chosen chords are
 * gathered in an ordered, drag-sortable list of up to seven. The cursor behind that list holds the
 * working selection: requestChordsList copies its ids into selectedChords, which is saved to
 * Preferences when the activity is destroyed and is also used to save presets. A second tab lists
 * presets from DatabaseHelper so they can be loaded, renamed or deleted. setBase and setSounds
 * must be called before the activity runs, because onDestroy and playChord use those static
 * fields.
 */
package br.com.dalvelio.realguitar.menu.chords.legacy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import br.com.dalvelio.realguitar.Base;
import br.com.dalvelio.realguitar.Preferences;
import br.com.dalvelio.realguitar.R;
import br.com.dalvelio.realguitar.audio.Sounds;
import br.com.dalvelio.realguitar.dslv.DragSortListView;
import br.com.dalvelio.realguitar.dslv.RemoveItemListener;
import br.com.dalvelio.realguitar.dslv.SimpleDragSortCursorAdapter;
import br.com.dalvelio.realguitar.menu.chords.Chord;
import br.com.dalvelio.realguitar.menu.chords.DatabaseHelper;

import com.ralvaria.kolb_general.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class ChordsLegacyActivity extends FragmentActivity implements RemoveItemListener {
 
	/**
	 * Shared by every instance and set through setBase; onDestroy calls refreshChords and
	 * maybeShowInterstitial on it.
	 */
	private static Base base;
	/**
	 * Set through setSounds and read by the background thread that playChord starts, so it must be
	 * assigned before any chord is played.
	 */
	private static Sounds sounds;
	
	private DatabaseHelper dataBase;
	
	/**
	 * Shows the chosen chords. Its cursor rows (_id, name) are read back in display order, so
	 * drags and removals show up in the next requestChordsList.
	 */
	private DragSortListView dslv;
	/**
	 * A new adapter is created on each updateChordsListUI call; updateChordUI swaps its cursor
	 * when it replaces a checked row.
	 */
	SimpleDragSortCursorAdapter simpleDragSortCursorAdapter ;
	private Button buttonClose;
	private Button buttonAux;
	private LinearLayout tabMain,tabPresets;
	private Spinner spinnerKey;
	private Spinner spinnerMod;
	/**
	 * Kept in a field so selectChord can detach both spinners from it and attach them again later.
	 */
	private AdapterView.OnItemSelectedListener listenerSpinners;
	
	private Button buttonAdd;
	private ListView listPresets;
	private Button buttonPowerChords;
	
	/**
	 * Chord ids in list order. requestChordsList replaces this list with a new one, so it only
	 * matches the on-screen list right after that call.
	 */
	private List<Integer> selectedChords; 
	private List<Chord> currentChordList;
	private List<Preset> presets;
	/**
	 * 1-based index into currentChordList; the prev and next buttons wrap it between 1 and the
	 * list size.
	 */
	private int currentChordType;
	/**
	 * True while the presets tab shows rename and delete rows; buttonAux toggles it and enableTab
	 * resets it.
	 */
	private boolean isEditing = false;	
	
	private static final int TAB_MAIN = 1;
	private static final int TAB_PRESETS = 2;	
	/**
	 * Holds TAB_MAIN or TAB_PRESETS. The close button and the back key use it to choose between
	 * finishing and returning to the main tab.
	 */
	private int currentTab = TAB_MAIN;
	
	public static void setBase(Base _base){
		base = _base;
	}
	
	public static void setSounds(Sounds _sounds){
		sounds = _sounds;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	// Applies the immersive system UI flags at once instead of waiting for the first focus
    	// callback.
    	onWindowFocusChanged(true);

	setContentView(R.layout.chords);
	dataBase = DatabaseHelper.getInstance(this);
	
	// Converts a fixed width of 440 dp to pixels; at density 2.0 the window is 880 px wide and its
	// height wraps the content.
	final float scale = getResources().getDisplayMetrics().density;
	int dims=(int)(440*scale);
	getWindow().setLayout(dims, WindowManager.LayoutParams.WRAP_CONTENT);
	 
	buttonClose = (Button) findViewById(R.id.buttonClose);
	buttonClose.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
	    	// On the presets tab, close returns to the main tab instead of finishing, matching
	    	// onKeyDown.
	    	if(currentTab == TAB_MAIN)
	    		finish();
	    	else
	    		enableTab(TAB_MAIN);
		}
	});
	buttonAux = (Button) findViewById(R.id.buttonAux);
	buttonAux.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
	    	// Works only on the presets tab, where it flips between the plain list and the edit
	    	// list.
	    	if(currentTab == TAB_PRESETS){
	    		isEditing = !isEditing; 
	    		if(isEditing)
	    			showPresetsEdit();
	    		else
	    			showPresets();	    			
	    	}
		}
	});	 
	
	LinearLayout grayLayout = (LinearLayout) findViewById(R.id.grayLayout);
	// Returning true consumes every touch on the gray layout, so none reaches a view behind it.
	grayLayout.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {					
			return true;
		}
	});
	
	tabMain = (LinearLayout) findViewById(R.id.tabMain);
	tabPresets = (LinearLayout) findViewById(R.id.tabPresets);
	// buttonClose and buttonAux are looked up first because enableTab sets their text and
	// visibility.
	enableTab(currentTab);

	this.spinnerKey = (Spinner)findViewById(R.id.spinnerKey);
	this.spinnerMod = (Spinner)findViewById(R.id.spinnerMod);
	
	// Any change of key or modifier resets to the first variant. Passing true to updateChordUI
	// also replaces a checked list row with the chord now shown.
	listenerSpinners = new AdapterView.OnItemSelectedListener() {
	    @Override
	    public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
	    	currentChordType = 1;
	    	loadCurrentChordList();
	    	updateChordUI(true);
	    }

	    @Override
	    public void onNothingSelected(AdapterView<?> arg0) {}
	};
	spinnerKey.setOnItemSelectedListener(listenerSpinners);
	spinnerMod.setOnItemSelectedListener(listenerSpinners);
	
	this.spinnerKey.setSelection(0);
	this.spinnerMod.setSelection(0);
	
	Button buttonPrevChord = (Button) findViewById(R.id.buttonPrevChord);
	Button buttonNextChord = (Button) findViewById(R.id.buttonNextChord);
	buttonPrevChord.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
	    	// Wraps at both ends: with four variants, prev on 1 gives 4 and next on 4 gives 1.
	    	if(currentChordType == 1)
	    		currentChordType = currentChordList.size();
	    	else
	    		currentChordType = currentChordType - 1;
	    	updateChordUI(true);
		}
	});
	buttonNextChord.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
	    	if(currentChordType == currentChordList.size())
	    		currentChordType = 1;
	    	else
	    		currentChordType = currentChordType + 1;
	    	updateChordUI(true);
		}
	});
	
	this.buttonAdd = (Button) findViewById(R.id.buttonAdd);
	this.buttonAdd.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
	    	addChord();
		}
	});
	
	LinearLayout layoutPreviewChord= (LinearLayout) findViewById(R.id.layoutPreviewChord);
	layoutPreviewChord.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Plays the displayed chord on touch down. Returning true keeps the rest of the
			// gesture coming to this view; every other event returns false.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				playChord(currentChordList.get(currentChordType-1));
				return true;
			}
			
			return false;
		}
	});
	
    Button buttonLoad = (Button) findViewById(R.id.buttonLoad);
    buttonLoad.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
	    	// Clears any checked row so the add button goes back to its add state before the tab
	    	// switches.
	    	resetItemChecked();
	    	enableTab(TAB_PRESETS);
		}
	});
    
	Button buttonSave = (Button) findViewById(R.id.buttonSave);
	buttonSave.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			resetItemChecked();
			// Takes the current list order into selectedChords before the empty check, so drags
			// and removals are included.
			requestChordsList();
			
			if(selectedChords.size() == 0)				
				Toast.makeText(ChordsLegacyActivity.this, R.string.chords_no_chords_was_selected, Toast.LENGTH_LONG).show();
			else{				
				AlertDialog.Builder builder = new AlertDialog.Builder(ChordsLegacyActivity.this);
				builder.setTitle(R.string.record_new_name);
				final EditText input = new EditText(ChordsLegacyActivity.this);
				// Suggests the next number after the stored presets: with 2 presets, the default
				// name is the chords title followed by " 3".
				int count = dataBase.getPresetsCount() + 1;
				input.setText(getResources().getString(R.string.chords_title) + " " + count);
				input.setInputType(InputType.TYPE_CLASS_TEXT);
				builder.setView(input);
				builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						String name = input.getText().toString().trim();
						// A blank name saves nothing and the dialog just closes.
						if(name.equals(""))
							return;

						// Names must be unused according to getPresetByName; a taken name only
						// shows a toast.
						if(dataBase.getPresetByName(name) != null){
							Toast.makeText(ChordsLegacyActivity.this, R.string.record_name_alredy_in_use, Toast.LENGTH_LONG).show();
						}else{
							Preset newPreset = new Preset();
							
							// Fills the preset slots in list order, one per chosen chord. Slots
							// beyond the list size are left as the new Preset has them.
							if(selectedChords.size() >= 1) newPreset.setChord1(selectedChords.get(0)); 
							if(selectedChords.size() >= 2) newPreset.setChord2(selectedChords.get(1));
							if(selectedChords.size() >= 3) newPreset.setChord3(selectedChords.get(2));
							if(selectedChords.size() >= 4) newPreset.setChord4(selectedChords.get(3));
							if(selectedChords.size() >= 5) newPreset.setChord5(selectedChords.get(4));
							if(selectedChords.size() >= 6) newPreset.setChord6(selectedChords.get(5));
							if(selectedChords.size() >= 7) newPreset.setChord7(selectedChords.get(6));
							
							newPreset.setName(name);
							DatabaseHelper.getInstance(ChordsLegacyActivity.this).addPreset(newPreset);				
						}					
					}
				});
				
				builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
				AlertDialog dialog = builder.create();
				// Shown through DialogHelper so the dialog appears in immersive mode.
				DialogHelper.showDialogImmersive(dialog, ChordsLegacyActivity.this);
			}
		}
	});
	
	buttonPowerChords = (Button) findViewById(R.id.buttonPowerChords);
	changePowerChordsColor();
	buttonPowerChords.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			resetItemChecked();
			// Flips the stored power-chords flag, then recolors the button from the new value.
			Preferences.getInstance(ChordsLegacyActivity.this).setPowerChords(!Preferences.getInstance(ChordsLegacyActivity.this).isPowerChords());
			changePowerChordsColor();
		}
	});
	 	
	listPresets = (ListView) findViewById(R.id.listPresets);
	
	// Restores the saved selection. updateChordsListUI also assigns dslv, which the list handlers
	// and updateChordUI use.
	this.selectedChords = Preferences.getInstance(ChordsLegacyActivity.this).getChords();
	updateChordsListUI();
}
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Reads the list back into selectedChords, saves it, then asks base to refresh its chords.
    	// Any exception is ignored, so destruction goes on even if base or the list is not ready.
    	try{
    		requestChordsList();
    		Preferences.getInstance(this).setChords(selectedChords);
    		
    		base.refreshChords();
    		base.maybeShowInterstitial();
    	}catch(Exception ee){}
    }
	
    /**
     * Uses the on background while power chords are enabled and the normal one otherwise.
     */
    private void changePowerChordsColor(){
		if(Preferences.getInstance(this).isPowerChords())
			buttonPowerChords.setBackgroundResource(R.drawable.custom_button_on);
		else
			buttonPowerChords.setBackgroundResource(R.drawable.custom_button);     				
    }
	
	private void loadCurrentChordList(){
	}
    
	/**
	 * Redraws the diagram for the current variant. When updateList is true and a row is checked,
	 * that row's id and name are first replaced with the shown chord, so changing the spinners
	 * edits the chosen entry.
	 */
	private void updateChordUI(boolean updateList){
    	clearDots();
    	
		// currentChordType is 1-based, hence the minus one.
		Chord currentChord = currentChordList.get(currentChordType - 1);
		
		int checkedPos = dslv.getCheckedItemPosition();
		if(checkedPos > -1 && updateList){
			// Builds a new cursor that copies every row except the checked one, which gets the
			// current chord. The selection is then read back and the same position checked again.
			MatrixCursor newCursor = new MatrixCursor(new String[] {"_id" ,"name"});
	        int currentDslvCount = dslv.getCount();
	        Cursor p;
	        
	        for(int i = 0; i < currentDslvCount; i++){
        	 	p=((Cursor)dslv.getItemAtPosition(i));
        	 	if(i == checkedPos)
        	 		newCursor.newRow().add(currentChord.getId()).add(currentChord.getName());
        	 	else
        	 		newCursor.newRow().add(p.getInt(p.getColumnIndex("_id"))).add(p.getString(p.getColumnIndex("name")));
	        }
	        simpleDragSortCursorAdapter.changeCursor(newCursor);
	        requestChordsList();
	        dslv.setItemChecked(checkedPos, true);
		}
    	
    	// Top marker per string: "*" means muted and shows an x; any fret number, including 0,
    	// shows an o.
    	setStringPlay(R.id.string_6_play, currentChord.getStringEBig());
    	setStringPlay(R.id.string_5_play, currentChord.getStringA());
    	setStringPlay(R.id.string_4_play, currentChord.getStringD());
    	setStringPlay(R.id.string_3_play, currentChord.getStringG());
    	setStringPlay(R.id.string_2_play, currentChord.getStringB());
    	setStringPlay(R.id.string_1_play, currentChord.getStringESmall());
    	
    	// Finds the lowest fretted note and the highest fret. Muted strings are skipped and open
    	// strings (0) never lower minFret, so an all-open chord keeps minFret at 24 until the
    	// check below.
    	int minFret = 24;
    	int maxFret = 0;
    	if(!currentChord.getStringEBig().equals("*")){
    		int fret = Integer.parseInt(currentChord.getStringEBig());
    		if(fret != 0 && fret < minFret)
        	    minFret = fret;
    		if(fret > maxFret)
        	    maxFret = fret;
    	}
    	if(!currentChord.getStringA().equals("*")){
    		int fret = Integer.parseInt(currentChord.getStringA());
    		if(fret != 0 && fret < minFret)
        	    minFret = fret;
    		if(fret > maxFret)
        	    maxFret = fret;
    	}
    	if(!currentChord.getStringD().equals("*")){
    		int fret = Integer.parseInt(currentChord.getStringD());
    		if(fret != 0 && fret < minFret)
        	    minFret = fret;
    		if(fret > maxFret)
        	    maxFret = fret;
    	}
    	if(!currentChord.getStringG().equals("*")){
    		int fret = Integer.parseInt(currentChord.getStringG());
    		if(fret != 0 && fret < minFret)
        	    minFret = fret;
    		if(fret > maxFret)
        	    maxFret = fret;
    	}
    	if(!currentChord.getStringB().equals("*")){
    		int fret = Integer.parseInt(currentChord.getStringB());
    		if(fret != 0 && fret < minFret)
        	    minFret = fret;
    		if(fret > maxFret)
        	    maxFret = fret;
    	}
    	if(!currentChord.getStringESmall().equals("*")){
    		int fret = Integer.parseInt(currentChord.getStringESmall());
    		if(fret != 0 && fret < minFret)
        	    minFret = fret;
    		if(fret > maxFret)
        	    maxFret = fret;
    	}
    	
    	// Chords that reach no higher than fret 5 start the diagram at fret 1. Otherwise the
    	// diagram starts at the lowest fretted note: frets 3,2,0,0,3,3 give minFret 1, while
    	// x,7,9,9,8,7 give minFret 7.
    	if(maxFret <= 5){
    		minFret = 1;
    	}
    	
    	((TextView)findViewById(R.id.min_fret)).setText("" + minFret);
    	// Diagram row = fret − minFret + 1, and only rows 1 to 5 get a dot. With minFret 7, fret 9
    	// lands on row 3. An open string gives row 0 or less and a fret more than four above
    	// minFret gives row 6 or more, so neither draws a dot.
    	if(!currentChord.getStringEBig().equals("*")){
    		int fret = Integer.parseInt(currentChord.getStringEBig()) - minFret;
    		fret = fret + 1;
    		switch(fret){
    			case 1:
    				setDotVisible((ImageView)findViewById(R.id.dot_1_6), 6, currentChord.getBass());
    				break;
    			case 2:
    				setDotVisible((ImageView)findViewById(R.id.dot_2_6), 6, currentChord.getBass());
    				break;
    			case 3:
    				setDotVisible((ImageView)findViewById(R.id.dot_3_6), 6, currentChord.getBass());
    				break;
    			case 4:
    				setDotVisible((ImageView)findViewById(R.id.dot_4_6), 6, currentChord.getBass());
    				break;
    			case 5:
    				setDotVisible((ImageView)findViewById(R.id.dot_5_6), 6, currentChord.getBass());
    				break;
    		}
    	}
    	if(!currentChord.getStringA().equals("*")){
    		int fret = Integer.parseInt(currentChord.getStringA()) - minFret;
    		fret = fret + 1;
    		switch(fret){
    			case 1:
    				setDotVisible((ImageView)findViewById(R.id.dot_1_5), 5, currentChord.getBass());
    				break;
    			case 2:
    				setDotVisible((ImageView)findViewById(R.id.dot_2_5), 5, currentChord.getBass());
    				break;
    			case 3:
    				setDotVisible((ImageView)findViewById(R.id.dot_3_5), 5, currentChord.getBass());
    				break;
    			case 4:
    				setDotVisible((ImageView)findViewById(R.id.dot_4_5), 5, currentChord.getBass());
    				break;
    			case 5:
    				setDotVisible((ImageView)findViewById(R.id.dot_5_5), 5, currentChord.getBass());
    				break;
    		}
    	}
    	if(!currentChord.getStringD().equals("*")){
    		int fret = Integer.parseInt(currentChord.getStringD()) - minFret;
    		fret = fret + 1;
    		switch(fret){
    			case 1:
    				setDotVisible((ImageView)findViewById(R.id.dot_1_4), 4, currentChord.getBass());
    				break;
    			case 2:
    				setDotVisible((ImageView)findViewById(R.id.dot_2_4), 4, currentChord.getBass());
    				break;
    			case 3:
    				setDotVisible((ImageView)findViewById(R.id.dot_3_4), 4, currentChord.getBass());
    				break;
    			case 4:
    				setDotVisible((ImageView)findViewById(R.id.dot_4_4), 4, currentChord.getBass());
    				break;
    			case 5:
    				setDotVisible((ImageView)findViewById(R.id.dot_5_4), 4, currentChord.getBass());
    				break;
    		}
    	}
    	if(!currentChord.getStringG().equals("*")){
    		int fret = Integer.parseInt(currentChord.getStringG()) - minFret;
    		fret = fret + 1;
    		switch(fret){
    			case 1:
    				setDotVisible((ImageView)findViewById(R.id.dot_1_3), 3, currentChord.getBass());
    				break;
    			case 2:
    				setDotVisible((ImageView)findViewById(R.id.dot_2_3), 3, currentChord.getBass());
    				break;
    			case 3:
    				setDotVisible((ImageView)findViewById(R.id.dot_3_3), 3, currentChord.getBass());
    				break;
    			case 4:
    				setDotVisible((ImageView)findViewById(R.id.dot_4_3), 3, currentChord.getBass());
    				break;
    			case 5:
    				setDotVisible((ImageView)findViewById(R.id.dot_5_3), 3, currentChord.getBass());
    				break;
    		}
    	}
    	if(!currentChord.getStringB().equals("*")){
    		int fret = Integer.parseInt(currentChord.getStringB()) - minFret;
    		fret = fret + 1;
    		switch(fret){
    			case 1:
    				setDotVisible((ImageView)findViewById(R.id.dot_1_2), 2, currentChord.getBass());
    				break;
    			case 2:
    				setDotVisible((ImageView)findViewById(R.id.dot_2_2), 2, currentChord.getBass());
    				break;
    			case 3:
    				setDotVisible((ImageView)findViewById(R.id.dot_3_2), 2, currentChord.getBass());
    				break;
    			case 4:
    				setDotVisible((ImageView)findViewById(R.id.dot_4_2), 2, currentChord.getBass());
    				break;
    			case 5:
    				setDotVisible((ImageView)findViewById(R.id.dot_5_2), 2, currentChord.getBass());
    				break;
    		}
    	}
    	if(!currentChord.getStringESmall().equals("*")){
    		int fret = Integer.parseInt(currentChord.getStringESmall()) - minFret;
    		fret = fret + 1;
    		switch(fret){
    			case 1:
    				setDotVisible((ImageView)findViewById(R.id.dot_1_1), 1, currentChord.getBass());
    				break;
    			case 2:
    				setDotVisible((ImageView)findViewById(R.id.dot_2_1), 1, currentChord.getBass());
    				break;
    			case 3:
    				setDotVisible((ImageView)findViewById(R.id.dot_3_1), 1, currentChord.getBass());
    				break;
    			case 4:
    				setDotVisible((ImageView)findViewById(R.id.dot_4_1), 1, currentChord.getBass());
    				break;
    			case 5:
    				setDotVisible((ImageView)findViewById(R.id.dot_5_1), 1, currentChord.getBass());
    				break;
    		}
    	}
    }
	
    /**
     * A dot is filled when the bass value is below the string number and hollow otherwise. For
     * example, with bass 5, string 6 is filled and strings 5 to 1 are hollow.
     */
    private void setDotVisible(ImageView dot, int stringNumber, int bass){
    	if(bass < stringNumber)
    		dot.setImageResource(R.drawable.diagrama_dot_full);
    	else
    		dot.setImageResource(R.drawable.diagrama_dot);
    	dot.setVisibility(View.VISIBLE);
    }
    
    /**
     * Runs on its own thread so the sleeps do not block the UI. It first plays strings 6 down to 1
     * with 200 ms between them, pauses another 200 ms, then plays them again 20 ms apart. Muted
     * strings are skipped both times.
     */
    private void playChord(final Chord chord){
    		new Thread(new Runnable() {
	    		public void run() {
	    		try {
	    			if(!chord.getStringEBig().equals("*")){
	    				sounds.play(6,Integer.parseInt(chord.getStringEBig()), true);
		    			Thread.sleep(200);
					}
					if(!chord.getStringA().equals("*")){
						sounds.play(5,Integer.parseInt(chord.getStringA()), true);
						Thread.sleep(200);
					}
					if(!chord.getStringD().equals("*")){
						sounds.play(4,Integer.parseInt(chord.getStringD()), true);
						Thread.sleep(200);
					}
					if(!chord.getStringG().equals("*")){
						sounds.play(3,Integer.parseInt(chord.getStringG()), true);
						Thread.sleep(200);
					}
					if(!chord.getStringB().equals("*")){
						sounds.play(2,Integer.parseInt(chord.getStringB()), true);
						Thread.sleep(200);
					}
					if(!chord.getStringESmall().equals("*")){
						sounds.play(1,Integer.parseInt(chord.getStringESmall()), true);
						Thread.sleep(200);
					}
					
					Thread.sleep(200);
					
					if(!chord.getStringEBig().equals("*")){
		    			sounds.play(6, Integer.parseInt(chord.getStringEBig()), true);
		    			Thread.sleep(20);
					}
					if(!chord.getStringA().equals("*")){
						sounds.play(5, Integer.parseInt(chord.getStringA()), true);
						Thread.sleep(20);
					}
					if(!chord.getStringD().equals("*")){
						sounds.play(4, Integer.parseInt(chord.getStringD()), true);
						Thread.sleep(20);
					}
					if(!chord.getStringG().equals("*")){
						sounds.play(3, Integer.parseInt(chord.getStringG()), true);
						Thread.sleep(20);
					}
					if(!chord.getStringB().equals("*")){
						sounds.play(2, Integer.parseInt(chord.getStringB()), true);
						Thread.sleep(20);
					}
					if(!chord.getStringESmall().equals("*")){
						sounds.play(1, Integer.parseInt(chord.getStringESmall()), true);
						Thread.sleep(20);
					}					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	    		}
	    		}).start();
    }
    
    /**
     * Maps the cursor's name column to the row text view; the _id column is only read back in
     * code.
     */
    private static final String[] FROM = { "name" };
    private static final int[] TO = { R.id.text };

    
    /**
     * Rebuilds the list from selectedChords, looking up each id with dataBase.getChord. Because a
     * new adapter and cursor are set, any checked row is lost, and callers use it after adding a
     * chord or loading a preset.
     */
    private void updateChordsListUI() {
        // construct the adapter
        simpleDragSortCursorAdapter = new MAdapter(
        		this,
                R.layout._dslv_list_item_click_remove,
                null,            // no cursor yet
                FROM,             
                TO,
                0);

        // get reference to DragSortListView
        dslv = (DragSortListView) findViewById(R.id.listChords);
        // attach the adapter
        dslv.setAdapter(simpleDragSortCursorAdapter);
        
        MatrixCursor matrixCursorTest = new MatrixCursor(new String[] {"_id" ,"name"});
        Chord chord;        
        for(int i = 0; i < selectedChords.size(); i++){
        	chord = dataBase.getChord(selectedChords.get(i));
        	matrixCursorTest.newRow().add(chord.getId()).add(chord.getName());
        }
        simpleDragSortCursorAdapter.changeCursor(matrixCursorTest);
        dslv.setRemoveItemListener(this);
    }
    
    /**
     * Adds touch handling on each row's text so tapping a row selects that chord and toggles its
     * check.
     */
    private class MAdapter extends SimpleDragSortCursorAdapter{

		public MAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
			super(context, layout, c, from, to, flags);
		}
		
        @SuppressLint("ClickableViewAccessibility")
        @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
        	final View itemview = super.getView(position, convertView, parent);
        	itemview.findViewById(R.id.text).setOnTouchListener(new View.OnTouchListener() {						
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Down only shows the pressed state and cancel clears it. Up selects the
						// chord and toggles the check: tapping the checked row unchecks it, tapping
						// another row checks it.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							itemview.getBackground().setState(new int[] {android.R.attr.state_pressed});
							return true;
						} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
							itemview.getBackground().setState(null);
							return true;
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							// The chord id comes from the cursor row at this position, so it
							// follows any reordering.
							Cursor p=((Cursor)dslv.getItemAtPosition(position));
							selectChord(p.getInt(p.getColumnIndex("_id")));
							itemview.playSoundEffect(SoundEffectConstants.CLICK);
							itemview.getBackground().setState(null);
							if(dslv.getCheckedItemPosition() != position){
								dslv.setItemChecked(position, true);
							}else
								dslv.setItemChecked(position, false);
							
							// Keeps the add button's label in step with the new check state.
							verifyThereIsAChordSelected();
							return true;
						}								
					return false;
				}		
			});
			return itemview;
		}		
    }
    
    @Override
    public void itemRemoved(){
    	resetItemChecked();
    }
    
    /**
     * Shows a chord from the list in the editor. The spinner listeners are detached first so the
     * new selections do not reset the variant or rewrite the checked row. Spinner positions are
     * the 1-based key and mod minus one. updateChordUI(false) redraws without touching the list.
     * The listeners are attached again after one second, so selection callbacks in that window are
     * dropped.
     */
    private void selectChord(int id){
    	Chord chord = dataBase.getChord(id);
    	spinnerKey.setOnItemSelectedListener(null);
    	spinnerMod.setOnItemSelectedListener(null);
    	spinnerKey.setSelection(chord.getKey()-1);
    	spinnerMod.setSelection(chord.getMod()-1);
    	
    	currentChordType = chord.getType();
    	loadCurrentChordList();
    	updateChordUI(false);
    	
    	Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				spinnerKey.setOnItemSelectedListener(listenerSpinners);
				spinnerMod.setOnItemSelectedListener(listenerSpinners);
			}
		}, 1000);    	
    	
    }
    
    /**
     * While a row is checked, the add button reads as done and is shown selected; otherwise it
     * reads as add.
     */
    private void verifyThereIsAChordSelected(){
    	if(dslv.getCheckedItemPosition() > -1){
    		buttonAdd.setText(getString(R.string.dialog_done));
    		buttonAdd.setSelected(true);
    	}else{
    		buttonAdd.setText(getString(R.string.chords_add));
    		buttonAdd.setSelected(false);
    	}
    }
    
    private void resetItemChecked(){
		// Checking and then unchecking row 0 leaves no row checked, whichever row was checked
		// before.
		dslv.setItemChecked(0, true);
		dslv.setItemChecked(0, false);
		verifyThereIsAChordSelected();
    }
    
    /**
     * With a row checked, the edit has already been applied by updateChordUI, so the button only
     * clears the check. Otherwise the current variant is added unless seven chords are already
     * chosen; for example, an eighth add shows the limit toast.
     */
    private void addChord(){
    	requestChordsList();
    	
    	if(dslv.getCheckedItemPosition() > -1){ 
    		resetItemChecked();
    	}else if(selectedChords.size() >= 7) {
			Toast.makeText(this, R.string.chords_max, Toast.LENGTH_SHORT).show();
		}else{
    		Chord chord = currentChordList.get(currentChordType - 1);
    		selectedChords.add(chord.getId());
			updateChordsListUI();				
    	}
    }
    
    private void setStringPlay(int id, String fret){
    	if(fret.equals("*"))
			((ImageView)findViewById(id)).setImageResource(R.drawable.diagrama_x);
		else
			((ImageView)findViewById(id)).setImageResource(R.drawable.diagrama_o);
    }
    
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back mirrors the close button: it returns to the main tab from presets and finishes from
		// the main tab.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(currentTab == TAB_MAIN)
	    		finish();
	    	else
	    		enableTab(TAB_MAIN);
			return true;

		} else
			return super.onKeyDown(keyCode, event);
	}
    
    private void showPresets(){
    	loadPresets();
    	buttonAux.setText(R.string.dialog_edit);
    	
    	// The list adapter is set only when at least one preset exists; otherwise the list is cleared.
    	if(presets != null && presets.size() > 0){
    		listPresets.setAdapter(new PresetsAdapter(ChordsLegacyActivity.this, R.layout.preset_row_old, presets));			
			listPresets.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try{
						// Loads a preset as a new selection in slot order, keeping only ids above
						// zero. It stores the list in Preferences and reads it back as
						// selectedChords. Errors are ignored, and the tab still switches and the
						// list is rebuilt.
						Preset preset = presets.get(position);
						List<Integer> newSelectedChords = new ArrayList<Integer>();
						if(preset.getChord1() > 0)
							newSelectedChords.add(preset.getChord1());
						if(preset.getChord2() > 0)
							newSelectedChords.add(preset.getChord2());
						if(preset.getChord3() > 0)
							newSelectedChords.add(preset.getChord3());
						if(preset.getChord4() > 0)
							newSelectedChords.add(preset.getChord4());
						if(preset.getChord5() > 0)
							newSelectedChords.add(preset.getChord5());
						if(preset.getChord6() > 0)
							newSelectedChords.add(preset.getChord6());
						if(preset.getChord7() > 0)
							newSelectedChords.add(preset.getChord7());
						Preferences.getInstance(ChordsLegacyActivity.this).setChords(newSelectedChords);
						ChordsLegacyActivity.this.selectedChords = Preferences.getInstance(ChordsLegacyActivity.this).getChords();
					}catch(Exception e){}
		    		enableTab(TAB_MAIN);
		    		updateChordsListUI();
				}
			});
    	}else
    		listPresets.setAdapter(null);
    }
    
    /**
     * Read-only preset rows. Each call inflates a new row, so convertView is never reused.
     */
    public class PresetsAdapter extends ArrayAdapter<Preset> {
    	 
        public PresetsAdapter(Context context, int textViewResourceId,List<Preset> objects) {
            super(context, textViewResourceId, objects);
        }
 
        @Override
        public View getDropDownView(int position, View convertView,ViewGroup parent) {
            return getCustomView(position, parent);
        }
 
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, parent);
        }
 
        /**
         * Shows the preset's name and description; a lookup failure leaves the row's texts as
         * inflated.
         */
        public View getCustomView(int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.preset_row_old, parent, false);
            
            TextView textView = (TextView) row.findViewById(R.id.textView);
            TextView summaryView = (TextView) row.findViewById(R.id.summaryView);            
            
            try{
            	textView.setText(presets.get(position).getName());
            	summaryView.setText(presets.get(position).getDesc());
            }catch(Exception e){}
            
            return row;
        }
    }
    
    /**
     * Preset rows with rename and delete buttons; each button works on the preset at the row's
     * position in presets.
     */
    public class PresetsEditAdapter extends ArrayAdapter<Preset> {
    	 
        public PresetsEditAdapter(Context context, int textViewResourceId,List<Preset> objects) {
            super(context, textViewResourceId, objects);
        }
 
        @Override
        public View getDropDownView(int position, View convertView,ViewGroup parent) {
            return getCustomView(position, parent);
        }
 
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, parent);
        }
 
        public View getCustomView(final int position, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.preset_edit_row, parent, false);
            
            TextView textView = (TextView) row.findViewById(R.id.textView);
            TextView summaryView = (TextView) row.findViewById(R.id.summaryView);
            Button buttonRename = (Button)row.findViewById(R.id.buttonRename);
            
            Button buttonDelete = (Button)row.findViewById(R.id.buttonDelete);
            
            try{
            	textView.setText(presets.get(position).getName());
            	summaryView.setText(presets.get(position).getDesc());
            }catch(Exception e){}
            
            buttonRename.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					   AlertDialog.Builder builder = new AlertDialog.Builder(ChordsLegacyActivity.this);
					   builder.setTitle(R.string.record_new_name);
					   final EditText input = new EditText(ChordsLegacyActivity.this);
					   input.setText(presets.get(position).getName());
					   input.setInputType(InputType.TYPE_CLASS_TEXT);
					   builder.setView(input);
					   builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int whichButton) {
								String name = input.getText().toString().trim();
								// A blank name, or the same name ignoring case, does nothing:
								// renaming "Rock" to "ROCK" is ignored.
								if(name.equals("")||name.compareToIgnoreCase(presets.get(position).getName()) == 0)
									return;
								
								// The new name must not belong to any stored preset; if it is
								// free, the preset is updated and the edit list reloaded.
								if(dataBase.getPresetByName(name) != null){
									Toast.makeText(ChordsLegacyActivity.this, R.string.record_name_alredy_in_use, Toast.LENGTH_LONG).show();
								}else{
									Preset currentPreset = presets.get(position);
									currentPreset.setName(name);
									dataBase.updatePreset(currentPreset);
									showPresetsEdit();
								}					
					  }
					});
					builder.setNegativeButton(R.string.dialog_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							// Canceled.
							dialog.cancel();
						}
					});
					AlertDialog dialog = builder.create();
					DialogHelper.showDialogImmersive(dialog, ChordsLegacyActivity.this);
				}
			});
            
            buttonDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String msg = getResources().getString(R.string.record_recording_delete_message);
					String btnYes = getResources().getString(R.string.dialog_yes);
					String btnNo = getResources().getString(R.string.dialog_no);

					AlertDialog alerta = new AlertDialog.Builder(ChordsLegacyActivity.this).create(); 
					alerta.setTitle(R.string.app_name);
					alerta.setMessage(msg);
					alerta.setIcon(R.mipmap.ic_launcher);
					
					alerta.setButton(btnYes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// Deletes the preset, then reloads the edit list so positions match
							// the database again.
							dataBase.deletePreset(presets.get(position));
			    			dialog.dismiss();
			    			showPresetsEdit();
						}
					});
					alerta.setButton2(btnNo, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					DialogHelper.showDialogImmersive(alerta, ChordsLegacyActivity.this);
				}
			});            
            
            return row;
        }
    }
    
    /**
     * Replaces presets with a fresh list from the database; both preset views call this before
     * building their adapters.
     */
    private void loadPresets(){
    	this.presets = dataBase.getPresetsList();
    }
    
    /**
     * Same flow as showPresets but with edit rows and an OK label on buttonAux; an empty result
     * clears the list.
     */
    private void showPresetsEdit(){
    	loadPresets();
    	buttonAux.setText(R.string.dialog_ok);    	
    	if(presets != null && presets.size() > 0)
    		listPresets.setAdapter(new PresetsEditAdapter(ChordsLegacyActivity.this, R.layout.preset_edit_row, presets));
    	else
    		listPresets.setAdapter(null);
    }
    
    
    /**
     * Builds a new list of the _id of each row in display order. Any earlier reference to
     * selectedChords keeps its old contents.
     */
    private void requestChordsList(){
        int count = dslv.getCount();
        this.selectedChords = new ArrayList<Integer>();
        Cursor p;
        for(int i = 0; i < count; i++) { 
       	 	p=((Cursor)dslv.getItemAtPosition(i));
       	 	selectedChords.add(p.getInt(p.getColumnIndex("_id")));
        }
    }
    
	/**
	 * Hides and disables both tabs, then shows the chosen one. It always resets isEditing, so the
	 * presets tab opens in plain mode. The main tab hides buttonAux; the presets tab loads its
	 * list and shows buttonAux.
	 */
	private void enableTab(int tabCode){
		currentTab = tabCode;
		isEditing = false;
		
		tabMain.setEnabled(false);
		tabPresets.setEnabled(false);
		tabMain.setVisibility(View.INVISIBLE);
		tabPresets.setVisibility(View.INVISIBLE);
		
		switch (tabCode) {
			case TAB_MAIN:
				tabMain.setEnabled(true);
				tabMain.setVisibility(View.VISIBLE);
				buttonClose.setText(R.string.dialog_close);
				buttonAux.setVisibility(View.INVISIBLE);
				buttonAux.setEnabled(false);
				break;			
			case TAB_PRESETS:
				tabPresets.setEnabled(true);
				tabPresets.setVisibility(View.VISIBLE);
				buttonClose.setText(R.string.dialog_back);
				showPresets();
				buttonAux.setVisibility(View.VISIBLE);
				buttonAux.setEnabled(true);
				break;
			default:
				break;
		}		
	}
	
	/**
	 * Hides all 30 dots, 5 rows for each of 6 strings, so only the current chord's dots are shown
	 * afterwards.
	 */
	private void clearDots(){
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
     * Applies the immersive flags again each time the window regains focus; onCreate also calls
     * this directly with true.
     */
    @Override
    public synchronized void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN  | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY  | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    	}
    }
}
