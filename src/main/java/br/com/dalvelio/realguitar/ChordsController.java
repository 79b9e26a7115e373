/*
 * Maps a selected musical key to seven chord slots on a guitar screen, and plays single strings of
 * those chords through Sons. For each slot it keeps a sprite from ObjetosChords and a fret
 * diagram. mudarKey must run before tocarAcorde: it fills the seven chord ids, turns each into a
 * positioned sprite and a DiagramaChord through setChord and montaChord, and resets the
 * last-played slot. Before replacing them, it copies the current key and chord sprites into the
 * old fields, so a caller can read both the old and the new sets through the getters. tocarAcorde
 * then reads the fret for one string of one slot and passes it to Sons, together with whether the
 * slot changed since the previous note.
 */
package br.com.dalvelio.realguitar;

import org.anddev.andengine.entity.sprite.Sprite;

public class ChordsController {

	/**
	 * Key numbers run through the twelve semitones starting at C, 0 to 11; mudarKey switches on
	 * them, and they also form the key part of each chord id.
	 */
	public static final int KEY_C = 0;
	public static final int KEY_C_SHARP = 1;
	public static final int KEY_D = 2;
	public static final int KEY_D_SHARP = 3;
	public static final int KEY_E = 4;
	public static final int KEY_F = 5;
	public static final int KEY_F_SHARP = 6;
	public static final int KEY_G = 7;
	public static final int KEY_G_SHARP = 8;
	public static final int KEY_A = 9;
	public static final int KEY_A_SHARP = 10;
	public static final int KEY_B = 11;
	/**
	 * Selects the seven chord ids stored by CustomPrefs instead of a computed scale; the
	 * powerChords flag has no effect for it.
	 */
	public static final int KEY_CUSTOM = 12;
	/**
	 * Chord types occupy 0..3, which is why every chord id below is key*4+type. The four types of
	 * one key fill consecutive ids and no two chords share an id: A minor is 9*4+1 = 37, and B
	 * power chord is 11*4+3 = 47, the largest.
	 */
	private static final int MAIOR = 0;
	private static final int MENOR = 1;
	private static final int DIM = 2;
	private static final int POWER_CHORD = 3;
	
	// MAIOR
	private static final int CHORD_C = KEY_C * 4 + MAIOR;
	private static final int CHORD_C_SHARP = KEY_C_SHARP * 4 + MAIOR;
	private static final int CHORD_D = KEY_D * 4 + MAIOR;
	private static final int CHORD_D_SHARP = KEY_D_SHARP * 4 + MAIOR;
	private static final int CHORD_E = KEY_E * 4 + MAIOR;
	private static final int CHORD_F = KEY_F * 4 + MAIOR;
	private static final int CHORD_F_SHARP = KEY_F_SHARP * 4 + MAIOR;
	private static final int CHORD_G = KEY_G * 4 + MAIOR;
	private static final int CHORD_G_SHARP = KEY_G_SHARP * 4 + MAIOR;
	private static final int CHORD_A = KEY_A * 4 + MAIOR;
	private static final int CHORD_A_SHARP = KEY_A_SHARP * 4 + MAIOR;
	private static final int CHORD_B = KEY_B * 4 + MAIOR;
	
	// MENOR
	private static final int CHORD_C_MENOR = KEY_C * 4 + MENOR;
	private static final int CHORD_C_SHARP_MENOR = KEY_C_SHARP * 4 + MENOR;
	private static final int CHORD_D_MENOR = KEY_D * 4 + MENOR;
	private static final int CHORD_D_SHARP_MENOR = KEY_D_SHARP * 4 + MENOR;
	private static final int CHORD_E_MENOR = KEY_E * 4 + MENOR;
	private static final int CHORD_F_MENOR = KEY_F * 4 + MENOR;
	private static final int CHORD_F_SHARP_MENOR = KEY_F_SHARP * 4 + MENOR;
	private static final int CHORD_G_MENOR = KEY_G * 4 + MENOR;
	private static final int CHORD_G_SHARP_MENOR = KEY_G_SHARP * 4 + MENOR;
	private static final int CHORD_A_MENOR = KEY_A * 4 + MENOR;
	private static final int CHORD_A_SHARP_MENOR = KEY_A_SHARP * 4 + MENOR;
	private static final int CHORD_B_MENOR = KEY_B * 4 + MENOR;
	
