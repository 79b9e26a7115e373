/*
 * Loads a set of guitar samples plus intro, metronome, stick, noise and loop sounds into one
 * SoundManager, and plays them as notes on a six-string guitar. play turns a string and fret into
 * a semitone index (D_1 to E_5), and playNote picks the nearest sample and pitch-shifts it with
 * genRate. Every started stream id is pushed into a per-sound Pilha and into the shared
 * pilhaGeral, and any id their add returns is stopped, so those stacks govern how many streams
 * stay alive. load must run (the constructor does it) before any play call, and must run again
 * after release because release nulls the manager.
 */
package br.com.dalvelio.realguitar;

import android.content.Context;
import android.media.SoundPool;

import java.io.IOException;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.audio.sound.SoundManager;

public class Sounds {

	private Context context;
	/**
	 * Replaced by a fresh zero-permit semaphore before each asset in load; the listener built
	 * there reads this field when its callback fires, so it releases whichever semaphore belongs
	 * to the asset currently being waited on.
	 */
	Semaphore semaphore;
	/**
	 * Recreated by every load call and set to null by release, so every play method needs load to
	 * have run since the last release.
	 */
	private SoundManager soundManager;
	private Base base;

	/**
	 * Base samples; playNote plays each at rates a few semitones up or down to cover the notes
	 * between them, so one sample serves three or more frets.
	 */
	private Sound fSound1;
	private Sound gSharp1;
	private Sound bSound1;
	private Sound dSound2;
	private Sound fSound2;
	private Sound gSharp2;
	private Sound bSound2;
	private Sound dSound3;
	private Sound fSound3;
	private Sound gSharp3;
	private Sound bSound3;
	private Sound dSound4;
	private Sound fSound4;
	private Sound gSharp4;
	private Sound bSound4;

	private Sound metroHead;
	private Sound metroNormal;
	private Sound noise;

	/**
	 * Stream id of the note each string last started; 0 until that string plays, and used to
	 * pause, mute or stop that string's sound.
	 */
	private int lastIdString6 = 0;
	private int lastIdString5 = 0;
	private int lastIdString4 = 0;
	private int lastIdString3 = 0;
	private int lastIdString2 = 0;
	private int lastIdString1 = 0;

	/**
	 * Wall-clock millis of the last played note or loop; a stop request or a mute on a new note is
	 * only honoured when more than 100 ms have passed since then.
	 */
	private long lastPlay = 0;

	private Sound intro;
	private Sound loop;
	private Sound stick;

	/**
	 * Set once playIntro succeeds; from then on load skips loading intro.ogg.
	 */
	private boolean introWasPlayed = false;
	/**
	 * An empty string means no loop; load reloads a non-empty name into the new SoundManager.
	 */
	private String lastLoopName = "";

	/**
	 * One stack per string; each new stream id from that string goes in, and any id add gives back
	 * is stopped.
	 */
	private Pilha pilhaString6;
	private Pilha pilhaString5;
	private Pilha pilhaString4;
	private Pilha pilhaString3;
	private Pilha pilhaString2;
	private Pilha pilhaString1;
	private Pilha pilhaNoise;
	private Pilha loopPilha;
	private Pilha stickPilha;
	private Pilha metroHeadPilha;
	private Pilha metroNormalPilha;
	/**
	 * Shared by every sound type, so adding any stream here can stop a stream of another sound.
	 */
	private PilhaGeral pilhaGeral;

	/**
	 * Both are 99; play tests the fret for STOP_STRING first, so a loop request with fret 99 takes
	 * the stop branch and stopString then matches no string.
	 */
	public static final int STOP_STRING = 99;
	public static final int LOOP = 99;

	// Frequency ratio of one semitone (2^(1/12))
	private static final float K = 1.0594631F;

	public Sounds(Context context, Base base) {
		this.context = context;
		this.base = base;

		pilhaString6 = new Pilha();
		pilhaString5 = new Pilha();
		pilhaString4 = new Pilha();
		pilhaString3 = new Pilha();
		pilhaString2 = new Pilha();
		pilhaString1 = new Pilha();
		pilhaNoise = new Pilha();
		loopPilha = new Pilha();
		stickPilha = new Pilha();
		pilhaGeral = new PilhaGeral();
		metroHeadPilha = new Pilha();
		metroNormalPilha = new Pilha();

		load();
	}

