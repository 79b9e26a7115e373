/*
 * Shows a settings screen, loaded from the custom_preferences XML and locked to landscape, in
 * which seven list preferences each pick a chord. When the screen is created, each preference's
 * summary is set to its currently chosen entry. A change listener on each preference then replaces
 * the summary with the matching name from the chords string array. The listener reads the new
 * value as an index into that array, so the list's stored values must be decimal integers within
 * the array's length. Returning true from the listener lets the new value be saved.
 */
package br.com.dalvelio.realguitar;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;

public class CustomPreferencesActivity extends PreferenceActivity
{
	ListPreference chord1;
	ListPreference chord2;
	ListPreference chord3;
	ListPreference chord4;
	ListPreference chord5;
	ListPreference chord6;
	ListPreference chord7;
	/**
	 * Chord names loaded from R.array.chords; the listeners index it by the parsed stored value,
	 * so a stored "3" shows arrayChords[3] as the summary.
	 */
	String[] arrayChords;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.custom_preferences);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        // Loaded before any listener is registered, since every listener reads it. A stored value
        // that is not an integer makes parseInt throw NumberFormatException, and one outside the
        // array's bounds throws ArrayIndexOutOfBoundsException.
        arrayChords = this.getResources().getStringArray(R.array.chords);
        
        chord1 = (ListPreference) findPreference("chord1");
        // getEntry gives the display text for the value already stored, so the summary shows the
        // saved choice as soon as the screen opens; it returns null when no matching value is
        // stored.
        chord1.setSummary(chord1.getEntry());
        chord1.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				// A ListPreference delivers the new value as a String, and this runs before the
				// value is persisted, so getEntry would still return the old choice; the summary
				// is therefore built from newValue instead.
				chord1.setSummary(arrayChords[Integer.parseInt((String)newValue)]);
				return true;
			}
		});
        
        // Same pattern as chord1: read the stored entry for the summary, then keep the summary in
        // step with each change; only the key and the field differ.
        chord2 = (ListPreference) findPreference("chord2");
        chord2.setSummary(chord2.getEntry());
        chord2.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				chord2.setSummary(arrayChords[Integer.parseInt((String)newValue)]);
				return true;
			}
		});
        
        chord3 = (ListPreference) findPreference("chord3");
        chord3.setSummary(chord3.getEntry());
        chord3.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				chord3.setSummary(arrayChords[Integer.parseInt((String)newValue)]);
				return true;
			}
		});
        
        chord4 = (ListPreference) findPreference("chord4");
        chord4.setSummary(chord4.getEntry());
        chord4.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				chord4.setSummary(arrayChords[Integer.parseInt((String)newValue)]);
				return true;
			}
		});
        
        chord5 = (ListPreference) findPreference("chord5");
        chord5.setSummary(chord5.getEntry());
        chord5.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				chord5.setSummary(arrayChords[Integer.parseInt((String)newValue)]);
				return true;
			}
		});
        
        chord6 = (ListPreference) findPreference("chord6");
        chord6.setSummary(chord6.getEntry());
        chord6.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				chord6.setSummary(arrayChords[Integer.parseInt((String)newValue)]);
				return true;
			}
		});
        
        chord7 = (ListPreference) findPreference("chord7");
        chord7.setSummary(chord7.getEntry());
        chord7.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				chord7.setSummary(arrayChords[Integer.parseInt((String)newValue)]);
				return true;
			}
		});
    }
}
