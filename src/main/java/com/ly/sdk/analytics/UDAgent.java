/*
 * Turns a submitted UserExtraData into the analytics event submit_user_info, one map entry per
 * field.
 */
package com.ly.sdk.analytics;

import android.content.Context;

import com.jtly.jtlyanalyticsV2.Point;
import com.ly.sdk.UserExtraData;

import java.util.HashMap;

/**
 * Reports the role that the game submits as the event submit_user_info.
 */
public class UDAgent {
    private static UDAgent instance;

    private UDAgent() {
    }

    public static UDAgent getInstance() {
        if (instance == null) {
            instance = new UDAgent();
        }
        return instance;
    }

    public void submitUserInfo(Context context, UserExtraData extraData) {
        // HashMap accepts null values, so an unset role field is sent as a null entry instead of
        // being left out; extraData itself must not be null.
        HashMap<String, Object> map = new HashMap<>();
        map.put("data_type", extraData.getDataType());
        map.put("role_id", extraData.getRoleID());
        map.put("role_name", extraData.getRoleName());
        map.put("role_level", extraData.getRoleLevel());
        map.put("server_id", extraData.getServerID());
        map.put("server_name", extraData.getServerName());
        map.put("vip", extraData.getVip());
        // The context given by the caller goes straight to Point.
        Point.doCustomizeEvent(context, "submit_user_info", map);
    }
}