	/**
	 * Returns K to the power of the offset, e.g. -3 gives about 0.8409, 1 gives 1.0595 and 12
	 * gives 2.0, used as the playback rate to shift a sample by that many semitones.
	 */
	public static float genRate(int semitoneOffset) {
		return (float) Math.pow(K, semitoneOffset);
	}

	/**
	 * Maps a semitone index from the constants below to a sample and rate and returns the new
	 * stream id; a sample field still null throws NullPointerException here, which playStream
	 * catches.
	 */
	private int playNote(int idSound) {
		// Maps the 0 to 90 guitar volume preference onto 0.1 to 1.0: 0 gives 0.1, 45 gives 0.55,
		// 90 gives 1.0; anything above 90 is clamped to 1.
		float volume = (Preferences.getGuitarVolume() * 0.9f / 90) + 0.1f;
		if (volume > 1) {
			volume = 1;
		}

		int streamId = 0;
		float rate = 1;
		// Indices 0 to 5 use fSound1 shifted -3 to +2 and 6 to 10 use bSound1 shifted -3 to +1, so
		// the lowest sample covers six notes.
		switch (idSound) {
		case 0:
			rate = genRate(-3);
			streamId = fSound1.playComplete(volume, volume, rate);
			break;
		case 1:
			rate = genRate(-2);
			streamId = fSound1.playComplete(volume, volume, rate);
			break;
		case 2:
			rate = genRate(-1);
			streamId = fSound1.playComplete(volume, volume, rate);
			break;
		case 3:
			rate = genRate(0);
			streamId = fSound1.playComplete(volume, volume, rate);
			break;
		case 4:
			rate = genRate(1);
			streamId = fSound1.playComplete(volume, volume, rate);
			break;
		case 5:
			rate = genRate(2);
			streamId = fSound1.playComplete(volume, volume, rate);
			break;
		case 6:
			rate = genRate(-3);
			streamId = bSound1.playComplete(volume, volume, rate);
			break;
		case 7:
			rate = genRate(-2);
			streamId = bSound1.playComplete(volume, volume, rate);
			break;
		case 8:
			rate = genRate(-1);
			streamId = bSound1.playComplete(volume, volume, rate);
			break;
		case 9:
			rate = genRate(0);
			streamId = bSound1.playComplete(volume, volume, rate);
			break;
		case 10:
			rate = genRate(1);
			streamId = bSound1.playComplete(volume, volume, rate);
			break;
		// From index 11 to 46 each sample covers three notes at -1, 0 and +1 semitone; index 24
		// (D_3), for example, plays dSound3 unshifted at rate 1.0.
		case 11:
			rate = genRate(-1);
			streamId = dSound2.playComplete(volume, volume, rate);
			break;
		case 12:
			rate = genRate(0);
			streamId = dSound2.playComplete(volume, volume, rate);
			break;
		case 13:
			rate = genRate(1);
			streamId = dSound2.playComplete(volume, volume, rate);
			break;
		case 14:
			rate = genRate(-1);
			streamId = fSound2.playComplete(volume, volume, rate);
			break;
		case 15:
			rate = genRate(0);
			streamId = fSound2.playComplete(volume, volume, rate);
			break;
		case 16:
			rate = genRate(1);
			streamId = fSound2.playComplete(volume, volume, rate);
			break;
		case 17:
			rate = genRate(-1);
			streamId = gSharp2.playComplete(volume, volume, rate);
			break;
		case 18:
			rate = genRate(0);
			streamId = gSharp2.playComplete(volume, volume, rate);
			break;
		case 19:
			rate = genRate(1);
			streamId = gSharp2.playComplete(volume, volume, rate);
			break;
		case 20:
			rate = genRate(-1);
			streamId = bSound2.playComplete(volume, volume, rate);
			break;
		case 21:
			rate = genRate(0);
			streamId = bSound2.playComplete(volume, volume, rate);
			break;
		case 22:
			rate = genRate(1);
			streamId = bSound2.playComplete(volume, volume, rate);
			break;
		case 23:
			rate = genRate(-1);
			streamId = dSound3.playComplete(volume, volume, rate);
			break;
		case 24:
			rate = genRate(0);
			streamId = dSound3.playComplete(volume, volume, rate);
			break;
		case 25:
			rate = genRate(1);
			streamId = dSound3.playComplete(volume, volume, rate);
			break;
		case 26:
			rate = genRate(-1);
			streamId = fSound3.playComplete(volume, volume, rate);
			break;
		case 27:
			rate = genRate(0);
			streamId = fSound3.playComplete(volume, volume, rate);
			break;
		case 28:
			rate = genRate(1);
			streamId = fSound3.playComplete(volume, volume, rate);
			break;
		case 29:
			rate = genRate(-1);
			streamId = gSharp3.playComplete(volume, volume, rate);
			break;
		case 30:
			rate = genRate(0);
			streamId = gSharp3.playComplete(volume, volume, rate);
			break;
		case 31:
			rate = genRate(1);
			streamId = gSharp3.playComplete(volume, volume, rate);
			break;
		case 32:
			rate = genRate(-1);
			streamId = bSound3.playComplete(volume, volume, rate);
			break;
		case 33:
			rate = genRate(0);
			streamId = bSound3.playComplete(volume, volume, rate);
			break;
		case 34:
			rate = genRate(1);
			streamId = bSound3.playComplete(volume, volume, rate);
			break;
		case 35:
			rate = genRate(-1);
			streamId = dSound4.playComplete(volume, volume, rate);
			break;
		case 36:
			rate = genRate(0);
			streamId = dSound4.playComplete(volume, volume, rate);
			break;
		case 37:
			rate = genRate(1);
			streamId = dSound4.playComplete(volume, volume, rate);
			break;
		case 38:
			rate = genRate(-1);
			streamId = fSound4.playComplete(volume, volume, rate);
			break;
		case 39:
			rate = genRate(0);
			streamId = fSound4.playComplete(volume, volume, rate);
			break;
		case 40:
			rate = genRate(1);
			streamId = fSound4.playComplete(volume, volume, rate);
			break;
		case 41:
			rate = genRate(-1);
			streamId = gSharp4.playComplete(volume, volume, rate);
			break;
		case 42:
			rate = genRate(0);
			streamId = gSharp4.playComplete(volume, volume, rate);
			break;
		case 43:
			rate = genRate(1);
			streamId = gSharp4.playComplete(volume, volume, rate);
			break;
		case 44:
			rate = genRate(-1);
			streamId = bSound4.playComplete(volume, volume, rate);
			break;
		case 45:
			rate = genRate(0);
			streamId = bSound4.playComplete(volume, volume, rate);
			break;
		case 46:
			rate = genRate(1);
			streamId = bSound4.playComplete(volume, volume, rate);
			break;
		// The top four notes reuse bSound4 shifted up to +5 semitones, index 50 (E_5) playing at
		// about 1.3348.
		case 47:
			rate = genRate(2);
			streamId = bSound4.playComplete(volume, volume, rate);
			break;
		case 48:
			rate = genRate(3);
			streamId = bSound4.playComplete(volume, volume, rate);
			break;
		case 49:
			rate = genRate(4);
			streamId = bSound4.playComplete(volume, volume, rate);
			break;
		case 50:
			rate = genRate(5);
			streamId = bSound4.playComplete(volume, volume, rate);
			break;
		}

		// Stays 0 for any index outside 0 to 50, which stopStream later treats as no stream.
		return streamId;
	}

