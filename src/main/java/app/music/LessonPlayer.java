package app.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import analytics.AppPrefs;

import br.com.dalvelio.realguitar.LessonNota;
import br.com.dalvelio.realguitar.LessonScoreActivity;

import guitar.IActivityBridge;

import java.io.IOException;
import java.util.ArrayList;

import scoring.ScoreCounter;

/**
 * Runs the player's part of a lesson. A lesson is text with one "time in ms;string;fret" line per
 * note, times counted from its start, after an optional "K;..." header line; a line with string 0
 * ends it. Notes on lines with the same time form one step, shown together; the step's notes wait
 * in activeNotes until played (checkNoteInput matches them), then advance shows the next step.
 */
public class LessonPlayer {
    public boolean started;
    public boolean playing;
    public boolean finished;
    public ArrayList<LessonNota> activeNotes;
    public LessonNota previousNote;
    public long lastNoteTime;
    public IActivityBridge callbacks;
    public String name;
    public String[] lines;
    public int firstLine;
    public int lineIndex;
    public ScoreCounter playbackState = new ScoreCounter();
    /** Set by the records' lesson list: the lessons Next goes through, and the YouTube one. */
    public String[] nextLessons;
    public String unlockedYoutube;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    /** The wall clock, as the scoring's timing of presses reads it. */
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    private static long field(String line, int index) {
        try {
            return Long.parseLong(line.split(";")[index].trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public long parseTimeField(String line) {
        return field(line, 0);
    }

    public int parseString(String line) {
        return (int) field(line, 1);
    }

    public int parseFret(String line) {
        return (int) field(line, 2);
    }

    /** The last position of the note in the current step, or -1. */
    public int indexOfNote(LessonNota note) {
        int index = -1;
        for (int i = 0; i < activeNotes.size(); i++) {
            if (activeNotes.get(i).isEqual(note)) {
                index = i;
            }
        }
        return index;
    }

    /** Reads the lesson; nothing is shown until begin. */
    public void load(IActivityBridge callbacks, String name, String text) {
        this.callbacks = callbacks;
        this.name = name;
        lines = text.split("\\r?\\n");
        firstLine = lines[0].startsWith("K;") ? 1 : 0;
        lineIndex = firstLine;
        started = false;
        finished = false;
        playing = true;
    }

    /**
     * The player's turn: the score starts from nothing and the first step is shown. Each press
     * from the third on is timed against the lesson's gap that ends at the same note, which
     * scoreVersion (the line of that note) tracks.
     */
    public void begin() {
        ScoreCounter.reset();
        ScoreCounter.scoreVersion = firstLine + 2;
        ScoreCounter.lessonRunning = true;
        ScoreCounter.countEnabled = true;
        playbackState = new ScoreCounter();
        activeNotes = new ArrayList<>();
        lineIndex = firstLine;
        started = true;
        advance();
    }

    /**
     * Shows the next step, or ends the lesson at its end line, on the next turn of the main
     * loop: the press that completed a step is judged against that step first.
     */
    public void advance() {
        handler.post(this::nextStep);
    }

    private void nextStep() {
        previousNote = null;
        lastNoteTime = 0;
        ScoreCounter.bonusActive = false;
        if (lineIndex >= lines.length || parseString(lines[lineIndex]) == 0) {
            finish();
            return;
        }
        long time = parseTimeField(lines[lineIndex]);
        do {
            show(lines[lineIndex], time);
            lineIndex++;
        } while (lineIndex < lines.length && parseString(lines[lineIndex]) != 0 && parseTimeField(lines[lineIndex]) == time);
        ScoreCounter.bonusActive = activeNotes.size() > 1;
    }

    private void show(String line, long time) {
        LessonNota note = new LessonNota(parseString(line), parseFret(line));
        note.duration = (int) (nextTime(time) - time);
        ScoreCounter.maxHits = note.getCorda();
        ScoreCounter.highHits = note.getCasa();
        activeNotes.add(note);
        callbacks.onLessonNoteShown(note);
    }

    private long nextTime(long time) {
        for (int i = lineIndex + 1; i < lines.length; i++) {
            long t = parseTimeField(lines[i]);
            if (t != time) {
                return t;
            }
        }
        return time;
    }

    /** The score earned, as a percentage of a perfect run. */
    public float scorePercent() {
        return playbackState.percent();
    }

    protected void finish() {
        started = false;
        playing = false;
        finished = true;
        ScoreCounter.lessonRunning = false;
        showResult();
    }

    /**
     * The game screen opens the result: the score, one star for each full fifth of it (5 at 100),
     * this lesson's file, the lessons Next goes through and the one the YouTube reward unlocks
     * (without the records' list: all lessons, and the first YouTube-locked one).
     */
    private void showResult() {
        if (!(callbacks instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) callbacks;
        float score = scorePercent();
        ArrayList<String> values = new ArrayList<>();
        values.add(String.valueOf(score));
        values.add(String.valueOf(Math.min(5, (int) (score / 20f))));
        values.add(name);
        String[] lessons = nextLessons;
        if (lessons == null) {
            try {
                lessons = activity.getAssets().list("examples");
            } catch (IOException e) {
                lessons = new String[0];
            }
        }
        String youtube = unlockedYoutube != null ? unlockedYoutube : AppPrefs.getInstance(activity).getLessonsYoutubeLocked().split(";")[0];
        activity.startActivity(new Intent(activity, LessonScoreActivity.class)
                .putExtra("score", values)
                .putExtra("lessons", lessons)
                .putExtra("unlockedYt", youtube));
    }
}
