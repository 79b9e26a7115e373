/*
 * Records a guitar performance to an MP3 file through native methods backed by FMOD and LAME
 * libraries. A session runs in order: start checks free space, sets the temporary WAV and target
 * MP3 paths, initializes FMOD and the native generator, loads the guitar samples and begins
 * recording. playNote then turns each string and fret into a sample index and pitch for the native
 * player. The session ends with either stop, which cancels and deletes the WAV, or finish, which
 * completes the MP3, registers it with the media scanner and reports whether the file exists.
 */
package br.com.dalvelio.realguitar;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import java.io.File;
import java.util.Calendar;

import org.fmod.FMOD;

public class Mp3Generator {
	
	/**
	 * Static so the native libraries are loaded at most once per process, even across instances.
	 */
	private static boolean libsLoaded = false;
	
	/**
	 * Guards stop so the native cancel and FMOD.close run once; finish clears it too, so a later
	 * stop does not cancel a finished recording.
	 */
	private boolean recording = false;
	private String wavPath;
	private String mp3Path;
	/**
	 * Time of the last played note; releases and mutes compare against it with a 100 ms window.
	 */
	private long lastNoteTime;
	private Context context;

	public boolean start(Context context, String fileName, long estimatedSize, String sfxName) {
		this.context = context;
		
		recording = true;
		
		// Carregar lib JNI, se necessário.
		if (!libsLoaded) {
			System.loadLibrary("fmod");
			System.loadLibrary("mp3generator");
			System.loadLibrary("mp3lame");
			libsLoaded = true;
		}
		
		// Verifica se há espaço suficiente para gravar.
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());    
	    long blockSize = statFs.getBlockSize();
	    long availableBlocks = statFs.getAvailableBlocks();
	    // Free space in KB; for example 1,000 blocks of 4,096 bytes gives 4,000 KB.
	    long availableSize = availableBlocks * blockSize / 1024; //in Kb

	    // The MP3 is assumed to take 20% of estimatedSize, compared in KB; an estimate of 10,000
	    // needs 2,000 KB, and the message shows 2,000 / 1,024 rounded, which is 2.
	    if ((estimatedSize * 0.20f) > availableSize) { // Considerando que o tamanho do mp3 é de 20% do tamanho estimado.
	    	Toast.makeText(context, String.format(context.getResources().getString(R.string.record_insufficient_space), Math.round((estimatedSize * 0.20f) / 1024)), Toast.LENGTH_LONG).show();
	    	return false;
	    }
		
		String appName = context.getResources().getString(R.string.app_name);
		// The WAV has a fixed name under tmp, so each recording overwrites the last temporary
		// file.
		wavPath = Environment.getExternalStorageDirectory() + File.separator + "tmp" + File.separator + appName + ".wav";
		mp3Path = Environment.getExternalStorageDirectory() + File.separator + "Music" + File.separator + appName + File.separator + appName + " - " + fileName + ".mp3";
		
	    // Both folders are created before the native generator is given paths inside them.
	    new File(Environment.getExternalStorageDirectory() + File.separator + "tmp" + File.separator).mkdirs();
	    new File(Environment.getExternalStorageDirectory() + File.separator + "Music" + File.separator + appName + File.separator).mkdirs();
	    
	    FMOD.init(context);
		
		// Init must come before loading sounds, and sounds before starting, since start expects
		// the generator and samples to be ready.
		mp3GeneratorInit(wavPath, mp3Path, appName);
		
		loadSounds(sfxName);
		
		mp3GeneratorStart();
		