	/**
	 * Semitone indexes from D_1 = 0 up to E_5 = 50, one per semitone, matching the cases of
	 * playNote.
	 */
	public static final int D_1 = 0;
	public static final int D_SHARP_1 = 1;
	public static final int E_1 = 2;
	public static final int F_1 = 3;
	public static final int F_SHARP_1 = 4;
	public static final int G_1 = 5;
	public static final int G_SHARP_1 = 6;
	public static final int A_1 = 7;
	public static final int A_SHARP_1 = 8;
	public static final int B_1 = 9;
	public static final int C_2 = 10;
	public static final int C_SHARP_2 = 11;
	public static final int D_2 = 12;
	public static final int D_SHARP_2 = 13;
	public static final int E_2 = 14;
	public static final int F_2 = 15;
	public static final int F_SHARP_2 = 16;
	public static final int G_2 = 17;
	public static final int G_SHARP_2 = 18;
	public static final int A_2 = 19;
	public static final int A_SHARP_2 = 20;
	public static final int B_2 = 21;
	public static final int C_3 = 22;
	public static final int C_SHARP_3 = 23;
	public static final int D_3 = 24;
	public static final int D_SHARP_3 = 25;
	public static final int E_3 = 26;
	public static final int F_3 = 27;
	public static final int F_SHARP_3 = 28;
	public static final int G_3 = 29;
	public static final int G_SHARP_3 = 30;
	public static final int A_3 = 31;
	public static final int A_SHARP_3 = 32;
	public static final int B_3 = 33;
	public static final int C_4 = 34;
	public static final int C_SHARP_4 = 35;
	public static final int D_4 = 36;
	public static final int D_SHARP_4 = 37;
	public static final int E_4 = 38;
	public static final int F_4 = 39;
	public static final int F_SHARP_4 = 40;
	public static final int G_4 = 41;
	public static final int G_SHARP_4 = 42;
	public static final int A_4 = 43;
	public static final int A_SHARP_4 = 44;
	public static final int B_4 = 45;
	public static final int C_5 = 46;
	public static final int C_SHARP_5 = 47;
	public static final int D_5 = 48;
	public static final int D_SHARP_5 = 49;
	public static final int E_5 = 50;

