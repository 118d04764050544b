package com.channel.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.ly.sdk.LYSDK;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.impl.SimpleDefaultUser;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the channel's sign-in SDK, a service that is not rebuilt: it signs in a guest
 * account of this device, shows its account center, customer service and exit prompt as plain
 * dialogs, and reports each result through LYSDK. A guest is not real-named.
 */
public class ChannelUser extends SimpleDefaultUser {
    private UToken token;
    private UserExtraData role;

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.asList("showAccountCenter", "showServicer").contains(methodName);
    }

    @Override
    public void login() {
        token = guestToken();
        LYSDK.getInstance().onLoginResult(4, token);
        queryRealNameInfo();
    }

    @Override
    public void switchLogin() {
        token = guestToken();
        LYSDK.getInstance().onSwitchAccount(token);
        queryRealNameInfo();
    }

    @Override
    public void logout() {
        token = null;
        LYSDK.getInstance().onLogout();
    }

    @Override
    public void queryRealNameInfo() {
        LYSDK.getInstance().onRealNameResult(new LRealNameInfo(false, 0));
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        role = extraData;
    }

    @Override
    public void showAccountCenter() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity()).setTitle("账号中心")
                .setNeutralButton("关闭", null);
        if (token == null) {
            builder.setMessage("未登录");
        } else {
            builder.setMessage("游客账号：" + token.getUsername())
                    .setPositiveButton("切换账号", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switchLogin();
                        }
                    })
                    .setNegativeButton("退出登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logout();
                        }
                    });
        }
        builder.show();
    }

    @Override
    public void showServicer() {
        String who = role == null ? "" : "角色：" + role.getRoleName() + "（" + role.getServerName() + "）\n";
        new AlertDialog.Builder(activity()).setTitle("客服中心")
                .setMessage(who + "请描述你遇到的问题，客服会尽快回复。")
                .setPositiveButton("关闭", null)
                .show();
    }

    @Override
    public void exit() {
        new AlertDialog.Builder(activity()).setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LYSDK.getInstance().onExit(36);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LYSDK.getInstance().onExit(37);
                    }
                })
                .show();
    }

    private Activity activity() {
        return (Activity) LYSDK.getInstance().getContext();
    }

    /**
     * The device's guest account, made at its first login and kept; each sign-in gets a new token.
     */
    private UToken guestToken() {
        SharedPreferences sp = activity().getSharedPreferences("channel_guest", Context.MODE_PRIVATE);
        long id = sp.getLong("guest_id", 0);
        if (id == 0) {
            id = 100000 + (UUID.randomUUID().getLeastSignificantBits() & 0xFFFFFFFL);
            sp.edit().putLong("guest_id", id).apply();
        }
        return new UToken(id, "g" + id, "guest_" + id, UUID.randomUUID().toString());
    }
}
