/*
 * Keeps up to eight chord slots, numbered 1 to 8, each with its chord, its button sprite and a
 * ChordAutoplay derived from the chord. Callers fill slots through the setters, set how many are
 * in use with setQtdChords, then move the selection with selectChord or nextChord. A selection
 * change updates the button tiles, may trigger a button animation or a noise sound, and in mode 0
 * updates string alpha through Base. playChord turns a slot and a string number into a fret
 * number, and resetChords empties every slot and clears the selection.
 */
package br.com.dalvelio.realguitar.menu.chords.legacy;

import android.content.Context;

import br.com.dalvelio.realguitar.Base;
import br.com.dalvelio.realguitar.Preferences;
import br.com.dalvelio.realguitar.audio.ISoundManager;
import br.com.dalvelio.realguitar.menu.chords.Chord;

import java.util.Random;

import org.anddev.andengine.entity.sprite.TiledSprite;

public class ChordsManager {

	/**
	 * 0 means no chord is selected; otherwise it holds a slot number from 1 to 8.
	 */
	private int currentChord = 0;
	/**
	 * Number of slots in use; nextChord wraps back to slot 1 after this value.
	 */
	private int qtdChords = 0;
	
	private TiledSprite botaoChord1, botaoChord2, botaoChord3, botaoChord4, botaoChord5, botaoChord6, botaoChord7, botaoChord8;
	private Chord chord1, chord2, chord3, chord4, chord5, chord6, chord7, chord8;
	private ChordAutoplay chordAutoplay1, chordAutoplay2, chordAutoplay3, chordAutoplay4, chordAutoplay5, chordAutoplay6, chordAutoplay7, chordAutoplay8;
	private ISoundManager sounds;
	private Base base;
	
	private Context context;
	
	public ChordsManager(Base base, Context context, ISoundManager sounds){
		this.base = base;
		this.context = context;
		this.sounds = sounds;
		// Starts with every slot empty and nothing selected.
		resetChords();
	}
	
	/**
	 * For slots 1 to 8 this returns whatever was stored, which is null if the setter was never
	 * called; any other index, including 0, gets a new empty Chord, so those indexes never return
	 * null.
	 */
	public Chord getChord(int currentChord){
		Chord chord = null;

		switch (currentChord) {
			case 1:
				chord = chord1;			
				break;
			case 2:
				chord = chord2;
				break;
			case 3:
				chord = chord3;
				break;
			case 4:
				chord = chord4;
				break;
			case 5:
				chord = chord5;
				break;
			case 6:
				chord = chord6;
				break;
			case 7:
				chord = chord7;
				break;
			case 8:
				chord = chord8;
				break;
			default:
				chord = new Chord();
				break;
		}
		return chord;			
	}
	
	/**
	 * Unlike getChord this has no default branch, so an index outside 1 to 8 returns null.
	 */
	public ChordAutoplay getChordAutoplay(int currentChord){
		ChordAutoplay chordAutoplay = null;

		switch (currentChord) {
			case 1:
				chordAutoplay = chordAutoplay1;			
				break;
			case 2:
				chordAutoplay = chordAutoplay2;
				break;
			case 3:
				chordAutoplay = chordAutoplay3;
				break;
			case 4:
				chordAutoplay = chordAutoplay4;
				break;
			case 5:
				chordAutoplay = chordAutoplay5;
				break;
			case 6:
				chordAutoplay = chordAutoplay6;
				break;
			case 7:
				chordAutoplay = chordAutoplay7;
				break;
			case 8:
				chordAutoplay = chordAutoplay8;
				break;
		}
		
		return chordAutoplay;
	}

	public int getCurrentChordIndex() {
		return currentChord;
	}

	/**
	 * Example: with qtdChords 3, slot 3 moves to 1 and slot 0 moves to 1; with qtdChords 0 the
	 * selection is cleared instead. Passing false lets selectChord play the noise sound.
	 */
	public void nextChord() {
		int next = currentChord+1;
		if(qtdChords==0){
			currentChord = 0;
		}else{
			selectChord( (next <= qtdChords) ? next : 1, false);			
		}
		
	}

