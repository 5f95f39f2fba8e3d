package com.gallerio.lwpandengine.tupetemplate.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down on the main thread, calling onTick every countDownInterval and onFinish at the end.
 * Unlike the framework's timer it can be paused and resumed from the time left. resume() only
 * continues a timer that pause() stopped: a cancelled, finished or never started one stays as it
 * is.
 */
public abstract class CountDownTimer {

    private static final int IDLE = 0, RUNNING = 1, PAUSED = 2, DONE = 3;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStopTimeInFuture;
    private long mMillisLeft;
    private int mState = IDLE;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                mState = DONE;
                onFinish();
            } else {
                onTick(millisLeft);
                mHandler.postDelayed(this, Math.min(millisLeft, mCountdownInterval));
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /** Counts down from the full time. */
    public final synchronized CountDownTimer start() {
        run(mMillisInFuture);
        return this;
    }

    /** Stops the countdown; onFinish is not called. */
    public final synchronized void cancel() {
        mHandler.removeCallbacks(mTick);
        mState = DONE;
    }

    /** Stops a running countdown and keeps the time left. */
    public final synchronized void pause() {
        if (mState == RUNNING) {
            mHandler.removeCallbacks(mTick);
            mMillisLeft = Math.max(0, mStopTimeInFuture - SystemClock.elapsedRealtime());
            mState = PAUSED;
        }
    }

    /** Continues a paused countdown from the time left. */
    public final synchronized void resume() {
        if (mState == PAUSED) {
            run(mMillisLeft);
        }
    }

    private void run(long millis) {
        mHandler.removeCallbacks(mTick);
        mStopTimeInFuture = SystemClock.elapsedRealtime() + millis;
        mState = RUNNING;
        mHandler.post(mTick);
    }
}
