/*
 * Keeps up to eight chord slots, numbered 1 to 8, each made of a button sprite, a Chord and a
 * ChordAutoplay built from that chord. The constructor empties every slot, so callers fill the
 * slots through the setters and set the count with setQtdChords before selecting. selectChord
 * marks one button as selected by setting its tile to 1 and all others to 0. It may pulse the
 * button or play a noise, and in mode 0 it passes the chord to the bridge so the strings are
 * reset. playChord turns a slot and a note into a fret number, and nextChord cycles through the
 * filled slots.
 */
package br.com.dalvelio.realguitar.menu.chords;

import android.content.Context;

import app.chord.SettingsStore;
import app.sound.SoundManager;

import br.com.dalvelio.realguitar.audio.StringNote;

import guitar.IActivityBridge;

import java.util.Random;

import org.anddev.andengine.entity.sprite.TiledSprite;

public class ChordsManager {

	private IActivityBridge base;
	private Context context;
	
	private TiledSprite botaoChord1;
	private TiledSprite botaoChord2;
	private TiledSprite botaoChord3;
	private TiledSprite botaoChord4;
	private TiledSprite botaoChord5;
	private TiledSprite botaoChord6;
	private TiledSprite botaoChord7;
	private TiledSprite botaoChord8;
	
	private Chord chord1;
	private Chord chord2;
	private Chord chord3;
	private Chord chord4;
	private Chord chord5;
	private Chord chord6;
	private Chord chord7;
	private Chord chord8;
	
	private ChordAutoplay chordAutoplay1;
	private ChordAutoplay chordAutoplay2;
	private ChordAutoplay chordAutoplay3;
	private ChordAutoplay chordAutoplay4;
	private ChordAutoplay chordAutoplay5;
	private ChordAutoplay chordAutoplay6;
	private ChordAutoplay chordAutoplay7;
	private ChordAutoplay chordAutoplay8;
	
	
	/**
	 * Index of the selected slot, from 1 to 8; 0 means no chord is selected, which is the state
	 * after resetChords.
	 */
	private int currentChord = 0;
	/**
	 * Number of filled slots, used only by nextChord to know when to wrap back to slot 1.
	 */
	private int qtdChords = 0;
	
	public ChordsManager (IActivityBridge base, Context _context) {
		this.base = base;
		context = _context;
		// Starts every slot empty and the counters at zero.
		resetChords();
	}
	
	public void setBotaoChord1(TiledSprite botao) {
		botaoChord1 = botao;
	}
	public void setBotaoChord2(TiledSprite botao) {
		botaoChord2 = botao;
	}
	public void setBotaoChord3(TiledSprite botao) {
		botaoChord3 = botao;
	}
	public void setBotaoChord4(TiledSprite botao) {
		botaoChord4 = botao;
	}
	public void setBotaoChord5(TiledSprite botao) {
		botaoChord5 = botao;
	}
	public void setBotaoChord6(TiledSprite botao) {
		botaoChord6 = botao;
	}
	public void setBotaoChord7(TiledSprite botao) {
		botaoChord7 = botao;
	}
	public void setBotaoChord8(TiledSprite botao) {
		botaoChord8 = botao;
	}

	public void setChord1(Chord chord) {
		chord1 = chord;
		// Replacing a slot's chord also replaces its autoplay, so the autoplay always follows the
		// chord held in the same slot; setChord2 to setChord8 do the same.
		chordAutoplay1 = new ChordAutoplay(chord);
	}	
	public void setChord2(Chord chord) {
		chord2 = chord;
		chordAutoplay2 = new ChordAutoplay(chord);
	}	
	public void setChord3(Chord chord) {
		chord3 = chord;
		chordAutoplay3 = new ChordAutoplay(chord);
	}	
	public void setChord4(Chord chord) {
		chord4 = chord;
		chordAutoplay4 = new ChordAutoplay(chord);
	}	
	public void setChord5(Chord chord) {
		chord5 = chord;
		chordAutoplay5 = new ChordAutoplay(chord);
	}	
	public void setChord6(Chord chord) {
		chord6 = chord;
		chordAutoplay6 = new ChordAutoplay(chord);
	}	
	public void setChord7(Chord chord) {
		chord7 = chord;
		chordAutoplay7 = new ChordAutoplay(chord);
	}
	public void setChord8(Chord chord) {
		chord8 = chord;
		chordAutoplay8 = new ChordAutoplay(chord);
	}
	