	// DIM
	private static final int CHORD_C_DIM = KEY_C * 4 + DIM;
	private static final int CHORD_C_SHARP_DIM = KEY_C_SHARP * 4 + DIM;
	private static final int CHORD_D_DIM = KEY_D * 4 + DIM;
	private static final int CHORD_D_SHARP_DIM = KEY_D_SHARP * 4 + DIM;
	private static final int CHORD_E_DIM = KEY_E * 4 + DIM;
	private static final int CHORD_F_DIM = KEY_F * 4 + DIM;
	private static final int CHORD_F_SHARP_DIM = KEY_F_SHARP * 4 + DIM;
	private static final int CHORD_G_DIM = KEY_G * 4 + DIM;
	private static final int CHORD_G_SHARP_DIM = KEY_G_SHARP * 4 + DIM;
	private static final int CHORD_A_DIM = KEY_A * 4 + DIM;
	private static final int CHORD_A_SHARP_DIM = KEY_A_SHARP * 4 + DIM;
	private static final int CHORD_B_DIM = KEY_B * 4 + DIM;

	// POWER CHORD
	private static final int CHORD_C_5 = KEY_C * 4 + POWER_CHORD;
	private static final int CHORD_C_SHARP_5 = KEY_C_SHARP * 4 + POWER_CHORD;
	private static final int CHORD_D_5 = KEY_D * 4 + POWER_CHORD;
	private static final int CHORD_D_SHARP_5 = KEY_D_SHARP * 4 + POWER_CHORD;
	private static final int CHORD_E_5 = KEY_E * 4 + POWER_CHORD;
	private static final int CHORD_F_5 = KEY_F * 4 + POWER_CHORD;
	private static final int CHORD_F_SHARP_5 = KEY_F_SHARP * 4 + POWER_CHORD;
	private static final int CHORD_G_5 = KEY_G * 4 + POWER_CHORD;
	private static final int CHORD_G_SHARP_5 = KEY_G_SHARP * 4 + POWER_CHORD;
	private static final int CHORD_A_5 = KEY_A * 4 + POWER_CHORD;
	private static final int CHORD_A_SHARP_5 = KEY_A_SHARP * 4 + POWER_CHORD;
	private static final int CHORD_B_5 = KEY_B * 4 + POWER_CHORD;
	
	// ORDEM ACORDE MUSICA

	private int chord1;
	private int chord2;
	private int chord3;
	private int chord4;
	private int chord5;
	private int chord6;
	private int chord7;
	
	/**
	 * Slot number 1..7 of the chord that last produced a sound. 0 means none since the last key
	 * change, so the next tocarAcorde always reports a change.
	 */
	private int lastChord;
	
	/**
	 * newKey is the sprite for the current key, and oldKey is the one it replaced on the latest
	 * mudarKey; both start null.
	 */
	private Sprite newKey;
	private Sprite oldKey;

	/**
	 * Sprites for the seven chord slots of the current key, each placed by setChord at
	 * ObjetosChords.chordCoordenada of its slot.
	 */
	private Sprite newChord1;
	private Sprite newChord2;
	private Sprite newChord3;
	private Sprite newChord4;
	private Sprite newChord5;
	private Sprite newChord6;
	private Sprite newChord7;

	/**
	 * The slot sprites that were current before the latest mudarKey; they are null after the first
	 * call, since the new fields start null.
	 */
	private Sprite oldChord1;
	private Sprite oldChord2;
	private Sprite oldChord3;
	private Sprite oldChord4;
	private Sprite oldChord5;
	private Sprite oldChord6;
	private Sprite oldChord7;
	
	/**
	 * Fret diagrams per slot, read by tocarAcorde; a -1 value for a string means that string is
	 * not played in the chord.
	 */
	private DiagramaChord diagramaChord1;
	private DiagramaChord diagramaChord2;
	private DiagramaChord diagramaChord3;
	private DiagramaChord diagramaChord4;
	private DiagramaChord diagramaChord5;
	private DiagramaChord diagramaChord6;
	private DiagramaChord diagramaChord7;
	
	/**
	 * ObjetosChords supplies every sprite and slot coordinate; Sons plays the notes.
	 */
	private ObjetosChords objetosChords;
	private Sons sons;
	
	/**
	 * Only stores the collaborators and clears lastChord. The diagram fields start null, so
	 * mudarKey must run before tocarAcorde.
	 */
	public ChordsController (ObjetosChords objetosChords, Sons sons) {
		this.objetosChords = objetosChords;
		this.sons = sons;
		lastChord = 0;
	}
	