	/**
	 * Plays a fret on a string, plays the loop when stringNumber is LOOP, or silences a string
	 * when fret is STOP_STRING, then records the call through base.gravarNota.
	 */
	public void play(int stringNumber, int fret, boolean staccato) {
		long now = Calendar.getInstance().getTimeInMillis();

		// A stop arriving within 100 ms of the last note is ignored, so a quick stop right after a
		// strum does not cut the notes just started.
		if (fret == Sounds.STOP_STRING) {
			if ((now - lastPlay) > 100) {
				stopString(stringNumber);
			}

		} else {
			// Notes less than 100 ms apart are not muted, which lets a strummed chord ring
			// together; a later note mutes all six strings first unless staccato is true.
			if (!staccato) {
				if ((now - lastPlay) > 100) {
					muteAll();
				}
			}
			// Only notes and loops update this; stop requests do not.
			lastPlay = now;

			if (stringNumber != Sounds.LOOP) {
				int idNote;
				// The fret is added to the open-string index, e.g. string 5 fret 3 gives A_1 + 3 =
				// 10, which playNote plays as bSound1 at genRate(1); string 1 frets above 24
				// exceed index 50 and give no sound.
				switch (stringNumber) {
				case 1:
					idNote = fret + Sounds.E_3;
					lastIdString1 = playStream(idNote, lastIdString1, pilhaString1);
					break;

				case 2:
					idNote = fret + Sounds.B_2;
					lastIdString2 = playStream(idNote, lastIdString2, pilhaString2);
					break;

				case 3:
					idNote = fret + Sounds.G_2;
					lastIdString3 = playStream(idNote, lastIdString3, pilhaString3);
					break;

				case 4:
					idNote = fret + Sounds.D_2;
					lastIdString4 = playStream(idNote, lastIdString4, pilhaString4);
					break;

				case 5:
					idNote = fret + Sounds.A_1;
					lastIdString5 = playStream(idNote, lastIdString5, pilhaString5);
					break;

				case 6:
					idNote = fret + Sounds.E_1;
					lastIdString6 = playStream(idNote, lastIdString6, pilhaString6);
					break;
				}
			} else if (loop != null) {
				float volume = (Preferences.getLoopsVolume() * 0.9f / 90) + 0.1f;
				if (volume > 1) {
					volume = 1;
				}
				stopStream(loopPilha.add(loop.playComplete(volume, volume, 1)));
			}
		}

		// Called for every request, including stops and loop plays, with the raw string and fret.
		base.gravarNota(stringNumber, fret);
	}

	/**
	 * Id 0 marks no stream (unstarted strings, unmatched notes, filler entries), so it is never
	 * passed to the pool.
	 */
	private void stopStream(int id) {
		if (id != 0) {
			soundManager.getSoundPool().stop(id);
		}
	}