	/**
	 * Strings are numbered 1 for high E up to 6 for low E; a "*" entry, or a string number outside
	 * 1 to 6, gives -1, and any other entry is parsed as an int, so "3" yields 3.
	 */
	public int playChord(int stringNumber, int currentChord){
		String corde = "";
		
		Chord chord = null;

		switch (currentChord) {
			case 1:
				chord = chord1;			
				break;
			case 2:
				chord = chord2;
				break;
			case 3:
				chord = chord3;
				break;
			case 4:
				chord = chord4;
				break;
			case 5:
				chord = chord5;
				break;
			case 6:
				chord = chord6;
				break;
			case 7:
				chord = chord7;
				break;
			case 8:
				chord = chord8;
				break;
			default:
				chord = new Chord();
				break;
		}

		switch (stringNumber) {
			case 1:
				corde = chord.getStringESmall();
				break;
			case 2:
				corde = chord.getStringB();
				break;
			case 3:
				corde = chord.getStringG();
				break;
			case 4:
				corde = chord.getStringD();
				break;
			case 5:
				corde = chord.getStringA();
				break;
			case 6:
				corde = chord.getStringEBig();
				break;	
			default:
				corde = "*";
				break;
		}
		
		if(!corde.equals("*")){
			return Integer.parseInt(corde);
		}else{
			return -1;
		}
		
	}

	public void resetChords(){
		botaoChord1 = botaoChord2 = botaoChord3 = botaoChord4 = botaoChord5 = botaoChord6 = botaoChord7 = botaoChord8 = null;
		chord1 = chord2 = chord3 = chord4 = chord5 = chord6 = chord7 = chord8 = null;
		chordAutoplay1 = chordAutoplay2 = chordAutoplay3 = chordAutoplay4 = chordAutoplay5 = chordAutoplay6 = chordAutoplay7 = chordAutoplay8 = null;
		currentChord = 0; 
		qtdChords = 0;
	}
	
	/**
	 * All tile, animation and noise work happens only when index differs from the current
	 * selection, but in mode 0 the string alpha is refreshed on every call that reaches it,
	 * repeats included.
	 */
	public void selectChord(int index, boolean musicaIniciada) {
		try{
			if (index != currentChord) {
				// The index is stored before the buttons are touched, and the catch below discards
				// any exception, so if a later step throws, the new index is kept while the
				// remaining steps are skipped.
				currentChord = index;
	
				// Every existing button goes back to tile 0 before the chosen one is set to tile
				// 1, so this call leaves at most one button showing as selected.
				if(botaoChord1!=null) botaoChord1.setCurrentTileIndex(0);
				if(botaoChord2!=null) botaoChord2.setCurrentTileIndex(0);
				if(botaoChord3!=null) botaoChord3.setCurrentTileIndex(0);
				if(botaoChord4!=null) botaoChord4.setCurrentTileIndex(0);
				if(botaoChord5!=null) botaoChord5.setCurrentTileIndex(0);
				if(botaoChord6!=null) botaoChord6.setCurrentTileIndex(0);
				if(botaoChord7!=null) botaoChord7.setCurrentTileIndex(0);
				if(botaoChord8!=null) botaoChord8.setCurrentTileIndex(0);
				
				switch (currentChord) {
				case 1:
					botaoChord1.setCurrentTileIndex(1);
					if(Preferences.getInstance(context).getMode()==1){
						base.animateChordButton( botaoChord1 );						
					}
					break;
				case 2:
					botaoChord2.setCurrentTileIndex(1);
					if(Preferences.getInstance(context).getMode()==1){
						base.animateChordButton( botaoChord2 );						
					}
					break;
				case 3:
					botaoChord3.setCurrentTileIndex(1);
					if(Preferences.getInstance(context).getMode()==1){
						base.animateChordButton( botaoChord3 );						
					}
					break;
				case 4:
					botaoChord4.setCurrentTileIndex(1);
					if(Preferences.getInstance(context).getMode()==1){
						base.animateChordButton( botaoChord4 );						
					}
					break;
				case 5:
					botaoChord5.setCurrentTileIndex(1);
					if(Preferences.getInstance(context).getMode()==1){
						base.animateChordButton( botaoChord5 );						
					}
					break;
				case 6:
					botaoChord6.setCurrentTileIndex(1);
					if(Preferences.getInstance(context).getMode()==1){
						base.animateChordButton( botaoChord6 );						
					}
					break;
				case 7:
					botaoChord7.setCurrentTileIndex(1);
					if(Preferences.getInstance(context).getMode()==1){
						base.animateChordButton( botaoChord7 );						
					}
					break;
				case 8:
					botaoChord8.setCurrentTileIndex(1);
					if(Preferences.getInstance(context).getMode()==1){
						base.animateChordButton( botaoChord8 );						
					}
					break;
				}
	
				if(!musicaIniciada){
					Random generator = new Random();
					// nextInt(3) yields 0, 1 or 2, so the noise plays on two calls out of three on
					// average.
					int noiseRandom = generator.nextInt(3);
					if(noiseRandom!=0) sounds.playNoise();
				}
				
			}
			
			if(Preferences.getInstance(context).getMode()==0){
				base.setStringAlphaChordsNormal(getChord(index));
			}
			
		} catch (Exception e){
		}		
	}

