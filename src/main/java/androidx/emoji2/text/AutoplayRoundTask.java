package androidx.emoji2.text;

import android.os.Handler;
import android.os.Looper;

import app.chord.SequenceTimer;

/**
 * The autoplay loop (the app's code, under this package name). Kind 1 schedules each note of the
 * timer's pattern at its time on the selected chord, and a new round at the end line.
 */
public final class AutoplayRoundTask implements Runnable {
    private final SequenceTimer timer;
    private final int kind;
    private final int generation;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AutoplayRoundTask(SequenceTimer timer, int kind) {
        this.timer = timer;
        this.kind = kind;
        this.generation = ++timer.generation;
    }

    private boolean current() {
        return timer.playing && timer.generation == generation;
    }

    @Override
    public void run() {
        if (kind != 1 || !current()) {
            return;
        }
        for (String line : timer.sequence.split("\n")) {
            String[] fields = line.split(";");
            long time = Long.parseLong(fields[0].trim());
            int string = Integer.parseInt(fields[1].trim());
            if (string == 0) {
                handler.postDelayed(this, time);
                return;
            }
            handler.postDelayed(() -> {
                if (current()) {
                    timer.bridge.playNote(string, timer.activity.chordLibrary.getCurrentChordIndex(), -1.0f);
                }
            }, time);
        }
    }
}
