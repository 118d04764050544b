/*
 * Sends the analytics events create_role and upgrade_role, each with one value in its map.
 */
package com.ly.sdk.eventlog;

import com.jtly.jtlyanalyticsV2.Point;
import com.ly.sdk.LYSDK;

import java.util.HashMap;

/**
 * Reports a role's creation and level-ups.
 */
public class StatisticsTools {

    public static void onGameCreateRole(String roleName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("role_name", roleName);
        // Uses the application that LYSDK.init stored, so before init a null context is passed to
        // Point.
        Point.doCustomizeEvent(LYSDK.getInstance().getApplication(), "create_role", map);
    }

    public static void onGameUpgradeRole(int roleLevel) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("role_level", roleLevel);
        Point.doCustomizeEvent(LYSDK.getInstance().getApplication(), "upgrade_role", map);
    }
}
