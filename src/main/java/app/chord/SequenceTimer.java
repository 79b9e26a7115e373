package app.chord;

import br.com.dalvelio.realguitar.MainActivity;

import guitar.IActivityBridge;

/**
 * Plays an autoplay pattern while playing is set. sequence holds one "time in ms;string" line per
 * note, times counted from the pattern's start; a line with string 0 marks the pattern's end, where
 * it starts again. Each start takes a new generation, so notes still pending from an earlier start
 * are dropped.
 */
public final class SequenceTimer {
    public final MainActivity activity;
    public final IActivityBridge bridge;
    public String sequence = "";
    public boolean playing;
    public int generation;

    public SequenceTimer(MainActivity activity, IActivityBridge bridge) {
        this.activity = activity;
        this.bridge = bridge;
    }
}
