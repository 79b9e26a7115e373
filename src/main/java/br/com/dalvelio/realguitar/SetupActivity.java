/*
 * Shows a fixed-width fullscreen dialog where the user picks one of three tones and one of three
 * play modes, writing each choice straight into the SettingsStore singleton. onCreate wires all
 * listeners, then clears both groups and restores the stored tone and mode, so one check image per
 * group is visible when the stored value is 0, 1 or 2. Solo mode disables the chords button, which
 * otherwise opens ChordsActivity. On destruction the activity calls onSetupClosed on the static
 * PlaybackController, unless the flag shows it was left for the chords screen.
 */
package br.com.dalvelio.realguitar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chord.SettingsStore;

import br.com.dalvelio.realguitar.menu.chords.ChordsActivity;

public class SetupActivity extends Activity {

	// UI references
	protected TextView         title;
	protected Button           closeButton;
	protected RelativeLayout   transparentLayout;
	protected LinearLayout     grayLayout;
	protected ListView         listView;
	protected LinearLayout     acousticButton;
	protected LinearLayout     cleanButton;
	protected LinearLayout     distortionButton;
	protected LinearLayout     normalButton;
	protected LinearLayout     easyButton;
	protected LinearLayout     soloButton;
	protected ImageView        acousticOkImage;
	protected ImageView        cleanOkImage;
	protected ImageView        distortionOkImage;
	protected ImageView        normalOkImage;
	protected ImageView        easyOkImage;
	protected ImageView        soloOkImage;
	protected Button           chordsButton;
	
	/**
	 * Decides whether onDestroy reports to the callback; cleared when ChordsActivity is opened,
	 * and set again at the end of onCreate and on each onResume.
	 */
	private boolean reportOnDestroy;

