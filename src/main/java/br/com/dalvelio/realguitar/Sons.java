/*
 * Plays the six string samples at a pitch set by playback rate. The activity sets the let-ring
 * flag and a fret offset. The per-string Pilha decides which stream id is stopped, and each note
 * is reported back to the base for recording.
 */
package br.com.dalvelio.realguitar;

import java.util.Calendar;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundManager;

public class Sons {
	/**
	 * playDirect raises this to the power casa to get the playback rate. casa 0 gives 1.0 and casa
	 * -5 gives about 0.75.
	 */
	private static final float K = 1.059463f;
	
	private Sound corda1;
	private Sound corda2;
	private Sound corda3;
	private Sound corda4;
	private Sound corda5;
	private Sound corda6;
	
	private SoundManager soundManager;
	private SoloActions base;
	
	private boolean isLetRing;
	private int casaOffset;

	private Pilha pilhaCorda1;
	private Pilha pilhaCorda2;
	private Pilha pilhaCorda3;
	private Pilha pilhaCorda4;
	private Pilha pilhaCorda5;
	private Pilha pilhaCorda6;

	private long lastPlay = 0;
	
	public Sons(SoundManager soundManager, SoloActions base){
		this.soundManager = soundManager;
		this.base = base;
	}
	
	public void setCorda1(Sound corda1) {
		this.corda1 = corda1;
		pilhaCorda1 = new Pilha();
	}

	public void setCorda2(Sound corda2) {
		this.corda2 = corda2;
		pilhaCorda2 = new Pilha();
		
	}

	public void setCorda3(Sound corda3) {
		this.corda3 = corda3;
		pilhaCorda3 = new Pilha();		
	}

	public void setCorda4(Sound corda4) {
		this.corda4 = corda4;
		pilhaCorda4 = new Pilha();		
	}

	public void setCorda5(Sound corda5) {
		this.corda5 = corda5;	
		pilhaCorda5 = new Pilha();		
	}

	public void setCorda6(Sound corda6) {
		this.corda6 = corda6;
		pilhaCorda6 = new Pilha();
	}
	
	public void setLetRing(boolean isLetRing) {
		this.isLetRing = isLetRing;
	}

	public void setCasaOffset(int casaOffset) {
		this.casaOffset = casaOffset;
	}

	public void play(int corda, int casa, boolean muteAll){
		// Pad frets are shifted by -5 plus the offset montarTela sets, 0 or 9, before reaching
		// playDirect.
		playDirect(corda, casa - 5 + casaOffset, muteAll);
	}
	
	public void playDirect(int corda, int casa, boolean muteAll){
		
		float rate = (float)Math.pow(K, casa);
		
		boolean stopedAll = false;
		
		Calendar dateTime = Calendar.getInstance();
		long currentPlay = dateTime.getTimeInMillis();
		// && binds before ||, so muteAll always silences all strings. With let ring off, a note
		// more than 100 ms after the previous one also does. lastPlay updates on every call, so
		// notes within 100 ms of each other ring together.
		if(!isLetRing && currentPlay - lastPlay > 100 || muteAll){
			stopAll();
			stopedAll = true;
		}
		lastPlay = currentPlay;
		
		switch(corda){
			case 1:
				playCorda(corda1, rate, !stopedAll, pilhaCorda1);
				break;
			case 2:
				playCorda(corda2, rate, !stopedAll, pilhaCorda2);
				break;
			case 3:
				playCorda(corda3, rate, !stopedAll, pilhaCorda3);
				break;
			case 4:
				playCorda(corda4, rate, !stopedAll, pilhaCorda4);
				break;
			case 5:
				playCorda(corda5, rate, !stopedAll, pilhaCorda5);
				break;
			case 6:
				playCorda(corda6, rate, !stopedAll, pilhaCorda6);
				break;
		}
		
		if(base != null){
			// The shifted casa is reported, so a saved take replays through playDirect at the same
			// pitch. A corda outside 1 to 6 plays nothing but is still reported.
			base.gravarNota(corda, casa);
		}
	}
	
	private synchronized void playCorda(Sound sound, float rate, boolean stop, Pilha pilha){
		if(stop){
			sound.pause();
		}
		
		sound.setRate(rate);
		int streamId = sound.playStream();
		// The stream id returned by Pilha.add is stopped in the sound pool right after the new
		// stream starts.
		int streamStop = pilha.add(streamId);

		soundManager.getSoundPool().stop(streamStop);
	}
	
	private synchronized void stopAll(){
		corda1.pause();
		corda2.pause();
		corda3.pause();
		corda4.pause();
		corda5.pause();
		corda6.pause();
	}
	
}