	public void resetChords() {
		botaoChord1 = null;
		botaoChord2 = null;
		botaoChord3 = null;
		botaoChord4 = null;
		botaoChord5 = null;
		botaoChord6 = null;
		botaoChord7 = null;
		botaoChord8 = null;
		
		chord1 = null;
		chord2 = null;
		chord3 = null;
		chord4 = null;
		chord5 = null;
		chord6 = null;
		chord7 = null;
		chord8 = null;
		
		chordAutoplay1 = null;
		chordAutoplay2 = null;
		chordAutoplay3 = null;
		chordAutoplay4 = null;
		chordAutoplay5 = null;
		chordAutoplay6 = null;
		chordAutoplay7 = null;
		chordAutoplay8 = null;
		
		// After this, getChord(1..8) returns null until the setters run again.
		currentChord = 0;
		qtdChords = 0;
	}
	
	public void selectChord(int chordIndex, boolean mute) {
		
		try {
			// Selecting the slot that is already current skips the tile changes and the noise, but
			// the mode-0 string reset below still runs.
			if (chordIndex != currentChord) {
				
				currentChord = chordIndex;
				
				// All existing buttons go back to tile 0 first, so at most one button shows tile 1
				// afterwards.
				if (botaoChord1 != null) { botaoChord1.setCurrentTileIndex(0); }
				if (botaoChord2 != null) { botaoChord2.setCurrentTileIndex(0); }
				if (botaoChord3 != null) { botaoChord3.setCurrentTileIndex(0); }
				if (botaoChord4 != null) { botaoChord4.setCurrentTileIndex(0); }
				if (botaoChord5 != null) { botaoChord5.setCurrentTileIndex(0); }
				if (botaoChord6 != null) { botaoChord6.setCurrentTileIndex(0); }
				if (botaoChord7 != null) { botaoChord7.setCurrentTileIndex(0); }
				if (botaoChord8 != null) { botaoChord8.setCurrentTileIndex(0); }
				
				// An index outside 1 to 8 leaves every button at tile 0 while currentChord still
				// stores it. A slot in range whose button is null throws here; the empty catch
				// ends the method, so the mode-0 reset is skipped as well.
				switch(currentChord) {
				
					case 1: 
						botaoChord1.setCurrentTileIndex(1);
						if (SettingsStore.getInstance(context).getMode() == 1)
							base.animatePulse(botaoChord1);
						break;
						
					case 2: 
						botaoChord2.setCurrentTileIndex(1);
						if (SettingsStore.getInstance(context).getMode() == 1)
							base.animatePulse(botaoChord2);
						break;
						
					case 3: 
						botaoChord3.setCurrentTileIndex(1);
						if (SettingsStore.getInstance(context).getMode() == 1)
							base.animatePulse(botaoChord3);
						break;
						
					case 4: 
						botaoChord4.setCurrentTileIndex(1);
						if (SettingsStore.getInstance(context).getMode() == 1)
							base.animatePulse(botaoChord4);
						break;
						
					case 5: 
						botaoChord5.setCurrentTileIndex(1);
						if (SettingsStore.getInstance(context).getMode() == 1)
							base.animatePulse(botaoChord5);
						break;
						
					case 6: 
						botaoChord6.setCurrentTileIndex(1);
						if (SettingsStore.getInstance(context).getMode() == 1)
							base.animatePulse(botaoChord6);
						break;
						
					case 7: 
						botaoChord7.setCurrentTileIndex(1);
						if (SettingsStore.getInstance(context).getMode() == 1)
							base.animatePulse(botaoChord7);
						break;
				
					case 8: 
						botaoChord8.setCurrentTileIndex(1);
						if (SettingsStore.getInstance(context).getMode() == 1)
							base.animatePulse(botaoChord8);
						break;
				}	
				
				//se for pra mutar, nao toca o barulhinho.
				if (!mute) {
					Random r = new Random();
					// nextInt(3) returns 0, 1 or 2, so the noise plays on 1 or 2, which is about
					// two of every three chord changes.
					if (r.nextInt(3) != 0) {
						SoundManager.INSTANCE.playNoise();
					}
				}
				
				
				
			}
			
			if (SettingsStore.getInstance(context).getMode() == 0) {
				// getChord returns a new Chord for indexes outside 1 to 8, and null for a slot in
				// range that was never set.
				base.resetStringPositions(this.getChord(chordIndex));
			}
		}catch (Exception e) {
		}
		
	}
	