	/**
	 * Rebuilds all seven slots for key newKeyNumber (0..12). The slot order is I, IV, V, vi, ii,
	 * iii and the diminished vii of the major scale. A number outside 0..12 matches no case, which
	 * leaves newKey and the ids as they were, so the slots are rebuilt from the previous ids.
	 */
	public void mudarKey(int newKeyNumber, boolean powerChords) {
		// The current sprites must be copied to the old fields before the switch and setChord
		// overwrite them. Otherwise the previous sprites would no longer be reachable through the
		// old getters.
		oldKey = newKey;
		
		oldChord1 = newChord1;
		oldChord2 = newChord2;
		oldChord3 = newChord3;
		oldChord4 = newChord4;
		oldChord5 = newChord5;
		oldChord6 = newChord6;
		oldChord7 = newChord7;
		
		switch (newKeyNumber) {
			case KEY_C:
				newKey = objetosChords.getKeyC();
                // The powerChords flag is read only in the twelve scale keys. Each slot keeps the
                // same root as in the triad list, with the power-chord type in place of major,
                // minor or diminished.
                if (powerChords) {
    				chord1 = CHORD_C_5;
    				chord2 = CHORD_F_5;
    				chord3 = CHORD_G_5;
    				chord4 = CHORD_A_5;
    				chord5 = CHORD_D_5;
    				chord6 = CHORD_E_5;
    				chord7 = CHORD_B_5;
    			} else {
    				// For C the slots are C, F, G, Am, Dm, Em and Bdim, the triads on degrees I,
    				// IV, V, vi, ii, iii and vii.
    				chord1 = CHORD_C;
    				chord2 = CHORD_F;
    				chord3 = CHORD_G;
    				chord4 = CHORD_A_MENOR;
    				chord5 = CHORD_D_MENOR;
    				chord6 = CHORD_E_MENOR;
    				chord7 = CHORD_B_DIM;
    			}
				break;
			case KEY_C_SHARP:
				newKey = objetosChords.getKeyCSharp();
                if (powerChords) {
    				chord1 = CHORD_C_SHARP_5;
    				chord2 = CHORD_F_SHARP_5;
    				chord3 = CHORD_G_SHARP_5;
    				chord4 = CHORD_A_SHARP_5;
    				chord5 = CHORD_D_SHARP_5;
    				// Ids exist only for these twelve names, so some degrees use enharmonic
    				// equivalents: the iii of C# is taken as F and the vii as C.
    				chord6 = CHORD_F_5;
    				chord7 = CHORD_C_5;
    			} else {
        			chord1 = CHORD_C_SHARP;
        			chord2 = CHORD_F_SHARP;
        			chord3 = CHORD_G_SHARP;
        			chord4 = CHORD_A_SHARP_MENOR;
        			chord5 = CHORD_D_SHARP_MENOR;
        			chord6 = CHORD_F_MENOR;
        			chord7 = CHORD_C_DIM;
    			}
				break;
			case KEY_D:
				newKey = objetosChords.getKeyD();
                if (powerChords) {
    				chord1 = CHORD_D_5;
    				chord2 = CHORD_G_5;
    				chord3 = CHORD_A_5;
    				chord4 = CHORD_B_5;
    				chord5 = CHORD_E_5;
    				chord6 = CHORD_F_SHARP_5;
    				chord7 = CHORD_C_SHARP_5;
    			} else {
        			chord1 = CHORD_D;
    				chord2 = CHORD_G;
    				chord3 = CHORD_A;
    				chord4 = CHORD_B_MENOR;
    				chord5 = CHORD_E_MENOR;
    				chord6 = CHORD_F_SHARP_MENOR;
    				chord7 = CHORD_C_SHARP_DIM;
    			}
				break;
			case KEY_D_SHARP:
				newKey = objetosChords.getKeyDSharp();
                if (powerChords) {
    				chord1 = CHORD_D_SHARP_5;
    				chord2 = CHORD_G_SHARP_5;
    				chord3 = CHORD_A_SHARP_5;
    				chord4 = CHORD_C_5;
    				chord5 = CHORD_F_5;
    				chord6 = CHORD_G_5;
    				chord7 = CHORD_D_5;
    			} else {
    				chord1 = CHORD_D_SHARP;
    				chord2 = CHORD_G_SHARP;
    				chord3 = CHORD_A_SHARP;
    				chord4 = CHORD_C_MENOR;
    				chord5 = CHORD_F_MENOR;
    				chord6 = CHORD_G_MENOR;
    				chord7 = CHORD_D_DIM;
    			}
				break;
			case KEY_E:
				newKey = objetosChords.getKeyE();
                if (powerChords) {
    				chord1 = CHORD_E_5;
    				chord2 = CHORD_A_5;
    				chord3 = CHORD_B_5;
    				chord4 = CHORD_C_SHARP_5;
    				chord5 = CHORD_F_SHARP_5;
    				chord6 = CHORD_G_SHARP_5;
    				chord7 = CHORD_D_SHARP_5;
    			} else {
    				chord1 = CHORD_E;
    				chord2 = CHORD_A;
    				chord3 = CHORD_B;
    				chord4 = CHORD_C_SHARP_MENOR;
    				chord5 = CHORD_F_SHARP_MENOR;
    				chord6 = CHORD_G_SHARP_MENOR;
    				chord7 = CHORD_D_SHARP_DIM;
    			}
				break;
			case KEY_F:
				newKey = objetosChords.getKeyF();
                if (powerChords) {
    				chord1 = CHORD_F_5;
    				chord2 = CHORD_A_SHARP_5;
    				chord3 = CHORD_C_5;
    				chord4 = CHORD_D_5;
    				chord5 = CHORD_G_5;
    				chord6 = CHORD_A_5;
    				chord7 = CHORD_E_5;
    			} else {
    				chord1 = CHORD_F;
    				chord2 = CHORD_A_SHARP;
    				chord3 = CHORD_C;
    				chord4 = CHORD_D_MENOR;
    				chord5 = CHORD_G_MENOR;
    				chord6 = CHORD_A_MENOR;
    				chord7 = CHORD_E_DIM;
    			}
				break;
			case KEY_F_SHARP:
				newKey = objetosChords.getKeyFSharp();
                if (powerChords) {
    				chord1 = CHORD_F_SHARP_5;
    				chord2 = CHORD_B_5;
    				chord3 = CHORD_C_SHARP_5;
    				chord4 = CHORD_D_SHARP_5;
    				chord5 = CHORD_G_SHARP_5;
    				chord6 = CHORD_A_SHARP_5;
    				chord7 = CHORD_F_5;
    			} else {
    				chord1 = CHORD_F_SHARP;
    				chord2 = CHORD_B;
    				chord3 = CHORD_C_SHARP;
    				chord4 = CHORD_D_SHARP_MENOR;
    				chord5 = CHORD_G_SHARP_MENOR;
    				chord6 = CHORD_A_SHARP_MENOR;
    				chord7 = CHORD_F_DIM;
    			}
				break;
			case KEY_G:
				newKey = objetosChords.getKeyG();
                if (powerChords) {
    				chord1 = CHORD_G_5;
    				chord2 = CHORD_C_5;
    				chord3 = CHORD_D_5;
    				chord4 = CHORD_E_5;
    				chord5 = CHORD_A_5;
    				chord6 = CHORD_B_5;
    				chord7 = CHORD_F_SHARP_5;
    			} else {
    				chord1 = CHORD_G;
    				chord2 = CHORD_C;
    				chord3 = CHORD_D;
    				chord4 = CHORD_E_MENOR;
    				chord5 = CHORD_A_MENOR;
    				chord6 = CHORD_B_MENOR;
    				chord7 = CHORD_F_SHARP_DIM;
    			}
				break;
			case KEY_G_SHARP:
				newKey = objetosChords.getKeyGSharp();
                if (powerChords) {
    				chord1 = CHORD_G_SHARP_5;
    				chord2 = CHORD_C_SHARP_5;
    				chord3 = CHORD_D_SHARP_5;
    				chord4 = CHORD_F_5;
    				chord5 = CHORD_A_SHARP_5;
    				chord6 = CHORD_C_5;
    				chord7 = CHORD_G_5;
    			} else {
    				chord1 = CHORD_G_SHARP;
    				chord2 = CHORD_C_SHARP;
    				chord3 = CHORD_D_SHARP;
    				chord4 = CHORD_F_MENOR;
    				chord5 = CHORD_A_SHARP_MENOR;
    				chord6 = CHORD_C_MENOR;
    				chord7 = CHORD_G_DIM;
    			}
				break;
			case KEY_A:
				newKey = objetosChords.getKeyA();
                if (powerChords) {
    				chord1 = CHORD_A_5;
    				chord2 = CHORD_D_5;
    				chord3 = CHORD_E_5;
    				chord4 = CHORD_F_SHARP_5;
    				chord5 = CHORD_B_5;
    				chord6 = CHORD_C_SHARP_5;
    				chord7 = CHORD_G_SHARP_5;
    			} else {
    				chord1 = CHORD_A;
    				chord2 = CHORD_D;
    				chord3 = CHORD_E;
    				chord4 = CHORD_F_SHARP_MENOR;
    				chord5 = CHORD_B_MENOR;
    				chord6 = CHORD_C_SHARP_MENOR;
    				chord7 = CHORD_G_SHARP_DIM;
    			}
				break;
			case KEY_A_SHARP:
				newKey = objetosChords.getKeyASharp();
                if (powerChords) {
    				chord1 = CHORD_A_SHARP_5;
    				chord2 = CHORD_D_SHARP_5;
    				chord3 = CHORD_F_5;
    				chord4 = CHORD_G_5;
    				chord5 = CHORD_C_5;
    				chord6 = CHORD_D_5;
    				chord7 = CHORD_A_5;
    			} else {
    				chord1 = CHORD_A_SHARP;
    				chord2 = CHORD_D_SHARP;
    				chord3 = CHORD_F;
    				chord4 = CHORD_G_MENOR;
    				chord5 = CHORD_C_MENOR;
    				chord6 = CHORD_D_MENOR;
    				chord7 = CHORD_A_DIM;
    			}
				break;
			case KEY_B:
				newKey = objetosChords.getKeyB();
                if (powerChords) {
    				chord1 = CHORD_B_5;
    				chord2 = CHORD_E_5;
    				chord3 = CHORD_F_SHARP_5;
    				chord4 = CHORD_G_SHARP_5;
    				chord5 = CHORD_C_SHARP_5;
    				chord6 = CHORD_D_SHARP_5;
    				chord7 = CHORD_A_SHARP_5;
    			} else {
    				chord1 = CHORD_B;
    				chord2 = CHORD_E;
    				chord3 = CHORD_F_SHARP;
    				chord4 = CHORD_G_SHARP_MENOR;
    				chord5 = CHORD_C_SHARP_MENOR;
    				chord6 = CHORD_D_SHARP_MENOR;
    				chord7 = CHORD_A_SHARP_DIM;
    			}
				break;
			// CustomPrefs values go through the same id switch in setChord, so they only match a
			// chord if they use the key*4+type encoding.
			case KEY_CUSTOM:
				newKey = objetosChords.getKeyCustom();
				chord1 = CustomPrefs.getChord1();
				chord2 = CustomPrefs.getChord2();
				chord3 = CustomPrefs.getChord3();
				chord4 = CustomPrefs.getChord4();
				chord5 = CustomPrefs.getChord5();
				chord6 = CustomPrefs.getChord6();
				chord7 = CustomPrefs.getChord7();
				break;
		}
		
		// setChord reads the chordN fields just assigned, so it must run after the switch. Each
		// call also replaces the matching newChord and diagram fields.
		setChord(1);
		setChord(2);
		setChord(3);
		setChord(4);
		setChord(5);
		setChord(6);
		setChord(7);
		
		// Reset so that the first note after a key change is flagged to Sons as a chord change.
		lastChord = 0;
	}
	
