/*
 * Keeps up to seven chord slots, each pairing an on-screen button TiledSprite, a Chord and the
 * ChordAutoplay derived from it, plus which slot is selected. Callers fill slots through the
 * setters and setQtdChords; selectChord or nextChord then move the highlighted button and,
 * depending on Preferences.getMode(), animate it or pass the chord to Base. playChord turns a
 * string number and a slot into the number stored for that string. resetChords empties everything
 * before a new set of chords is loaded.
 */
package br.com.dalvelio.realguitar;

import java.util.Random;

import org.anddev.andengine.entity.sprite.TiledSprite;

public class ChordsManager {

    private Base base;
    private Sounds sounds;

    private TiledSprite botaoChord1;
    private TiledSprite botaoChord2;
    private TiledSprite botaoChord3;
    private TiledSprite botaoChord4;
    private TiledSprite botaoChord5;
    private TiledSprite botaoChord6;
    private TiledSprite botaoChord7;

    private Chord chord1;
    private Chord chord2;
    private Chord chord3;
    private Chord chord4;
    private Chord chord5;
    private Chord chord6;
    private Chord chord7;

    private ChordAutoplay chordAutoplay1;
    private ChordAutoplay chordAutoplay2;
    private ChordAutoplay chordAutoplay3;
    private ChordAutoplay chordAutoplay4;
    private ChordAutoplay chordAutoplay5;
    private ChordAutoplay chordAutoplay6;
    private ChordAutoplay chordAutoplay7;

    /**
     * Selected slot from 1 to 7; 0 means none, as after resetChords.
     */
    private int currentChord;
    /**
     * Number of filled slots, used only by nextChord to know where to wrap.
     */
    private int qtdChords;

