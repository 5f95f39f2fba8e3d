/*
 * Runs a 3000 ms timer with 1000 ms ticks on the main looper's clock and counts onFinish calls.
 * The checks are that pause freezes the time left, that resume carries on from it, and that resume
 * cannot bring back a cancelled, finished or never started timer.
 */
package com.gallerio.lwpandengine.tupetemplate.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The pause, resume and cancel rules that MainScreen's loading wait rests on. */
@RunWith(RobolectricTestRunner.class)
public class CountDownTimerTest {

    private int finished;

    private final CountDownTimer timer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            finished++;
        }
    };

    /**
     * Advances the main looper's clock so that the timer's posted messages run.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pausedTimeDoesNotCountAndResumeGoesOnFromTheTimeLeft() {
        assertSame(timer, timer.start());
        idle(2000);
        timer.pause();
        // With 1000 ms left at the pause, 5000 ms of paused time must not finish the timer.
        idle(5000);
        assertEquals(0, finished);
        timer.resume();
        idle(900);
        assertEquals(0, finished);
        // 900 + 200 = 1100 ms passes the 1000 ms left, so onFinish runs exactly once.
        idle(200);
        assertEquals(1, finished);
    }

    @Test
    public void resumeDoesNothingToACancelledFinishedOrUnstartedTimer() {
        timer.resume();
        idle(4000);
        assertEquals("never started", 0, finished);

        timer.start();
        idle(1000);
        timer.cancel();
        // A resume after cancel must not restart the countdown.
        timer.resume();
        idle(4000);
        assertEquals("cancelled", 0, finished);

        timer.start();
        idle(3100);
        assertEquals(1, finished);
        timer.pause();
        timer.resume();
        idle(4000);
        assertEquals("finished", 1, finished);
    }
}
