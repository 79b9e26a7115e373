package com.ralvaria.kolb_general.records;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import br.com.dalvelio.realguitar.DirectorySD;
import br.com.dalvelio.realguitar.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import ralvaria.com.kolbaudiolib.recorder.core.OboeRecorder;

import recorder.RecorderListener;

/**
 * The recording of a performance: the audio core's recorder writes it into the records directory
 * under "<record_recording> yyyy-MM-dd HH-mm-ss"; it stops by itself after 10 minutes.
 */
public final class RecordingController {
    public static final long MAX_RECORDING_MS = 600000L;

    private static RecordingController instance;

    public boolean recording;
    public boolean active;
    public long startTime;
    public Handler handler;
    public OboeRecorder audioRecorder;

    public static RecordingController getInstance() {
        if (instance == null) {
            instance = new RecordingController();
        }
        return instance;
    }

    /** Starts a recording; false when the recorder could not start (nothing is recording then). */
    public boolean start(Activity activity, RecorderListener listener) {
        recording = true;
        active = true;
        startTime = Calendar.getInstance().getTimeInMillis();
        // only one limit is pending: the one of this recording
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();
        handler.postDelayed(() -> {
            if (recording) {
                stop(activity, listener, false);
                Toast.makeText(activity, R.string.record_max_recording, Toast.LENGTH_SHORT).show();
            }
        }, MAX_RECORDING_MS);
        try {
            // e.g. "Recording 2024-05-01 18-30-05": the time has no colons, and names sort by time
            String recordName = activity.getResources().getString(R.string.record_recording) + " "
                    + new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault()).format(Calendar.getInstance().getTime());
            audioRecorder = new OboeRecorder();
            if (!audioRecorder.startRecording(activity, new DirectorySD(activity).getDirectoryRecords().getAbsolutePath(), recordName)) {
                throw new IllegalStateException("the recorder did not start");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            recording = false;
            handler.removeCallbacksAndMessages(null);
            return false;
        }
    }

    /**
     * Ends the recording: kept (the listener is told) unless cancel, then deleted. Returns true when
     * nothing was kept.
     */
    public boolean stop(Context context, RecorderListener listener, boolean cancel) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (!recording) {
            return true;
        }
        recording = false;
        active = false;
        if (cancel) {
            audioRecorder.cancelRecording();
            return true;
        }
        File file = audioRecorder.stopRecording();
        if (listener != null) {
            listener.onRecordingFinished(file, (int) ((Calendar.getInstance().getTimeInMillis() - startTime) / 1000));
        }
        return file == null || !file.exists();
    }
}