    public ChordsManager(Base base, Sounds sounds) {
        this.base = base;
        this.sounds = sounds;
        resetChords();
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

    /**
     * Storing a chord also rebuilds its ChordAutoplay, so the two stay in step; setting null
     * yields an autoplay whose strings all map to 1.
     */
    public void setChord1(Chord chord1) {
        this.chord1 = chord1;
        chordAutoplay1 = new ChordAutoplay(chord1);
    }

    public void setChord2(Chord chord2) {
        this.chord2 = chord2;
        chordAutoplay2 = new ChordAutoplay(chord2);
    }

    public void setChord3(Chord chord3) {
        this.chord3 = chord3;
        chordAutoplay3 = new ChordAutoplay(chord3);
    }

    public void setChord4(Chord chord4) {
        this.chord4 = chord4;
        chordAutoplay4 = new ChordAutoplay(chord4);
    }

    public void setChord5(Chord chord5) {
        this.chord5 = chord5;
        chordAutoplay5 = new ChordAutoplay(chord5);
    }

    public void setChord6(Chord chord6) {
        this.chord6 = chord6;
        chordAutoplay6 = new ChordAutoplay(chord6);
    }

    public void setChord7(Chord chord7) {
        this.chord7 = chord7;
        chordAutoplay7 = new ChordAutoplay(chord7);
    }

    /**
     * Clears buttons, chords and autoplays and sets both counters to 0, so no slot is selected and
     * nextChord stops advancing until setQtdChords runs again.
     */
    public void resetChords() {
        botaoChord1 = null;
        botaoChord2 = null;
        botaoChord3 = null;
        botaoChord4 = null;
        botaoChord5 = null;
        botaoChord6 = null;
        botaoChord7 = null;

        chord1 = null;
        chord2 = null;
        chord3 = null;
        chord4 = null;
        chord5 = null;
        chord6 = null;
        chord7 = null;

        chordAutoplay1 = null;
        chordAutoplay2 = null;
        chordAutoplay3 = null;
        chordAutoplay4 = null;
        chordAutoplay5 = null;
        chordAutoplay6 = null;
        chordAutoplay7 = null;

        currentChord = 0;
        qtdChords = 0;
    }

    public void selectChord(int chordNumber, boolean cifra) {

        // Any exception inside is dropped silently; for example, a null button in the chosen slot
        // ends the method after currentChord has already been updated.
        try {

            // Button state and noise only change when the selection moves to another slot;
            // reselecting the same slot skips straight to the mode 0 update.
            if (chordNumber != currentChord) {

                currentChord = chordNumber;


                // All buttons go back to tile 0 first so only the chosen one keeps tile 1
                // afterwards; empty slots are skipped.
                if (botaoChord1 != null)
                    botaoChord1.setCurrentTileIndex(0);
                if (botaoChord2 != null)
                    botaoChord2.setCurrentTileIndex(0);
                if (botaoChord3 != null)
                    botaoChord3.setCurrentTileIndex(0);
                if (botaoChord4 != null)
                    botaoChord4.setCurrentTileIndex(0);
                if (botaoChord5 != null)
                    botaoChord5.setCurrentTileIndex(0);
                if (botaoChord6 != null)
                    botaoChord6.setCurrentTileIndex(0);
                if (botaoChord7 != null)
                    botaoChord7.setCurrentTileIndex(0);


                // A number outside 1–7, such as 0, matches no case and leaves every button at tile
                // 0.
                switch (currentChord) {
                    case 1:
                        botaoChord1.setCurrentTileIndex(1);
                        if (Preferences.getMode() == 1) {
                            base.animateChordButton(botaoChord1);
                        }
                        break;
                    case 2:
                        botaoChord2.setCurrentTileIndex(1);
                        if (Preferences.getMode() == 1) {
                            base.animateChordButton(botaoChord2);
                        }
                        break;
                    case 3:
                        botaoChord3.setCurrentTileIndex(1);
                        if (Preferences.getMode() == 1) {
                            base.animateChordButton(botaoChord3);
                        }
                        break;
                    case 4:
                        botaoChord4.setCurrentTileIndex(1);
                        if (Preferences.getMode() == 1) {
                            base.animateChordButton(botaoChord4);
                        }
                        break;
                    case 5:
                        botaoChord5.setCurrentTileIndex(1);
                        if (Preferences.getMode() == 1) {
                            base.animateChordButton(botaoChord5);
                        }
                        break;
                    case 6:
                        botaoChord6.setCurrentTileIndex(1);
                        if (Preferences.getMode() == 1) {
                            base.animateChordButton(botaoChord6);
                        }
                        break;
                    case 7:
                        botaoChord7.setCurrentTileIndex(1);
                        if (Preferences.getMode() == 1) {
                            base.animateChordButton(botaoChord7);
                        }
                        break;
                }


                // Unless cifra is true, nextInt(3) returns 1 or 2 two times in three, so the noise
                // sound plays on about two of every three changes.
                if (!cifra && (new Random().nextInt(3)) != 0) {
                    sounds.playNoise();
                }

            }


            // In mode 0 the chord is handed to Base on every call, even when the selection did not
            // change.
            if (Preferences.getMode() == 0) {
                base.setStringAlphaChordsNormal(getChord(chordNumber));
            }

        } catch (Exception e) {
        }

    }

    /**
     * Returns the number stored for string nota (1 ESmall to 6 EBig) in slot tipo, or -1 when that
     * string is "*". For example, if chord1 holds "1" on B, playChord(2, 1) returns 1.
     */
    public int playChord(int nota, int tipo) {
        Chord chord;

        switch (tipo) {
            default:
            // Slot 0 and any number above 7 fall to a fresh Chord rather than a stored one.
            case 0:
                chord = new Chord();
                break;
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
        }

        // Starting at "*" makes a nota outside 1–6 return -1.
        String correta = "*";
        switch (nota) {
            case 1:
                correta = chord.getStringESmall();
                break;
            case 2:
                correta = chord.getStringB();
                break;
            case 3:
                correta = chord.getStringG();
                break;
            case 4:
                correta = chord.getStringD();
                break;
            case 5:
                correta = chord.getStringA();
                break;
            case 6:
                correta = chord.getStringEBig();
                break;
        }

        int correta2 = -1;
        if (!correta.equals("*")) {
            // Values other than "*" must be numeric text, since parseInt throws
            // NumberFormatException otherwise.
            correta2 = Integer.parseInt(correta);
        }

        return correta2;
    }

    /**
     * Advances through slots 1 to qtdChords and wraps; with qtdChords 3 and slot 3 selected the
     * next is 4, which exceeds 3 and becomes 1. From 0 it starts at 1.
     */
    public void nextChord() {
        int nextChord = currentChord + 1;

        if (qtdChords == 0) {
            // With no chords loaded the selection is cleared directly, without touching buttons.
            currentChord = 0;
        } else {
            if (nextChord > qtdChords) {
                nextChord = 1;
            }
            // cifra is false here, so the noise may play on each step.
            selectChord(nextChord, false);
        }
    }

    public void setQtdChords(int qtdChords) {
        this.qtdChords = qtdChords;
    }

    /**
     * Uses the same slot mapping as playChord; slot 0 or an unknown number gives a new Chord,
     * while an empty slot gives null.
     */
    public Chord getChord(int tipo) {
        Chord chord;

        switch (tipo) {
            default:
            case 0:
                chord = new Chord();
                break;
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


        }

        return chord;
    }

    /**
     * Unlike getChord, slot 0 or an unknown number returns null instead of a fresh object.
     */
    public ChordAutoplay getChordAutoplay(int tipo) {
        ChordAutoplay chordAutoplay;
        switch (tipo) {
            default:
            case 0:
                chordAutoplay = null;
                break;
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
        }
        return chordAutoplay;
    }


    /**
     * 0 means no slot is selected.
     */
    public int getCurrentChordIndex() {
        return currentChord;
    }




}