	/**
	 * Static, so it is shared by every instance and outlives any single dialog; it must be set
	 * through setCallback before the dialog is destroyed, or the report fails inside onDestroy's
	 * catch.
	 */
	protected static PlaybackController callback;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.dialog_setup);
		
		title = (TextView) findViewById(R.id.textTitle);
		closeButton = (Button) findViewById(R.id.buttonClose);
		transparentLayout = (RelativeLayout) findViewById(R.id.transparentLayout);
		grayLayout  = (LinearLayout) findViewById(R.id.grayLayout);
		listView = (ListView) findViewById(R.id.listView);
		acousticButton = (LinearLayout) findViewById(R.id.buttonAcoustic);
		cleanButton = (LinearLayout) findViewById(R.id.buttonClean);
		distortionButton = (LinearLayout) findViewById(R.id.buttonDistortion);
		normalButton = (LinearLayout) findViewById(R.id.buttonNormal);
		easyButton = (LinearLayout) findViewById(R.id.buttonEasy);
		soloButton = (LinearLayout) findViewById(R.id.buttonSolo);
		acousticOkImage = (ImageView) findViewById(R.id.imageAcousticOk);
		cleanOkImage = (ImageView) findViewById(R.id.imageCleanOk);
		distortionOkImage = (ImageView) findViewById(R.id.imageDistortionOk);
		normalOkImage = (ImageView) findViewById(R.id.imageNormalOk);
		easyOkImage = (ImageView) findViewById(R.id.imageEasyOk);
		soloOkImage = (ImageView) findViewById(R.id.imageSoloOk);
		chordsButton = (Button) findViewById(R.id.buttonChords);

		// Converts 310 density-independent pixels to real pixels, e.g. density 2.0 gives 620 px;
		// the height then wraps the content.
		float width  = 310 * getResources().getDisplayMetrics().density;

		getWindow().setLayout((int)width, LayoutParams.WRAP_CONTENT);

		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// A touch on the transparent surround closes the dialog; returning false leaves the event
		// unconsumed.
		transparentLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});
		
		// Consumes every touch on the gray panel, so those touches are not handled further up the
		// view tree.
		grayLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		
		// Tone codes are 0 acoustic, 1 clean, 2 distortion; the code is stored before the checks
		// are redrawn, and the non-distorted flag is true for codes 0 and 1 and false only for 2.
		acousticButton.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				SettingsStore.getInstance(SetupActivity.this).setMilaNia(0);
				resetToneSelection();
				highlight( acousticButton.getBackground() );
				acousticOkImage.setVisibility(View.VISIBLE);
				
				SettingsStore.getInstance(SetupActivity.this).setNonDistortedTone(true);
			}
		});
		
		cleanButton.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				SettingsStore.getInstance(SetupActivity.this).setMilaNia(1);
				resetToneSelection();
				highlight( cleanButton.getBackground() );
				cleanOkImage.setVisibility(View.VISIBLE);
				
				SettingsStore.getInstance(SetupActivity.this).setNonDistortedTone(true);
			}
		});
		
		distortionButton.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				SettingsStore.getInstance(SetupActivity.this).setMilaNia(2);
				resetToneSelection();
				highlight( distortionButton.getBackground() );
				distortionOkImage.setVisibility(View.VISIBLE);
				
				SettingsStore.getInstance(SetupActivity.this).setNonDistortedTone(false);
			}
		});
		
		normalButton.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				// Mode is stored under the ".mode" key with putValue and read back through getMode
				// when the dialog is reopened; normal and easy modes both enable the chords button
				// at full opacity.
				SettingsStore.getInstance(SetupActivity.this).putValue(".mode", 0);
				resetModeSelection();
				highlight( normalButton.getBackground() );
				normalOkImage.setVisibility(View.VISIBLE);
				chordsButton.setEnabled(true);
				chordsButton.setAlpha(1f);
			}
		});
		
		easyButton.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				SettingsStore.getInstance(SetupActivity.this).putValue(".mode", 1);
				resetModeSelection();
				highlight( easyButton.getBackground() );
				easyOkImage.setVisibility(View.VISIBLE);
				chordsButton.setEnabled(true);
				chordsButton.setAlpha(1f);
			}
		});
		
		// Solo mode greys the chords button to 25% opacity and disables it, then re-derives the
		// non-distorted flag from the stored tone: code 2 gives false, any other code gives true.
		soloButton.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
				SettingsStore.getInstance(SetupActivity.this).putValue(".mode", 2);
				resetModeSelection();
				highlight( soloButton.getBackground() );
				soloOkImage.setVisibility(View.VISIBLE);
				chordsButton.setEnabled(false);
				chordsButton.setAlpha(0.25f);
				if(SettingsStore.getInstance(SetupActivity.this).getMilaNia() == 2){
					SettingsStore.getInstance(SetupActivity.this).setNonDistortedTone(false);
				}else{
					SettingsStore.getInstance(SetupActivity.this).setNonDistortedTone(true);
				}
			}
		});
		
		chordsButton.setOnClickListener( new View.OnClickListener() {
			public void onClick( View v ) {
	            // Cleared before starting ChordsActivity so that, if this activity is destroyed
	            // while the chords screen is open, it does not report to the callback.
	            reportOnDestroy = false;
				Intent myIntent = new Intent(getBaseContext(), ChordsActivity.class);
				startActivity(myIntent);
			}
		});
		
		title.setText( getResources().getString(R.string.setup_title) );
		
		// Both groups are cleared first, so a stored value outside 0 to 2 matches no case below
		// and leaves that group with no check shown.
		resetModeSelection();
		resetToneSelection();
		
		switch( SettingsStore.getInstance(SetupActivity.this).getMilaNia() ){
		case 0: highlight( acousticButton.getBackground() ); acousticOkImage.setVisibility(View.VISIBLE);  break;
		case 1: highlight( cleanButton.getBackground()    ); cleanOkImage.setVisibility(View.VISIBLE);       break;
		case 2: highlight( distortionButton.getBackground()); distortionOkImage.setVisibility(View.VISIBLE); break;
		}
		
		// Mirrors the mode click handlers, including the chords button state, so a reopened dialog
		// looks as it did when the mode was last chosen.
		switch( SettingsStore.getInstance(SetupActivity.this).getMode() ){
		case 0: highlight( normalButton.getBackground() ); normalOkImage.setVisibility(View.VISIBLE); chordsButton.setEnabled(true); chordsButton.setAlpha(1f); break;
		case 1: highlight( easyButton.getBackground()   ); easyOkImage.setVisibility(View.VISIBLE  ); chordsButton.setEnabled(true); chordsButton.setAlpha(1f); break;
		case 2: highlight( soloButton.getBackground()   ); soloOkImage.setVisibility(View.VISIBLE  ); chordsButton.setEnabled(false); chordsButton.setAlpha(0.25f); break;
		}
		
		// The report is armed only once the whole setup above has finished.
		reportOnDestroy = true;
	}
	
	/**
	 * Called before a new tone is marked, so at most one tone check is visible at a time.
	 */
	private void resetToneSelection(){
		unhighlight( acousticButton.getBackground()   );
		unhighlight( cleanButton.getBackground()      );
		unhighlight( distortionButton.getBackground() );
		
		acousticOkImage.setVisibility(View.INVISIBLE);
		cleanOkImage.setVisibility(View.INVISIBLE);
		distortionOkImage.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Same role as resetToneSelection, but for the three mode options; the chords button is left
	 * as it is.
	 */
	private void resetModeSelection(){
		unhighlight( normalButton.getBackground() );
		unhighlight( easyButton.getBackground()   );
		unhighlight( soloButton.getBackground()   );
		
		normalOkImage.setVisibility(View.INVISIBLE);
		easyOkImage.setVisibility(View.INVISIBLE);
		soloOkImage.setVisibility(View.INVISIBLE);
	}
	
	// Intentionally does nothing; the selection is shown by the check images.
	private void unhighlight( Drawable background ) {
	}

	// Intentionally does nothing; the selection is shown by the check images.
	private void highlight( Drawable background ) {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-arms the report after returning from ChordsActivity, whose launch had cleared it.
		reportOnDestroy = true;
	}
	
	/**
	 * Replaces the controller for all instances at once, since the field is static.
	 */
	public static void setCallback(PlaybackController callback) {
		SetupActivity.callback = callback;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
            // Set at the end of onCreate and on each resume, and cleared when ChordsActivity is
            // opened, so leaving for chords does not report back. Any exception from the report,
            // including one from an unset callback, is caught and dropped.
            if ( reportOnDestroy ) {
                // Passes 0 as the argument each time; nothing else in this activity calls the
                // controller.
                callback.onSetupClosed(0);
            }
		} catch (Exception e) {
		}
	}
}
