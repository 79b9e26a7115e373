// Stand-in for the native Oboe recorder of the audio library (its .so can't be had here): a
// Robolectric shadow of OboeRecorder's native methods, registered in robolectric.properties. It
// writes the recording as a WAV file of silence as long as the recording ran, and logs start and
// stop in the player stand-in's log.
package ralvaria.com.kolbaudiolib.recorder.core;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import ralvaria.com.kolbaudiolib.player.ShadowOboePlayer;

@Implements(OboeRecorder.class)
public class ShadowOboeRecorder {
    private static final int RATE = 48000;
    private String path;
    private long started;

    @Implementation
    protected boolean startRecorder(String path) {
        this.path = path;
        started = System.currentTimeMillis();
        ShadowOboePlayer.LOG.add("record start " + path);
        return write(0);
    }

    @Implementation
    protected void stopRecorder() {
        if (path == null) return;
        ShadowOboePlayer.LOG.add("record stop " + path);
        write((int) Math.min(System.currentTimeMillis() - started, 600000L));
        path = null;
    }

    /** A 16-bit mono WAV of ms milliseconds of silence. */
    private boolean write(int ms) {
        int data = RATE / 1000 * ms * 2;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(header.array());
            out.write(new byte[data]);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