	/**
	 * Resolves the id stored for slot position (1..7) into a sprite and a diagram. Roots A through
	 * D# use reference 5 with offsets 0 through 6, and roots E through G# use reference 6 with
	 * offsets 0 through 4. The chord type selects the shape that montaChord shifts by the offset.
	 */
	private void setChord(int position) {
		// -1 matches no chord id, so a position outside 1..7 falls through to default in the next
		// switch.
		int idChord = -1;
		Sprite newChord = null;
		DiagramaChord newDiagramaChord = null; 
		
		switch (position) {
			case 1:
				idChord = chord1;
				break;
			case 2:
				idChord = chord2;
				break;
			case 3:
				idChord = chord3;
				break;
			case 4:
				idChord = chord4;
				break;
			case 5:
				idChord = chord5;
				break;
			case 6:
				idChord = chord6;
				break;
			case 7:
				idChord = chord7;
				break;
		}
		
		switch (idChord) {
			// C
			case CHORD_C:
				newChord = objetosChords.getChordC();
				// C major uses reference 5 at offset 3, so montaChord raises each played value of
				// the shape by 3 frets; 0 and 2 become 3 and 5.
				newDiagramaChord = montaChord(MAIOR, 5, 3);
				break;
			case CHORD_C_MENOR:
				newChord = objetosChords.getChordCMenor();
				newDiagramaChord = montaChord(MENOR, 5, 3);
				break;
			case CHORD_C_DIM:
				newChord = objetosChords.getChordCDim();
				newDiagramaChord = montaChord(DIM, 5, 3);
				break;
            case CHORD_C_5:
                newChord = objetosChords.getChordC5();
                newDiagramaChord = montaChord(POWER_CHORD, 5, 3);
                break;

			// C#
			case CHORD_C_SHARP:
				newChord = objetosChords.getChordCSharp();
				newDiagramaChord = montaChord(MAIOR, 5, 4);
				break;
			case CHORD_C_SHARP_MENOR:
				newChord = objetosChords.getChordCSharpMenor();
				newDiagramaChord = montaChord(MENOR, 5, 4);
				break;
			case CHORD_C_SHARP_DIM:
				newChord = objetosChords.getChordCSharpDim();
				newDiagramaChord = montaChord(DIM, 5, 4);
				break;
            case CHORD_C_SHARP_5:
                newChord = objetosChords.getChordCSharp5();
                newDiagramaChord = montaChord(POWER_CHORD, 5, 4);
                break;

			// D
			case CHORD_D:
				newChord = objetosChords.getChordD();
				newDiagramaChord = montaChord(MAIOR, 5, 5);
				break;
			case CHORD_D_MENOR:
				newChord = objetosChords.getChordDMenor();
				newDiagramaChord = montaChord(MENOR, 5, 5);
				break;
			case CHORD_D_DIM:
				newChord = objetosChords.getChordDDim();
				newDiagramaChord = montaChord(DIM, 5, 5);
				break;
            case CHORD_D_5:
                newChord = objetosChords.getChordD5();
                newDiagramaChord = montaChord(POWER_CHORD, 5, 5);
                break;

			// D#
			case CHORD_D_SHARP:
				newChord = objetosChords.getChordDSharp();
				newDiagramaChord = montaChord(MAIOR, 5, 6);
				break;
			case CHORD_D_SHARP_MENOR:
				newChord = objetosChords.getChordDSharpMenor();
				newDiagramaChord = montaChord(MENOR, 5, 6);
				break;
			case CHORD_D_SHARP_DIM:
				newChord = objetosChords.getChordDSharpDim();
				newDiagramaChord = montaChord(DIM, 5, 6);
				break;
            case CHORD_D_SHARP_5:
                newChord = objetosChords.getChordDSharp5();
                newDiagramaChord = montaChord(POWER_CHORD, 5, 6);
                break;

			// E
			case CHORD_E:
				newChord = objetosChords.getChordE();
				// E is the lowest root on reference 6, so its shapes are used unshifted, at offset
				// 0.
				newDiagramaChord = montaChord(MAIOR, 6, 0);
				break;
			case CHORD_E_MENOR:
				newChord = objetosChords.getChordEMenor();
				newDiagramaChord = montaChord(MENOR, 6, 0);
				break;
			case CHORD_E_DIM:
				newChord = objetosChords.getChordEDim();
				newDiagramaChord = montaChord(DIM, 6, 0);
				break;
            case CHORD_E_5:
                newChord = objetosChords.getChordE5();
                newDiagramaChord = montaChord(POWER_CHORD, 6, 0);
                break;

			// F
			case CHORD_F:
				newChord = objetosChords.getChordF();
				newDiagramaChord = montaChord(MAIOR, 6, 1);
				break;
			case CHORD_F_MENOR:
				newChord = objetosChords.getChordFMenor();
				newDiagramaChord = montaChord(MENOR, 6, 1);
				break;
			case CHORD_F_DIM:
				newChord = objetosChords.getChordFDim();
				newDiagramaChord = montaChord(DIM, 6, 1);
				break;
            case CHORD_F_5:
                newChord = objetosChords.getChordF5();
                newDiagramaChord = montaChord(POWER_CHORD, 6, 1);
                break;

			// F#
			case CHORD_F_SHARP:
				newChord = objetosChords.getChordFSharp();
				newDiagramaChord = montaChord(MAIOR, 6, 2);
				break;
			case CHORD_F_SHARP_MENOR:
				newChord = objetosChords.getChordFSharpMenor();
				newDiagramaChord = montaChord(MENOR, 6, 2);
				break;
			case CHORD_F_SHARP_DIM:
				newChord = objetosChords.getChordFSharpDim();
				newDiagramaChord = montaChord(DIM, 6, 2);
				break;
            case CHORD_F_SHARP_5:
                newChord = objetosChords.getChordFSharp5();
                newDiagramaChord = montaChord(POWER_CHORD, 6, 2);
                break;

			// G
			case CHORD_G:
				newChord = objetosChords.getChordG();
				newDiagramaChord = montaChord(MAIOR, 6, 3);
				break;
			case CHORD_G_MENOR:
				newChord = objetosChords.getChordGMenor();
				newDiagramaChord = montaChord(MENOR, 6, 3);
				break;
			case CHORD_G_DIM:
				newChord = objetosChords.getChordGDim();
				newDiagramaChord = montaChord(DIM, 6, 3);
				break;
            case CHORD_G_5:
                newChord = objetosChords.getChordG5();
                newDiagramaChord = montaChord(POWER_CHORD, 6, 3);
                break;

			// G#
			case CHORD_G_SHARP:
				newChord = objetosChords.getChordGSharp();
				newDiagramaChord = montaChord(MAIOR, 6, 4);
				break;
			case CHORD_G_SHARP_MENOR:
				newChord = objetosChords.getChordGSharpMenor();
				newDiagramaChord = montaChord(MENOR, 6, 4);
				break;
			case CHORD_G_SHARP_DIM:
				newChord = objetosChords.getChordGSharpDim();
				newDiagramaChord = montaChord(DIM, 6, 4);
				break;
            case CHORD_G_SHARP_5:
                newChord = objetosChords.getChordGSharp5();
                newDiagramaChord = montaChord(POWER_CHORD, 6, 4);
                break;

			// A
			case CHORD_A:
				newChord = objetosChords.getChordA();
				// A restarts the reference-5 run at offset 0; C above sits at offset 3 from it.
				newDiagramaChord = montaChord(MAIOR, 5, 0);
				break;
			case CHORD_A_MENOR:
				newChord = objetosChords.getChordAMenor();
				newDiagramaChord = montaChord(MENOR, 5, 0);
				break;
			case CHORD_A_DIM:
				newChord = objetosChords.getChordADim();
				newDiagramaChord = montaChord(DIM, 5, 0);
				break;
            case CHORD_A_5:
                newChord = objetosChords.getChordA5();
                newDiagramaChord = montaChord(POWER_CHORD, 5, 0);
                break;

			// A#
			case CHORD_A_SHARP:
				newChord = objetosChords.getChordASharp();
				newDiagramaChord = montaChord(MAIOR, 5, 1);
				break;
			case CHORD_A_SHARP_MENOR:
				newChord = objetosChords.getChordASharpMenor();
				newDiagramaChord = montaChord(MENOR, 5, 1);
				break;
			case CHORD_A_SHARP_DIM:
				newChord = objetosChords.getChordASharpDim();
				newDiagramaChord = montaChord(DIM, 5, 1);
				break;
            case CHORD_A_SHARP_5:
                newChord = objetosChords.getChordASharp5();
                newDiagramaChord = montaChord(POWER_CHORD, 5, 1);
                break;

			// B
			case CHORD_B:
				newChord = objetosChords.getChordB();
				newDiagramaChord = montaChord(MAIOR, 5, 2);
				break;
			case CHORD_B_MENOR:
				newChord = objetosChords.getChordBMenor();
				newDiagramaChord = montaChord(MENOR, 5, 2);
				break;
			case CHORD_B_DIM:
				newChord = objetosChords.getChordBDim();
				newDiagramaChord = montaChord(DIM, 5, 2);
				break;
            case CHORD_B_5:
                newChord = objetosChords.getChordB5();
                newDiagramaChord = montaChord(POWER_CHORD, 5, 2);
                break;

            // An id with no case, such as -1, leaves newChord and newDiagramaChord null.
            default:
                break;
		}

		// The sprite takes the screen coordinate of the slot, not of the chord, so its location
		// depends only on position.
		Coordenada coordenada = objetosChords.chordCoordenada(position);
		newChord.setPosition(coordenada.getX(), coordenada.getY());

		// Stores the results in the slot's fields; this diagram is the one tocarAcorde reads for
		// the slot.
		switch (position) {
			case 1:
				newChord1 = newChord;
				diagramaChord1 = newDiagramaChord;
				break;
			case 2:
				newChord2 = newChord;
				diagramaChord2 = newDiagramaChord;
				break;
			case 3:
				newChord3 = newChord;
				diagramaChord3 = newDiagramaChord;
				break;
			case 4:
				newChord4 = newChord;
				diagramaChord4 = newDiagramaChord;
				break;
			case 5:
				newChord5 = newChord;
				diagramaChord5 = newDiagramaChord;
				break;
			case 6:
				newChord6 = newChord;
				diagramaChord6 = newDiagramaChord;
				break;
			case 7:
				newChord7 = newChord;
				diagramaChord7 = newDiagramaChord;
				break;
		}
	}

