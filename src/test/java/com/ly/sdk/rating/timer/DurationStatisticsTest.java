/*
 * Checks that the play-time timer, when stopped partway, saves the time left in its current
 * interval under costTime in shared preferences. It then checks that a restarted timer resumes
 * from that remainder and reports ly_play_duration with duration 120 once the interval ends. The
 * timer runs on Robolectric's paused main looper, moved forward in virtual time with idleFor. The
 * save is expected on a separate thread named saveCountTime, so the test polls in real time for
 * both the stored value and the end of that thread.
 */
package com.ly.sdk.rating.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.elvavo.xiuzhen.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The play-time timer after LYPlatform's init.
 */
@RunWith(RobolectricTestRunner.class)
public class DurationStatisticsTest extends AppTestSupport {

    @Test
    public void savesTimeLeftResumesFromItAndReportsFinishedInterval() throws Exception {
        startAgreed();
        DurationStatistics timer = DurationStatistics.getInstance();
        timer.createNewTimer().start();
        // After 31 s of a 120 s interval about 89000 ms should remain, which is why the saved
        // value is only required to lie strictly between 0 and 120000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        timer.stopStaticscicsTask();
        SharedPreferences sp = activity.getSharedPreferences("LY_GameDurationStatistics", 0);
        // Idling the looper does not wait for the save thread, so this polls for at most 100 × 20
        // ms, about 2 s of real time, until the key appears.
        for (int i = 0; i < 100 && !sp.contains("costTime"); i++) {
            Thread.sleep(20);
        }
        long left = sp.getLong("costTime", 0);
        assertTrue(String.valueOf(left), left > 0 && left < 120000);
        // The same 2 s bound is used to wait for the saveCountTime thread to finish.
        for (int i = 0; i < 100 && saveThreadAlive(); i++) {
            Thread.sleep(20);
        }
        assertFalse("the save thread ends once it has saved", saveThreadAlive());

        timer.loadCostTime(activity);
        timer.createNewTimer().start();
        // Idling exactly the saved remainder means the first report can only come from the resumed
        // time, not from a fresh 120 s interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(left));
        assertTrue(events().contains("ly_play_duration\t{duration=120}"));

        // the next interval is a full one: nothing more is reported until 120 s have passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        // Splitting on the event name gives one more piece than there are occurrences. This holds
        // because each occurrence is followed by its fields, so split drops no trailing empty
        // piece.
        assertEquals(1, events().split("ly_play_duration").length - 1);
        // The 119 + 2 = 121 s since the first report cross the next 120 s mark exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, events().split("ly_play_duration").length - 1);
        timer.stopStaticscicsTask();
    }

    /**
     * Searches every live thread by name, because the test has no reference to the save thread
     * itself.
     */
    private static boolean saveThreadAlive() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("saveCountTime".equals(thread.getName())) {
                return true;
            }
        }
        return false;
    }
}
