/*
 * Runs the example game with no assertions. It sends the log to stdout, builds and resumes
 * GameActivity, then alternates real sleeps with draining the main looper so that work posted from
 * other threads gets run.
 */
package com.jj.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts GameActivity under Robolectric with the library's log on the console, and lets the main
 * looper run for two seconds, long enough for the banner rotation's first banner.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws InterruptedException {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(GameActivity.class).setup();
        // Twenty rounds of 100 ms make the two seconds. The real sleep lets background threads
        // post, and idle then runs what they posted.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
