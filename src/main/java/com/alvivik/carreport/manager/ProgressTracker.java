/*
 * Turns handler messages into progress updates on a MeasureView and picks a step size that grows
 * with elapsed time. The shared instance takes the view and its two limits from the latest
 * getInstance call. Message 0 pushes plain progress and, while state is 1, first resets the view,
 * stops the recorder and moves state to 2; message 1 pushes progress with the step from
 * calculateStep.
 */
package com.alvivik.carreport.manager;

import android.os.Handler;
import android.os.Message;

import com.alvivik.carreport.util.AudioRecorder;
import com.alvivik.carreport.view.mvp.MeasureView;

import java.io.IOException;

/**
 * @desc 设置当前录音进度管理类
 */

public class ProgressTracker {

    private MeasureView view;

    private static ProgressTracker instance;

    private double elapsed;

    private float progress;

    private int state = 0;
    private int stepSize;
    private int totalSteps;
    private AudioRecorder recorder;

    /**
     * Created with no Looper argument, the handler is tied to the thread that first builds the
     * instance.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (state == 1) {
                        view.resetValue();
                        state = 2;
                        try {
                            recorder.stopRecording();
                            elapsed = 0;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    view.setProgress(progress);
                    break;
                case 1:
                    view.setProgressWithStep(progress, calculateStep());
                    break;
            }
        }
    };

    private ProgressTracker() {

    }

    public static ProgressTracker getInstance(MeasureView view) {
        if (instance == null) {
            instance = new ProgressTracker();
        }
        instance.view = view;
        // totalSteps takes view.getValue() and stepSize takes view.getMaxValue(), and both are
        // refreshed on every call.
        instance.totalSteps = view.getValue();
        instance.stepSize = view.getMaxValue();
        return instance;
    }

    /**
     * Each tier multiplies stepSize by one more: elapsed 3000 lies between 1600 and 3200 and gives
     * stepSize * 5, so 50 for a stepSize of 10; above 28000, totalSteps is returned unscaled. The
     * bounds are strict, so values exactly on 200, 400, and so on up to 28000 match no branch and
     * return 0.
     */
    private int calculateStep() {
        if (elapsed < 200) {
            return stepSize;
        } else if (elapsed > 200 && elapsed < 400) {
            return stepSize * 2;
        } else if (elapsed > 400 && elapsed < 800) {
            return stepSize * 3;
        } else if (elapsed > 800 && elapsed < 1600) {
            return stepSize * 4;
        } else if (elapsed > 1600 && elapsed < 3200) {
            return stepSize * 5;
        } else if (elapsed > 3200 && elapsed < 5000) {
            return stepSize * 6;
        } else if (elapsed > 5000 && elapsed < 7000) {
            return stepSize * 7;
        } else if (elapsed > 7000 && elapsed < 10000) {
            return stepSize * 8;
        } else if (elapsed > 10000 && elapsed < 14000) {
            return stepSize * 9;
        } else if (elapsed > 14000 && elapsed < 17000) {
            return stepSize * 10;
        } else if (elapsed > 17000 && elapsed < 20000) {
            return stepSize * 11;
        } else if (elapsed > 20000 && elapsed < 24000) {
            return stepSize * 12;
        } else if (elapsed > 24000 && elapsed < 28000) {
            return stepSize * 13;
        } else if (elapsed > 28000) {
            return totalSteps;
        }
        return 0;
    }

    public int getState() {
        return state;
    }

}
