/*
 * Simulated page-load progress bar driven by messages on a Handler tied to the constructing
 * thread's looper. start() shows the bar and ticks progress every 10 ms. Ticks slow above 600 and
 * stop at 920 out of 1000. finish() then advances in large steps until 1000 and resets, which
 * hides the bar. The running and completed flags keep repeated start or finish calls from doubling
 * the message chain within one cycle.
 */
package com.lanrelor.monkey.hybird.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ProgressBar;

import com.lanrelor.monkey.hybird.MonkeyHyBirdConfig;

public class WebProgressBar extends ProgressBar {

    private Handler uiHandler;
    private boolean running;
    private boolean completed;
    private float progress;
    private float initialStep; // 1
    private float fastStep; // 0.15
    private float loadStep; // 20
    private float finishStep; // 50

    public WebProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Message codes: 1000 shows the bar, 1001 advances while loading, 1002 advances toward
        // completion, and 1003 resets.
        uiHandler = new Handler(Looper.myLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1000:
                        showBar();
                        break;
                    case 1001:
                        advanceProgress();
                        break;
                    case 1002:
                        advanceToComplete();
                        break;
                    case 1003:
                        reset();
                }
            }
        };
        // Progress is tracked on a 0 to 1000 scale in a float, so fractional steps such as 0.15
        // accumulate between integer setProgress calls.
        setMax(1000);
        resetSteps();
    }

    private void showBar() {
        if (MonkeyHyBirdConfig.debug()) {
            Log.d("MonkeyHyBird", "a： upy: " + progress);
        }

        setVisibility(VISIBLE);
        setAlpha(1f);
    }

    /**
     * At 1 per 10 ms tick, 0 reaches 600 after 600 ticks, about 6 s. At 0.15 per tick, the
     * remaining 320 up to 920 takes about 2134 more ticks. If finish runs first, the 1002 chain
     * also adds to progress until reset clears the queue.
     */
    private void advanceProgress() {
        if (progress >= 600) {
            progress += fastStep;
        } else {
            progress += initialStep;
        }
        setProgress((int) progress);
        if (progress >= 920) {
            // hold here until the page reports it has finished
            uiHandler.removeMessages(1001);
        } else {
            uiHandler.sendEmptyMessageDelayed(1001, 10);
        }
    }

    /**
     * Starting from 920, 20 is added twice (940, then 960 because 940 is below 950), then 50 gives
     * 1010. The next tick sees at least 1000 and schedules the reset. Once reset has cleared
     * running, pending ticks stop here.
     */
    private void advanceToComplete() {
        if (!running) {
            return;
        }
        if (progress >= 1000) {
            uiHandler.removeMessages(1002);
            uiHandler.sendEmptyMessageDelayed(1003, 10);
        } else {
            if (progress >= 950) {
                progress += finishStep;
            } else {
                progress += loadStep;

            }
            setProgress((int) progress);
            uiHandler.sendEmptyMessageDelayed(1002, 10);
        }
    }

    private void resetSteps() {
        initialStep = 1f;
        fastStep = 0.15f;
        loadStep = 20f;
        finishStep = 50f;
    }

    public void reset() {
        if (MonkeyHyBirdConfig.debug()) {
            Log.d("MonkeyHyBird", "d： upy: " + progress);
        }

        // Removing every pending message stops both tick chains before progress is zeroed and the
        // bar is hidden.
        uiHandler.removeCallbacksAndMessages(null);
        progress = 0;
        running = false;
        postInvalidateDelayed(200);
        setVisibility(GONE);
    }

    /**
     * A start while already running is ignored. completed is cleared so the next finish is
     * accepted.
     */
    public void start() {
        if (!running) {
            running = true;
            completed = false;
            resetSteps();
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(1000);
                uiHandler.sendEmptyMessage(1001);
            }
        }
    }

    /**
     * completed stays true until the next start, so extra finish calls are ignored. A finish
     * before any start sends 1002, but advanceToComplete returns at once because running is false.
     */
    public void finish() {
        if (!completed) {
            completed = true;
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(1002);
            }
        }
    }

}
