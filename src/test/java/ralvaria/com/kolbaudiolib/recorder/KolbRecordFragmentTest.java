/*
 * Robolectric tests of KolbRecordFragment. A helper writes a one-second 16-bit mono WAV whose
 * first half is a loud square wave and second half silence, then adds the fragment with trim
 * bounds at 0.25 and 0.75 of the take. The fragment's delegate writes each reported bound into
 * reported as a fraction of the width. The tests drag the bound view's handles with synthetic
 * touches and compare the waveform's start and end, its layer and the handle positions with those
 * fractions.
 */
package ralvaria.com.kolbaudiolib.recorder;

import static br.com.dalvelio.realguitar.GameTestSupport.idle;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import model.SquareHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A recorded take's wave shown between its trim bounds, and the bounds dragged. */
@RunWith(RobolectricTestRunner.class)
public class KolbRecordFragmentTest {
    /**
     * reported[0] holds the last start fraction and reported[1] the last end fraction. JUnit
     * creates a new test object for each test method, so each test starts from zeros.
     */
    private final double[] reported = new double[2];

    /** The fragment in a plain activity, on a one-second take loud in its first half only. */
    private KolbRecordFragment show() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File take = new File(activity.getFilesDir(), "take.wav");
        // A 44-byte header plus 96000 data bytes: 48000 samples of 2 bytes, one second at 48000
        // Hz.
        ByteBuffer wav = ByteBuffer.allocate(44 + 96000).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size is 36 plus the data size, then a 16-byte fmt chunk: PCM format 1, 1 channel,
        // 48000 Hz, 96000 bytes a second, 2-byte blocks, 16 bits, and a data chunk of 96000 bytes.
        wav.put("RIFF".getBytes()).putInt(36 + 96000).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(48000).putInt(96000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(96000);
        // Only 24000 samples are written, the first half second, alternating ±16384, half of full
        // scale. The rest keeps the buffer's zeros, which is why the wave's first point is 0.5 and
        // its last is 0.
        for (int i = 0; i < 24000; i++) wav.putShort((short) (i % 2 == 0 ? 16384 : -16384));
        try (FileOutputStream out = new FileOutputStream(take)) {
            out.write(wav.array());
        }
        Bundle args = new Bundle();
        args.putString("pad_file_path", take.getPath());
        // Start and end are fractions of the take.
        args.putDouble("start", 0.25);
        args.putDouble("end", 0.75);
        KolbRecordFragment fragment = new KolbRecordFragment();
        fragment.setArguments(args);
        fragment.setDelegate(new KolbRecordFragment.OnChangeBounds() {
            @Override public void onChangeStart(double start, double width) { reported[0] = start / width; }
            @Override public void onChangeEnd(double end, double width) { reported[1] = end / width; }
        });
        // commitNow attaches the fragment at once, so its views exist when idle runs.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Lets main-thread work due in the next 1100 ms run, so the take is read and the views are
        // laid out before the test measures them.
        idle(1100);
        return fragment;
    }

    /** A finger on a handle moved by dx. */
    private static void drag(BoundView bound, SquareHandle handle, int dx) {
        long t = SystemClock.uptimeMillis();
        // Aims at the handle's horizontal centre, half-way down the bound view.
        float x = handle.getX() + handle.getWidth() / 2f, y = bound.getHeight() / 2f;
        // Down, a move in place, a move by dx, then up, all with the same time.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, x}, {MotionEvent.ACTION_MOVE, x},
                {MotionEvent.ACTION_MOVE, x + dx}, {MotionEvent.ACTION_UP, x + dx}}) {
            bound.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], e[1], y, 0));
        }
        idle(0);
    }

    @Test
    public void takeShownBetweenItsBoundsAndTheEndDraggedIn() throws Exception {
        KolbRecordFragment fragment = show();
        RecordView wave = fragment.getWaveform();
        int width = wave.getMeasuredWidth();
        // The one-second take is reduced to 120 wave points.
        assertEquals(120, wave.getWave().length);
        assertEquals(0.5, wave.getWave()[0], 0.001);
        assertEquals(0, wave.getWave()[119], 0.0);
        // The wave's start and end are the width times the 0.25 and 0.75 fractions.
        assertEquals((int) (width * 0.25), (int) wave.getStart());
        assertEquals((int) (width * 0.75), (int) wave.getEnd());
        // the bound's handles enclose the same range, over the wave a handle's width in
        assertEquals(width * 0.25, fragment.getBound().getModel().getStartHandle().getX(), 2);

        drag(fragment.getBound(), fragment.getBound().getModel().getEndHandle(), -100);
        // Dragging the end left by 100 px lowers its fraction by 100 / width. With a 1000 px width
        // the end drops from 0.75 to 0.65, within two pixels.
        assertEquals(0.75 - 100.0 / width, reported[1], 2.0 / width);
        // The wave's end sits one pixel past the reported end times the width, and the layer's end
        // one pixel before the wave's.
        assertEquals(reported[1] * width + 1, (int) wave.getEnd(), 0.0);
        assertEquals((int) wave.getEnd() - 1, (int) fragment.getWaveformLayer().getEnd());
    }

    @Test
    public void startHandleStopsBeforeTheEndHandle() throws Exception {
        KolbRecordFragment fragment = show();
        BoundView bound = fragment.getBound();
        // Tries to drag the start handle right by the bound's whole width, past the end handle.
        drag(bound, bound.getModel().getStartHandle(), bound.getWidth());
        // The start handle stops 100 px before the end handle, and the wave's start follows the
        // reported fraction plus one pixel.
        assertEquals(bound.getModel().getEndHandle().getX() - 100, bound.getModel().getStartHandle().getX());
        assertEquals(reported[0] * fragment.getWaveform().getMeasuredWidth() + 1,
                (int) fragment.getWaveform().getStart(), 0.0);
    }

    @Test
    public void theActivityLaysOutAgainOnceTheTakeIsClosed() throws Exception {
        KolbRecordFragment fragment = show();
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
        // The test has no assertion: it passes if removing the fragment and the layout after it
        // run without throwing.
        idle(0); // the window's next layout pass
    }
}
