/*
 * HandlerThread that, once its looper is ready, loads the saved remaining time and starts the
 * countdown, so all timer callbacks run on this thread.
 */
package com.ly.sdk.rating.timer;

import android.os.HandlerThread;

import com.ly.sdk.LYSDK;

class StatisticsThread extends HandlerThread {
    final DurationStatistics durationStatistics;
    StatisticsThread(DurationStatistics durationStatistics, String name) {
        super(name);
        this.durationStatistics = durationStatistics;
    }

    @Override
    protected void onLooperPrepared() {
        // Loading has to come first so that createNewTimer resumes from the saved time instead of
        // a full interval.
        durationStatistics.loadCostTime(LYSDK.getInstance().getApplication());
        durationStatistics.createNewTimer().start();
    }
}