	/**
	 * Pauses the string's previous stream so one string sounds one note at a time, starts the new
	 * note, and feeds its id to both the string's stack and the shared stack, stopping whatever
	 * ids they return.
	 */
	private int playStream(int idNote, int lastId, Pilha pilhaStream) {
		soundManager.getSoundPool().pause(lastId);
		int idCurrentStream = 0;
		// A missing sample leaves the id 0 instead of aborting the call, so the stacks still
		// receive an entry.
		try {
			idCurrentStream = playNote(idNote);
		} catch (NullPointerException e) {
		}

		int idUltimoStream2;
		// The returned id is stopped at once, so the stack decides when older streams of this
		// string end.
		idUltimoStream2 = pilhaStream.add(idCurrentStream);
		stopStream(idUltimoStream2);

		idUltimoStream2 = pilhaGeral.add(idCurrentStream);
		stopStream(idUltimoStream2);

		return idCurrentStream;
	}

	/**
	 * Sets each string's last stream to zero volume rather than stopping it; the stream keeps its
	 * slot until a stack or the pool ends it.
	 */
	public void muteAll() {
		soundManager.getSoundPool().setVolume(lastIdString6, 0, 0);
		soundManager.getSoundPool().setVolume(lastIdString5, 0, 0);
		soundManager.getSoundPool().setVolume(lastIdString4, 0, 0);
		soundManager.getSoundPool().setVolume(lastIdString3, 0, 0);
		soundManager.getSoundPool().setVolume(lastIdString2, 0, 0);
		soundManager.getSoundPool().setVolume(lastIdString1, 0, 0);
	}

	/**
	 * Silences the string by volume like muteAll; string numbers outside 1 to 6 do nothing.
	 */
	private void stopString(int stringNumber) {
		switch (stringNumber) {
		case 1:
			soundManager.getSoundPool().setVolume(lastIdString1, 0, 0);
			break;

		case 2:
			soundManager.getSoundPool().setVolume(lastIdString2, 0, 0);
			break;

		case 3:
			soundManager.getSoundPool().setVolume(lastIdString3, 0, 0);
			break;

		case 4:
			soundManager.getSoundPool().setVolume(lastIdString4, 0, 0);
			break;

		case 5:
			soundManager.getSoundPool().setVolume(lastIdString5, 0, 0);
			break;

		case 6:
			soundManager.getSoundPool().setVolume(lastIdString6, 0, 0);
			break;
		}
	}

