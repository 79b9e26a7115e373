/*
 * Works out, for each of the six strings of a chord, which string number should actually sound
 * when that string is played automatically. A string marked "*" in the chord is replaced by the
 * nearest string that is not "*", searching toward string 1 first and then back toward string 6.
 * Numbers run from 1 for the high E string to 6 for the low E string. The constructor computes
 * every result once, so the getters only read them.
 */
package br.com.dalvelio.realguitar.menu.chords.legacy;

import br.com.dalvelio.realguitar.menu.chords.Chord;

public class ChordAutoplay {

	/**
	 * Each field defaults to 1, which is what stays if the chord is null or every string in it is
	 * "*".
	 */
	private int correctStringEBig = 1;
	private int correctStringA = 1;
	private int correctStringD = 1;
	private int correctStringG = 1;
	private int correctStringB = 1;
	private int correctStringESmall = 1;
	
	/**
	 * Example: a chord with low E "*", A "0" and the rest fretted gives correctStringEBig 5, while
	 * every other field keeps its own number.
	 */
	public ChordAutoplay(Chord chord){
		if(chord != null){
			if(!chord.getStringEBig().equals("*")){
				correctStringEBig = 6;
			} else if(!chord.getStringA().equals("*")){
				correctStringEBig = 5;
			} else if(!chord.getStringD().equals("*")){
				correctStringEBig = 4;
			} else if(!chord.getStringG().equals("*")){
				correctStringEBig = 3;
			} else if(!chord.getStringB().equals("*")){
				correctStringEBig = 2;
			} else if(!chord.getStringESmall().equals("*")){
				correctStringEBig = 1;
			}
			// For A the search tries 5, then 4 down to 1, and only then 6; the later blocks follow
			// the same rule, so B checks 2, then 1, then 3 up to 6.
			if(!chord.getStringA().equals("*")){
				correctStringA = 5;
			} else if(!chord.getStringD().equals("*")){
				correctStringA = 4;
			} else if(!chord.getStringG().equals("*")){
				correctStringA = 3;
			} else if(!chord.getStringB().equals("*")){
				correctStringA = 2;
			} else if(!chord.getStringESmall().equals("*")){
				correctStringA = 1;
			} else if(!chord.getStringEBig().equals("*")){
				correctStringA = 6;
			}
			if(!chord.getStringD().equals("*")){
				correctStringD = 4;
			} else if(!chord.getStringG().equals("*")){
				correctStringD = 3;
			} else if(!chord.getStringB().equals("*")){
				correctStringD = 2;
			} else if(!chord.getStringESmall().equals("*")){
				correctStringD = 1;
			} else if(!chord.getStringA().equals("*")){
				correctStringD = 5;
			} else if(!chord.getStringEBig().equals("*")){
				correctStringD = 6;
			}
			if(!chord.getStringG().equals("*")){
				correctStringG = 3;
			} else if(!chord.getStringB().equals("*")){
				correctStringG = 2;
			} else if(!chord.getStringESmall().equals("*")){
				correctStringG = 1;
			} else if(!chord.getStringD().equals("*")){
				correctStringG = 4;
			} else if(!chord.getStringA().equals("*")){
				correctStringG = 5;
			} else if(!chord.getStringEBig().equals("*")){
				correctStringG = 6;
			}
			if(!chord.getStringB().equals("*")){
				correctStringB = 2;
			} else if(!chord.getStringESmall().equals("*")){
				correctStringB = 1;
			} else if(!chord.getStringG().equals("*")){
				correctStringB = 3;
			} else if(!chord.getStringD().equals("*")){
				correctStringB = 4;
			} else if(!chord.getStringA().equals("*")){
				correctStringB = 5;
			} else if(!chord.getStringEBig().equals("*")){
				correctStringB = 6;
			}
			if(!chord.getStringESmall().equals("*")){
				correctStringESmall = 1;
			} else if(!chord.getStringB().equals("*")){
				correctStringESmall = 2;
			} else if(!chord.getStringG().equals("*")){
				correctStringESmall = 3;
			} else if(!chord.getStringD().equals("*")){
				correctStringESmall = 4;
			} else if(!chord.getStringA().equals("*")){
				correctStringESmall = 5;
			} else if(!chord.getStringEBig().equals("*")){
				correctStringESmall = 6;
			}
		}
				
	}

	public int getCorrectStringA() {
		return correctStringA;
	}

	public int getCorrectStringB() {
		return correctStringB;
	}

	public int getCorrectStringD() {
		return correctStringD;
	}

	public int getCorrectStringEBig() {
		return correctStringEBig;
	}

	public int getCorrectStringESmall() {
		return correctStringESmall;
	}

	public int getCorrectStringG() {
		return correctStringG;
	}
	
}
