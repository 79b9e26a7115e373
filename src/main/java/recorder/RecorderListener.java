package recorder;

import java.io.File;

/** Told when a recording has been kept: its file and its length in seconds. */
public interface RecorderListener {
    void onRecordingFinished(File file, int seconds);
}
