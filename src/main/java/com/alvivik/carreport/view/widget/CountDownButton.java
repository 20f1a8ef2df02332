package com.alvivik.carreport.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.alvivik.carreport.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Button that counts down once a second and calls back on each step and at the end. startCountDown
 * cancels any earlier run, resets the count and builds a fresh TimerTask, but nothing runs until
 * startTimer schedules that task on a timer stored under a key. The task runs on the timer thread
 * and only decrements the count and posts a message; the handler updates the text and calls the
 * listener. For example, startCountDown(3) then startTimer shows 2 and 1 a second apart and
 * finishes about two seconds after start.
 */
public class CountDownButton extends android.support.v7.widget.AppCompatButton
{
    private long remainingSeconds;

    private Map<Integer, Timer> timers;

    private TimerTask timerTask;

    private TickListener listener;
    /**
     * A constant initializer makes this usable as a case label in the handler's switch.
     */
    private final int tickMessageWhat= 1;

    public CountDownButton(Context context)
    {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void cancelTimers()
    {
        if (timers != null) {
            for (Timer timer : timers.values()) {
                timer.cancel();
            }
            timers.clear();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    /**
     * Requires startCountDown first, which creates the map and the task; a key that already has a
     * timer is ignored.
     */
    public void startTimer(int key)
    {
        if (timers.get(key) == null) {
            Timer timer = new Timer();
            timers.put(key, timer);
            timers.get(key).schedule(timerTask, 0, 1000);
        }
    }

    public void startCountDown(long seconds)
    {
        // A countdown still running is stopped, so only the new one counts.
        cancelTimers();
        timers = new HashMap<>();
        remainingSeconds = seconds;
        timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                // With a start of zero no message is ever sent, so the text never changes and
                // onFinish never fires.
                if (remainingSeconds > 0) {
                    remainingSeconds--;
                    handler.sendEmptyMessage(tickMessageWhat);
                }
            }
        };

    }

    /**
     * Created on the thread that constructs the view, so handleMessage runs there and can change
     * the button text.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case tickMessageWhat:
                    // At zero, the send label is restored, the task and its timer are cancelled
                    // and onFinish fires.
                    if (remainingSeconds <= 0) {
                        setText(getResources().getString(R.string.send_yzm));
                        cancelTimers();
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                    else {
                        setText(getResources().getString(R.string.count_down, remainingSeconds));
                        if (listener != null) {
                            listener.onTick();
                        }
                    }
                    break;
            }
        }
    };

    public void setOnTickListener(TickListener listener)
    {
        this.listener = listener;
    }

    public interface TickListener
    {
        void onTick();

        void onFinish();
    }


}