	/**
	 * Builds a six-value fret diagram: a base shape is chosen by chord type and reference string
	 * (5 or 6), then casa is added to every value above -1. For example, A# power chord uses
	 * POWER_CHORD, reference 5 and casa 1, so the shape -1,0,2,2,-1,-1 becomes -1,1,3,3,-1,-1.
	 * Callers must pass one of the four types and reference 5 or 6, as setChord does; otherwise no
	 * shape is created.
	 */
	private DiagramaChord montaChord(int type, int cordaReferencia, int casa) {
		DiagramaChord diagramaChord = null;

		// A new DiagramaChord is created on each call, so shifting it by casa below does not
		// change the base shape used for later chords.
		switch (type) {
			case MAIOR:
				switch (cordaReferencia) {
					case 5:
						diagramaChord = new DiagramaChord(0, 0, 2, 2, 2, 0);
						break;
					case 6:
						diagramaChord = new DiagramaChord(0, 2, 2, 1, 0, 0);
						break;
				}
				break;
			case MENOR:
				switch (cordaReferencia) {
					case 5:
						diagramaChord = new DiagramaChord(0, 0, 2, 2, 1, 0);
						break;
					case 6:
						diagramaChord = new DiagramaChord(0, 2, 2, 0, 0, 0);
						break;
				}
				break;
			case DIM:
				switch (cordaReferencia) {
					case 5:
						// -1 leaves that string unplayed; the shift below skips it.
						diagramaChord = new DiagramaChord(-1, 0, 1, 2, 1, 2);
						break;
					case 6:
						diagramaChord = new DiagramaChord(0, 1, 2, 0, 2, 0);
						break;
				}
				break;
            case POWER_CHORD:
                switch (cordaReferencia) {
                    case 5:
                        // Both power-chord shapes sound exactly three strings; the other three
                        // values are -1.
                        diagramaChord = new DiagramaChord(-1, 0, 2, 2, -1, -1);
                        break;
                    case 6:
                        diagramaChord = new DiagramaChord(0, 2, 2, -1, -1, -1);
                        break;
                }
                break;
		}

		// Only values above -1 are shifted, so a muted string stays -1 instead of becoming casa-1.
		// For E major, casa is 0 and the shape is returned unchanged.
		if (diagramaChord.getCorda1() > -1)
			diagramaChord.setCorda1(diagramaChord.getCorda1() + casa);
		if (diagramaChord.getCorda2() > -1)
			diagramaChord.setCorda2(diagramaChord.getCorda2() + casa);
		if (diagramaChord.getCorda3() > -1)
			diagramaChord.setCorda3(diagramaChord.getCorda3() + casa);
		if (diagramaChord.getCorda4() > -1)
			diagramaChord.setCorda4(diagramaChord.getCorda4() + casa);
		if (diagramaChord.getCorda5() > -1)
			diagramaChord.setCorda5(diagramaChord.getCorda5() + casa);
		if (diagramaChord.getCorda6() > -1)
			diagramaChord.setCorda6(diagramaChord.getCorda6() + casa);

		return diagramaChord;
	}
	
