/*
 * Runs a repeating countdown and saves the time left on it in shared preferences, so a later run
 * can resume from that point. createNewTimer starts from the saved remaining time (costTime) when
 * it is nonzero and from the two-minute default otherwise, and it records the time left on every
 * 30-second tick. When a timer finishes in the main process, it calls LYReport.reportTime, clears
 * costTime and starts a full-length replacement. stopStaticscicsTask cancels the timer and saves
 * costTime on a background thread. loadCostTime must run before createNewTimer for a saved value
 * to be picked up.
 */
package com.ly.sdk.rating.timer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.HandlerThread;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;

public class DurationStatistics {

    /**
     * volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    static private volatile DurationStatistics instance = null;
    /**
     * Static and shared by all callers: createNewTimer sets it, cancel clears it, and onFinish
     * compares it with itself to tell whether it was cancelled.
     */
    static private CountDownTimer countDownTimer = null;
    /**
     * Milliseconds: 2 * 60 * 1000 = 120000, the length of a full countdown.
     */
    private int DEFAULT_COUNT_TIME =  2 * 60 * 1000;
    private int countdownTime = DEFAULT_COUNT_TIME;
    /**
     * Cached seconds value for getCountdownTime; -1 means it has not been computed yet.
     */
    private int countdownTimeSecond = -1;
    /**
     * Tick interval in milliseconds; each tick updates costTime.
     */
    private int rate = 30 * 1000;
    /**
     * Milliseconds left on the current countdown, as last reported by onTick or loaded from prefs;
     * 0 means start a full interval.
     */
    private long costTime = 0;
    /**
     * Read once at construction; a timer outside the main process neither reports nor restarts
     * when it finishes.
     */
    private boolean isMainProcess = true;

    private DurationStatistics() {
        isMainProcess = LYSDK.getInstance().isMainProcess();
    }

    public static DurationStatistics getInstance() {
        if (instance == null) {
            synchronized (DurationStatistics.class) {
                if (instance == null) {
                    instance = new DurationStatistics();
                }
            }
        }
        return instance;
    }

    /**
     * Cancelling first stops further ticks, so costTime no longer changes while the background
     * save reads it.
     */
    public void stopStaticscicsTask() {
        cancel();
        saveCostTime();
    }

    private void saveCostTime() {
        // The prefs write runs on its own thread, so commit() blocks that thread and not the
        // caller. The thread quits once the write is done.
        HandlerThread saveCountTimeThread = new HandlerThread("saveCountTime") {
            @Override
            protected void onLooperPrepared() {
                SharedPreferences sp = LYSDK.getInstance().getApplication().getSharedPreferences("LY_GameDurationStatistics", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("costTime", costTime);
                editor.commit();
                Log.i("LYSDK", "save costtime = "+costTime);
                quit();
            }
        };
        saveCountTimeThread.start();
    }

    public  void loadCostTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("LY_GameDurationStatistics", Context.MODE_PRIVATE);
        costTime = sp.getLong("costTime", 0);
    }

    /**
     * Locks the same monitor as the block in onFinish, so a stop cannot slip between the timer's
     * check and its restart.
     */
    private synchronized void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    /**
     * Returns an unstarted timer that the caller must start; CountDownTimer delivers its callbacks
     * on the creating thread's looper, which is why StatisticsThread calls this from
     * onLooperPrepared. Example: with costTime 45000 saved, the first timer runs 45000 ms and
     * ticks about every 30000 ms, then reports; its replacement runs the full 120000 ms because
     * costTime was reset to 0.
     */
    final CountDownTimer createNewTimer() {
        Log.i("LYSDK", "createNewTimer"+countdownTime);
        long useTime = countdownTime;
        // resume from the remaining time saved by the previous run
        if (costTime != 0) {
            useTime = costTime;
        }
        countDownTimer = new CountDownTimer(useTime, rate) {
            @Override
            public void onTick(long millisUntilFinished) {
                costTime = millisUntilFinished;
                Log.i("LYSDK", "costTime: " + costTime);
            }

            @Override
            public void onFinish() {
                Log.i("LYSDK", "onFinish");
                if (!isMainProcess) {
                    Log.i("LYSDK", "no the MainProcess  stop report");
                    return;
                }
                LYReport.reportTime();
                costTime = 0;
                synchronized (DurationStatistics.this) {
                    // A stop that cancelled this timer meanwhile ends the chain.
                    if (countDownTimer == this) {
                        // createNewTimer already stores the new timer in countDownTimer; this
                        // assignment stores the same object again after starting it.
                        countDownTimer = createNewTimer().start();
                    }
                }
            }
        };
        return countDownTimer;
    }

    /**
     * Integer division: 120000 / 1000 = 120. The result is cached and recomputed only while the
     * cached value is zero or negative.
     */
    public int getCountdownTime() {
        if (countdownTimeSecond <= 0)
            countdownTimeSecond = countdownTime / 1000;
        return countdownTimeSecond;
    }

    native public void startStaticscicsTask();

}