	/**
	 * Builds a new SoundManager and loads every asset one by one, waiting for each to finish
	 * loading before the next; it blocks the calling thread for up to two seconds per asset.
	 */
	public void load() {
		String prefixoGuitarra = "";
		// Guitar preference 0, 1 or 2 selects the sample prefix; any other value leaves it empty,
		// so asset names start with an underscore.
		switch (Preferences.getGuitar()) {
		case 0:
			prefixoGuitarra = "acguitar";
			break;
		case 1:
			prefixoGuitarra = "clnguitar";
			break;
		case 2:
			prefixoGuitarra = "dstguitar";
			break;
		}

		// The argument is the maximum number of simultaneous streams; Loops receives the same
		// manager so both share one pool.
		soundManager = new SoundManager(12);
		Loops.setSoundManager(soundManager);

		// An IOException from any asset ends the whole load, leaving the remaining sample fields
		// as they were (null on first load).
		try {
			// loadLoop runs here because the new manager holds none of the sounds loaded into the
			// previous one.
			if (!lastLoopName.equals("")) {
				loadLoop(lastLoopName);
			} else {
				loop = null;
			}

			// One listener serves every asset below; addSound registers each sound id with it, and
			// its callback releases the semaphore field.
			OnLoadCompleteListener listener = new OnLoadCompleteListener(soundManager.getSoundPool()) {
				@Override
				public void onLoadComplete(SoundPool soundPool, int arg1, int arg2) {
					semaphore.release();
				}
			};

			// Once the intro has played, later reloads skip it.
			if (!introWasPlayed) {
				semaphore = new Semaphore(0);
				intro = SoundFactory.createSoundFromAsset(soundManager, context, "intro.ogg");
				listener.addSound(intro.getSoundId());
				try {
					// The result is ignored: if the load takes over two seconds the method moves
					// on with the sound possibly not ready.
					semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

			semaphore = new Semaphore(0);
			metroHead = SoundFactory.createSoundFromAsset(soundManager, context, "metro_head.ogg");
			listener.addSound(metroHead.getSoundId());
			try {
				semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			semaphore = new Semaphore(0);
			metroNormal = SoundFactory.createSoundFromAsset(soundManager, context, "metro_normal.ogg");
			listener.addSound(metroNormal.getSoundId());
			try {
				semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			semaphore = new Semaphore(0);
			stick = SoundFactory.createSoundFromAsset(soundManager, context, "stick.ogg");
			listener.addSound(stick.getSoundId());
			try {
				semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			semaphore = new Semaphore(0);
			noise = SoundFactory.createSoundFromAsset(soundManager, context, "noise.ogg");
			listener.addSound(noise.getSoundId());
			try {
				semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// Guitar samples follow, named from the prefix, e.g. prefix acguitar gives
			// acguitar_f_1.ogg.
			semaphore = new Semaphore(0);
			fSound1 = SoundFactory.createSoundFromAsset(soundManager, context, prefixoGuitarra + "_f_1.ogg");
			listener.addSound(fSound1.getSoundId());
			try {
				semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			semaphore = new Semaphore(0);
			gSharp1 = SoundFactory.createSoundFromAsset(soundManager, context, prefixoGuitarra + "_g_sharp_1.ogg");
			listener.addSound(gSharp1.getSoundId());
			try {
				semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			semaphore = new Semaphore(0);
			bSound1 = SoundFactory.createSoundFromAsset(soundManager, context, prefixoGuitarra + "_b_1.ogg");
			listener.addSound(bSound1.getSoundId());
			try {
				semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			semaphore = new Semaphore(0);
			dSound2 = SoundFactory.createSoundFromAsset(soundManager, context, prefixoGuitarra + "_d_2.ogg");
			listener.addSound(dSound2.getSoundId());
			try {
				semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			semaphore = new Semaphore(0);
			fSound2 = SoundFactory.createSoundFromAsset(soundManager, context, prefixoGuitarra + "_f_2.ogg");
			listener.addSound(fSound2.getSoundId());
			try {
				semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			semaphore = new Semaphore(0);
			gSharp2 = SoundFactory.createSoundFromAsset(soundManager, context, prefixoGuitarra + "_g_sharp_2.ogg");
			listener.addSound(gSharp2.getSoundId());
			try {
				semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			semaphore = new Semaphore(0);
			bSound2 = SoundFactory.createSoundFromAsset(soundManager, context, prefixoGuitarra + "_b_2.ogg");
			listener.addSound(bSound2.getSoundId());
			try {
				semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			semaphore = new Semaphore(0);
			dSound3 = SoundFactory.createSoundFromAsset(soundManager, context, prefixoGuitarra + "_d_3.ogg");
			listener.addSound(dSound3.getSoundId());
			try {
				semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			semaphore = new Semaphore(0);
			fSound3 = SoundFactory.createSoundFromAsset(soundManager, context, prefixoGuitarra + "_f_3.ogg");
			listener.addSound(fSound3.getSoundId());
			try {
				semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			semaphore = new Semaphore(0);
			gSharp3 = SoundFactory.createSoundFromAsset(soundManager, context, prefixoGuitarra + "_g_sharp_3.ogg");
			listener.addSound(gSharp3.getSoundId());
			try {
				semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			semaphore = new Semaphore(0);
			bSound3 = SoundFactory.createSoundFromAsset(soundManager, context, prefixoGuitarra + "_b_3.ogg");
			listener.addSound(bSound3.getSoundId());
			try {
				semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			semaphore = new Semaphore(0);
			dSound4 = SoundFactory.createSoundFromAsset(soundManager, context, prefixoGuitarra + "_d_4.ogg");
			listener.addSound(dSound4.getSoundId());
			try {
				semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			semaphore = new Semaphore(0);
			fSound4 = SoundFactory.createSoundFromAsset(soundManager, context, prefixoGuitarra + "_f_4.ogg");
			listener.addSound(fSound4.getSoundId());
			try {
				semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			semaphore = new Semaphore(0);
			gSharp4 = SoundFactory.createSoundFromAsset(soundManager, context, prefixoGuitarra + "_g_sharp_4.ogg");
			listener.addSound(gSharp4.getSoundId());
			try {
				semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			semaphore = new Semaphore(0);
			bSound4 = SoundFactory.createSoundFromAsset(soundManager, context, prefixoGuitarra + "_b_4.ogg");
			listener.addSound(bSound4.getSoundId());
			try {
				semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		} catch (IOException e) {
		}

	}

	/**
	 * Plays the intro through pilhaGeral; any exception, such as a null intro, is swallowed and
	 * leaves introWasPlayed false, so the next load tries again.
	 */
	public void playIntro() {
		try {
			int id = intro.playStream();
			stopStream(pilhaGeral.add(id));
			introWasPlayed = true;
		} catch (Exception e) {
		}
	}

	/**
	 * Plays the noise sample at the guitar volume and a random pitch, tracked in its own stack and
	 * the shared one; failures are ignored.
	 */
	public void playNoise() {
		float volume = (Preferences.getGuitarVolume() * 0.9f / 90) + 0.1f;
		if (volume > 1) {
			volume = 1;
		}
		// nextInt(3) yields 0, 1 or 2, so the rate is 1.0, about 1.0595 or about 1.1225.
		float rate = genRate(new Random().nextInt(3));

		try {
			int streamNoise = noise.playComplete(volume, volume, rate);
			stopStream(pilhaNoise.add(streamNoise));
			stopStream(pilhaGeral.add(streamNoise));
		} catch (Exception e) {
		}
	}

	/**
	 * Frees all loaded sounds; any play method called before the next load throws on the null
	 * manager.
	 */
	public void release() {
		soundManager.releaseAll();
		soundManager = null;
		System.gc();
	}

	/**
	 * Stores the name before loading, so a failed load still makes the next load retry it, then
	 * loads name.ogg and waits for it; needs a live soundManager.
	 */
	public void loadLoop(String loopName) {
		lastLoopName = loopName;
		final Semaphore semaphore = new Semaphore(0);
		OnLoadCompleteListener listener = new OnLoadCompleteListener(soundManager.getSoundPool()) {
			@Override
			public void onLoadComplete(SoundPool arg0, int arg1, int arg2) {
				semaphore.release();
			}
		};

		try {
			// A missing asset clears loop, so play skips the loop branch.
			loop = SoundFactory.createSoundFromAsset(soundManager, context, loopName + ".ogg");
		} catch (IOException e) {
			loop = null;
			return;
		}

		listener.addSound(loop.getSoundId());
		try {
			// Allows up to five seconds for the loop, longer than the two seconds used for other
			// assets.
			semaphore.tryAcquire(5000, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plays the stick sample at full volume and normal rate, tracked in stickPilha and pilhaGeral;
	 * errors are swallowed.
	 */
	public void playStick() {
		try {
			int id = stick.playComplete(1, 1, 1);
			stopStream(stickPilha.add(id));
			stopStream(pilhaGeral.add(id));
		} catch (Exception e) {
		}
	}

	/**
	 * Plays the head sample when head is true, else the normal click, each in its own stack, both
	 * in pilhaGeral.
	 */
	public void playMetro(boolean head) {
		try {
			int id;
			if (head) {
				id = metroHead.playComplete(1, 1, 1);
				stopStream(metroHeadPilha.add(id));
			} else {
				id = metroNormal.playComplete(1, 1, 1);
				stopStream(metroNormalPilha.add(id));
			}
			stopStream(pilhaGeral.add(id));
		} catch (Exception e) {
		}
	}

	/**
	 * Pushes six zero ids into loopPilha and stops each id it returns; the zeros themselves are
	 * skipped by stopStream, so only real loop streams handed back are stopped.
	 */
	public void stopLoop() {
		if (loop != null) {
			stopStream(loopPilha.add(0));
			stopStream(loopPilha.add(0));
			stopStream(loopPilha.add(0));
			stopStream(loopPilha.add(0));
			stopStream(loopPilha.add(0));
			stopStream(loopPilha.add(0));
		}
	}
}
