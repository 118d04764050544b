package com.ly.sdk.rating.timer;

import com.jtly.jtlyanalyticsV2.Point;
import com.ly.sdk.LYSDK;

import java.util.HashMap;

/**
 * Reports play time as the event ly_play_duration.
 */
public class LYReport {

    /**
     * Reports one finished interval, in seconds.
     */
    public static void reportTime() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("duration", DurationStatistics.getInstance().getCountdownTime());
        Point.doCustomizeEvent(LYSDK.getInstance().getApplication(), "ly_play_duration", map);
    }
}