		return true;
	}
	
	private void loadSounds(String sfxName) {
		String guitar = "";
		
		// Values 0, 1 and 2 pick the acoustic, clean or distorted sample set; any other value
		// leaves the prefix empty, giving names such as "_f_1.ogg".
		switch(GuitarSettings.getMilaNia()) {
		case 0:
			guitar = "sfx/acguitar"; break;
		case 1:
			guitar = "sfx/clnguitar"; break;
		case 2:
			guitar = "sfx/dstguitar"; break;
		}
		
		// Samples sit at indices 3, 6, ..., 45, one every three notes; playNote reaches the notes
		// in between by shifting pitch from the nearest sample.
		mp3GeneratorLoadSound( 3, guitar + "_f_1.ogg");
		mp3GeneratorLoadSound( 6, guitar + "_g_sharp_1.ogg");
		mp3GeneratorLoadSound( 9, guitar + "_b_1.ogg");
		mp3GeneratorLoadSound(12, guitar + "_d_2.ogg");
		mp3GeneratorLoadSound(15, guitar + "_f_2.ogg");
		mp3GeneratorLoadSound(18, guitar + "_g_sharp_2.ogg");
		mp3GeneratorLoadSound(21, guitar + "_b_2.ogg");
		mp3GeneratorLoadSound(24, guitar + "_d_3.ogg");
		mp3GeneratorLoadSound(27, guitar + "_f_3.ogg");
		mp3GeneratorLoadSound(30, guitar + "_g_sharp_3.ogg");
		mp3GeneratorLoadSound(33, guitar + "_b_3.ogg");
		mp3GeneratorLoadSound(36, guitar + "_d_4.ogg");
		mp3GeneratorLoadSound(39, guitar + "_f_4.ogg");
		mp3GeneratorLoadSound(42, guitar + "_g_sharp_4.ogg");
		mp3GeneratorLoadSound(45, guitar + "_b_4.ogg");
		
		if (sfxName != null) {
			// Index 99 is kept for the optional extra effect sound, played when the string is 99.
			mp3GeneratorLoadSound(99, "sfx/" + sfxName + ".ogg");
		}
	}
	
	public void playNote(int string, int fret, boolean sustain) {
		int note;
		
		long currentTime = Calendar.getInstance().getTimeInMillis();
		
		// Fret 99 is a string release: it stops the string only when more than 100 ms have passed
		// since the last note, so a release right after a strum does not cut the sound.
		if (fret == 99) {
			if ((currentTime - lastNoteTime) > 100) {
				mp3GeneratorStopString(string);
			}
			
			return;
		}
		else {
			// A non-sustained note more than 100 ms after the previous one mutes everything; notes
			// closer together, as in a strum, ring together.
			if (!sustain && ((currentTime - lastNoteTime) > 100)) {
				mp3GeneratorMuteAll();
			}
			
			lastNoteTime = currentTime;
		}
		
		// Converte corda e traste em índice de nota.
		switch(string) {
			// Each string adds an offset to the fret; for example string 5, fret 3 gives note 10.
			case 6: note = fret + 2; break;
			case 5: note = fret + 7; break;
			case 4: note = fret + 12; break;
			case 3: note = fret + 17; break;
			case 2: note = fret + 21; break;
			case 1: note = fret + 26; break;		
			// String 99 maps straight to the effect sound, and unknown strings fall to note 0.
			case 99: note = 99; break;
			default: note = 0; break;
		}
		
		float pitch = 1.0f;
		int guitarNote = 0;
		
		// Each sample index k serves notes k-1, k and k+1 with offsets -1, 0 and +1; notes 0 to 4
		// use sample 3 with offsets -3 to +1, and notes 46 to 50 use sample 45 with +1 to +5. Note
		// 10 therefore plays sample 9 with offset +1. Notes outside 0 to 50 and 99 keep pitch 1.0
		// and index 0.
		switch (note) {
		case 0: pitch = PitchCalculator.getPitch(-3); guitarNote = 3; break;
		case 1: pitch = PitchCalculator.getPitch(-2); guitarNote = 3; break;
		case 2: pitch = PitchCalculator.getPitch(-1); guitarNote = 3; break;
		case 3: pitch = PitchCalculator.getPitch(0); guitarNote = 3; break;
		case 4: pitch = PitchCalculator.getPitch(1); guitarNote = 3; break;
		case 5: pitch = PitchCalculator.getPitch(-1); guitarNote = 6; break;
		case 6: pitch = PitchCalculator.getPitch(0); guitarNote = 6; break;
		case 7: pitch = PitchCalculator.getPitch(1); guitarNote = 6; break;
		case 8: pitch = PitchCalculator.getPitch(-1); guitarNote = 9; break;
		case 9: pitch = PitchCalculator.getPitch(0); guitarNote = 9; break;
		case 10: pitch = PitchCalculator.getPitch(1); guitarNote = 9; break;
		case 11: pitch = PitchCalculator.getPitch(-1); guitarNote = 12; break;
		case 12: pitch = PitchCalculator.getPitch(0); guitarNote = 12; break;
		case 13: pitch = PitchCalculator.getPitch(1); guitarNote = 12; break;
		case 14: pitch = PitchCalculator.getPitch(-1); guitarNote = 15; break;
		case 15: pitch = PitchCalculator.getPitch(0); guitarNote = 15; break;
		case 16: pitch = PitchCalculator.getPitch(1); guitarNote = 15; break;
		case 17: pitch = PitchCalculator.getPitch(-1); guitarNote = 18; break;
		case 18: pitch = PitchCalculator.getPitch(0); guitarNote = 18; break;
		case 19: pitch = PitchCalculator.getPitch(1); guitarNote = 18; break;
		case 20: pitch = PitchCalculator.getPitch(-1); guitarNote = 21; break;
		case 21: pitch = PitchCalculator.getPitch(0); guitarNote = 21; break;
		case 22: pitch = PitchCalculator.getPitch(1); guitarNote = 21; break;
		case 23: pitch = PitchCalculator.getPitch(-1); guitarNote = 24; break;
		case 24: pitch = PitchCalculator.getPitch(0); guitarNote = 24; break;
		case 25: pitch = PitchCalculator.getPitch(1); guitarNote = 24; break;
		case 26: pitch = PitchCalculator.getPitch(-1); guitarNote = 27; break;
		case 27: pitch = PitchCalculator.getPitch(0); guitarNote = 27; break;
		case 28: pitch = PitchCalculator.getPitch(1); guitarNote = 27; break;
		case 29: pitch = PitchCalculator.getPitch(-1); guitarNote = 30; break;
		case 30: pitch = PitchCalculator.getPitch(0); guitarNote = 30; break;
		case 31: pitch = PitchCalculator.getPitch(1); guitarNote = 30; break;
		case 32: pitch = PitchCalculator.getPitch(-1); guitarNote = 33; break;
		case 33: pitch = PitchCalculator.getPitch(0); guitarNote = 33; break;
		case 34: pitch = PitchCalculator.getPitch(1); guitarNote = 33; break;
		case 35: pitch = PitchCalculator.getPitch(-1); guitarNote = 36; break;
		case 36: pitch = PitchCalculator.getPitch(0); guitarNote = 36; break;
		case 37: pitch = PitchCalculator.getPitch(1); guitarNote = 36; break;
		case 38: pitch = PitchCalculator.getPitch(-1); guitarNote = 39; break;
		case 39: pitch = PitchCalculator.getPitch(0); guitarNote = 39; break;
		case 40: pitch = PitchCalculator.getPitch(1); guitarNote = 39; break;
		case 41: pitch = PitchCalculator.getPitch(-1); guitarNote = 42; break;
		case 42: pitch = PitchCalculator.getPitch(0); guitarNote = 42; break;
		case 43: pitch = PitchCalculator.getPitch(1); guitarNote = 42; break;
		case 44: pitch = PitchCalculator.getPitch(-1); guitarNote = 45; break;
		case 45: pitch = PitchCalculator.getPitch(0); guitarNote = 45; break;
		case 46: pitch = PitchCalculator.getPitch(1); guitarNote = 45; break;
		case 47: pitch = PitchCalculator.getPitch(2); guitarNote = 45; break;
		case 48: pitch = PitchCalculator.getPitch(3); guitarNote = 45; break;
		case 49: pitch = PitchCalculator.getPitch(4); guitarNote = 45; break;
		case 50: pitch = PitchCalculator.getPitch(5); guitarNote = 45; break;
		case 99: pitch = PitchCalculator.getPitch(0); guitarNote = 99; break;
		}
		
		// The string number is passed as the channel, so each string plays on its own channel.
		mp3GeneratorSoundPlay(guitarNote, string, pitch);
	}
	
	public void stop() {
		try {
			if (recording) {
				recording = false;
				mp3GeneratorCancel();
				FMOD.close();
			}
		}
		catch(Exception ex) {
			// ignore
		}
		
		try {
			// If start returned before the paths were set, wavPath is null; new File then throws
			// and the catch absorbs it.
			new File(wavPath).delete();
		}
		catch(Exception ex) {
			// ignore
		}
	}
	
	public boolean finish() {
		recording = false;
		
		try {
			mp3GeneratorFinish();
			FMOD.close();
		}
		catch(Exception ex) {
			// ignore
		}
		
		// The scan runs even if the native finish failed, so the media store can pick up the new
		// MP3.
		MediaScannerConnection.scanFile(context, new String[] { mp3Path }, null, null);
		
	    try {
	    	new File(wavPath).delete();
	    }
	    catch(Exception ex) {
	    	// ignore
	    }
	    
	    // The existence of the MP3 is the only success signal returned to the caller.
	    return new File(mp3Path).exists();
	}
	
	public String getMp3Path() {
		// Null until start has set the paths.
		return mp3Path;
	}
	
	/**
	 * Called from start with the WAV path, the MP3 path and the app name, in that order.
	 */
	private native void mp3GeneratorInit(String fileName, String audioFile, String tag);
	private native void mp3GeneratorLoadSound(int index, String fileName);
	private native int mp3GeneratorSoundPlay(int index, int channel, float pitch);
	private native int mp3GeneratorStopString(int index);
	private native void mp3GeneratorMuteAll();
	private native void mp3GeneratorStart();
	private native void mp3GeneratorCancel();
	private native void mp3GeneratorFinish();
}
