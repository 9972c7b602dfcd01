/*
 * init must run first, because startRecording uses the stored application context. startRecording
 * creates a new .m4a file in the cache and starts the recorder; stopRecording stops and releases
 * it and sets the duration. After a failed start, recorder is null, so the next stop only resets
 * the duration to 0.
 */
package com.lanrelor.tencent.im.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 录音工具: records the microphone into a new file in the cache (AAC), and measures how many whole
 * seconds the recording took.
 */
public class RecorderUtil {

    private static final String TAG = "RecorderUtil";
    private Context context;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long duration;

    public void init(Context context) {
        // Keeping the application context means the recorder holds no reference to a screen.
        this.context = context.getApplicationContext();
    }

    public void startRecording() {
        try {
            filePath = File.createTempFile("voice", ".m4a", context.getCacheDir()).getAbsolutePath();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // The start time is taken only after start succeeds. elapsedRealtime keeps counting
            // during sleep and ignores changes to the wall clock.
            startTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start recording failed: " + e);
            recorder = null;
        }
    }

    public void stopRecording() {
        duration = 0;
        if (recorder != null) {
            try {
                recorder.stop();
                // Integer division truncates: 2900 ms gives 2, and anything under 1000 ms gives 0,
                // the same value a failed stop leaves.
                duration = (SystemClock.elapsedRealtime() - startTime) / 1000;
            } catch (RuntimeException e) {
                Log.e(TAG, "stop recording failed: " + e);
            }
            // release runs even when stop threw, so the recorder is freed either way.
            recorder.release();
            recorder = null;
        }
    }

    /** The last recording's length in whole seconds (0 when it failed). */
    public long getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }
}