	/**
	 * stringNote picks the chord slot, and note picks the string through StringNote.fromNote. The
	 * string's text is the result: "*" gives -1, and a number is parsed, so if the G string holds
	 * "3" the result is 3. A note that matches none of the six strings keeps "-1" and returns -1.
	 * Text that is not a number throws NumberFormatException to the caller.
	 */
	public int playChord(int note, int stringNote) {
	
		Chord chord;
		
		switch(stringNote) {
			case 1: chord = chord1; break;
			case 2: chord = chord2; break;
			case 3: chord = chord3; break;
			case 4: chord = chord4; break;
			case 5: chord = chord5; break;
			case 6: chord = chord6; break;
			case 7: chord = chord7; break;
			case 8: chord = chord8; break;
			default: chord = new Chord(); break;
		}
		
		String aux = "-1";
		switch (StringNote.fromNote(note)) {
		case STRING_E_SMALL: aux = chord.getStringESmall(); break;
		case STRING_B: aux = chord.getStringB(); break;
		case STRING_G: aux = chord.getStringG(); break;
		case STRING_D: aux = chord.getStringD(); break;
		case STRING_A: aux = chord.getStringA(); break;
		case STRING_E_BIG: aux = chord.getStringEBig(); break;
		}
		
		if (aux.equals("*")) {
			return -1;
		}
		else {
			
			return Integer.parseInt(aux);	
			
		}		
	}
	
	public void nextChord() {
		int nextChord = currentChord + 1;

		// With no chords, the index is cleared without calling selectChord, so the button tiles
		// stay as they were.
		if (qtdChords == 0) {
			currentChord = 0;
		}
		else if (nextChord <= qtdChords) {
			// Example: with qtdChords 3 and current 2, slot 3 is selected; with current 3, next is
			// 4 and the else branch wraps to slot 1. Changes made here are never muted.
			selectChord(nextChord, false);
		}
		else {
			selectChord(1, false);
		}
		
	}
	
	public void setQtdChords(int qtd) {
		qtdChords = qtd;
	}
	
	public Chord getChord(int whichChord) {
		
		Chord chord;
		
		switch(whichChord) {
			case 1: chord = chord1; break;
			case 2: chord = chord2; break;
			case 3: chord = chord3; break;
			case 4: chord = chord4; break;
			case 5: chord = chord5; break;
			case 6: chord = chord6; break;
			case 7: chord = chord7; break;
			case 8: chord = chord8; break;
			// Out-of-range indexes yield a new, unstored Chord instead of null.
			default: chord = new Chord(); break;
		}
		
		return chord;
		
	}
	
	public ChordAutoplay getChordAutoplay(int whichChord) {
		
		ChordAutoplay chordAutoplay;
		
		switch(whichChord) {
			case 1: chordAutoplay = chordAutoplay1; break;
			case 2: chordAutoplay = chordAutoplay2; break;
			case 3: chordAutoplay = chordAutoplay3; break;
			case 4: chordAutoplay = chordAutoplay4; break;
			case 5: chordAutoplay = chordAutoplay5; break;
			case 6: chordAutoplay = chordAutoplay6; break;
			case 7: chordAutoplay = chordAutoplay7; break;
			case 8: chordAutoplay = chordAutoplay8; break;
			// Unlike getChord, an index outside 1 to 8 gives null here.
			default: chordAutoplay = null; break;
		}
		
		return chordAutoplay;
		
	}
	
	public int getCurrentChordIndex() {
		return currentChord;
	}
	
	
}