	public void setBotaoChord1(TiledSprite botaoChord1) {
		this.botaoChord1 = botaoChord1;
	}

	public void setBotaoChord2(TiledSprite botaoChord2) {
		this.botaoChord2 = botaoChord2;
	}

	public void setBotaoChord3(TiledSprite botaoChord3) {
		this.botaoChord3 = botaoChord3;
	}

	public void setBotaoChord4(TiledSprite botaoChord4) {
		this.botaoChord4 = botaoChord4;
	}

	public void setBotaoChord5(TiledSprite botaoChord5) {
		this.botaoChord5 = botaoChord5;
	}

	public void setBotaoChord6(TiledSprite botaoChord6) {
		this.botaoChord6 = botaoChord6;
	}

	public void setBotaoChord7(TiledSprite botaoChord7) {
		this.botaoChord7 = botaoChord7;
	}

	public void setBotaoChord8(TiledSprite botaoChord8) {
		this.botaoChord8 = botaoChord8;
	}

	/**
	 * Each chord setter also rebuilds the slot's ChordAutoplay so the two stay in step; a null
	 * chord gives an autoplay with every field 1.
	 */
	public void setChord1(Chord chord1) {
		this.chord1 = chord1;
		this.chordAutoplay1 = new ChordAutoplay(chord1);
	}

	public void setChord2(Chord chord2) {
		this.chord2 = chord2;
		this.chordAutoplay2 = new ChordAutoplay(chord2);
	}

	public void setChord3(Chord chord3) {
		this.chord3 = chord3;
		this.chordAutoplay3 = new ChordAutoplay(chord3);
	}

	public void setChord4(Chord chord4) {
		this.chord4 = chord4;
		this.chordAutoplay4 = new ChordAutoplay(chord4);
	}

	public void setChord5(Chord chord5) {
		this.chord5 = chord5;
		this.chordAutoplay5 = new ChordAutoplay(chord5);
	}

	public void setChord6(Chord chord6) {
		this.chord6 = chord6;
		this.chordAutoplay6 = new ChordAutoplay(chord6);
	}

	public void setChord7(Chord chord7) {
		this.chord7 = chord7;
		this.chordAutoplay7 = new ChordAutoplay(chord7);
	}

	public void setChord8(Chord chord8) {
		this.chord8 = chord8;
		this.chordAutoplay8 = new ChordAutoplay(chord8);
	}

	/**
	 * Only stores the count; the current selection is not checked against it.
	 */
	public void setQtdChords(int qtdChords) {
		this.qtdChords = qtdChords;
	}

}