	/**
	 * Plays string corda (1..6) of the chord in slot acorde (1..7) and returns whether anything
	 * sounded. The fret comes from that slot's diagram. If it is -1, the string is not part of the
	 * chord, and the method returns false without changing lastChord.
	 */
	public boolean tocarAcorde(int acorde, int corda) {
		boolean respota = true;
		
		int casa = -1;
		DiagramaChord chord = null;

		switch (acorde) {
			case 1:
				chord = diagramaChord1;
				break;
			case 2:
				chord = diagramaChord2;
				break;
			case 3:
				chord = diagramaChord3;
				break;
			case 4:
				chord = diagramaChord4;
				break;
			case 5:
				chord = diagramaChord5;
				break;
			case 6:
				chord = diagramaChord6;
				break;
			case 7:
				chord = diagramaChord7;
				break;
		}

		// Maps the string number to the diagram's value; a corda outside 1..6 leaves casa at -1,
		// which ends in a false return.
		switch (corda) {
			case 1:
				casa = chord.getCorda1();
				break;
			case 2:
				casa = chord.getCorda2();
				break;
			case 3:
				casa = chord.getCorda3();
				break;
			case 4:
				casa = chord.getCorda4();
				break;
			case 5:
				casa = chord.getCorda5();
				break;
			case 6:
				casa = chord.getCorda6();
				break;
		}
		
		if (casa > -1) {
			// The third argument is true whenever this slot differs from the one that sounded
			// last. Playing slot 2 right after slot 1 passes true; a second note of slot 2 passes
			// false.
			sons.play(corda, casa, (acorde != lastChord));
			lastChord = acorde;
		} else {
			respota = false;
		}
		
		return respota;
	}

	/**
	 * After mudarKey, returns the key sprite that call replaced; it is null after the first call.
	 */
	public Sprite getOldKey() {
		return oldKey;
	}

	public Sprite getNewKey() {
		return newKey;
	}

	public ObjetosChords getObjetosChords() {
		return objetosChords;
	}

	/**
	 * The old slot getters return the sprites that held each slot before the latest mudarKey; pair
	 * each with the new getter of the same number.
	 */
	public Sprite getOldChord1() {
		return oldChord1;
	}

	public Sprite getOldChord2() {
		return oldChord2;
	}

	public Sprite getOldChord3() {
		return oldChord3;
	}

	public Sprite getOldChord4() {
		return oldChord4;
	}

	public Sprite getOldChord5() {
		return oldChord5;
	}

	public Sprite getOldChord6() {
		return oldChord6;
	}

	public Sprite getOldChord7() {
		return oldChord7;
	}

	/**
	 * The new slot getters return the sprites set by the latest mudarKey, already placed at their
	 * slot coordinate.
	 */
	public Sprite getNewChord1() {
		return newChord1;
	}

	public Sprite getNewChord2() {
		return newChord2;
	}

	public Sprite getNewChord3() {
		return newChord3;
	}

	public Sprite getNewChord4() {
		return newChord4;
	}

	public Sprite getNewChord5() {
		return newChord5;
	}

	public Sprite getNewChord6() {
		return newChord6;
	}

	public Sprite getNewChord7() {
		return newChord7;
	}
}
