/*
 * Hosts the Unity player and bridges it to the LY platform SDK. onCreate records the start time
 * and shows the SDK protocol dialog. Agreeing to it runs initSDK, sets the privacy flag and
 * replays any permission request made before agreement. Public methods take plain strings or JSON
 * from the game side and reply through UnitySendMessage to "SuperCallBack"/"StrCallBack" with
 * "Tag#payload" strings. Analytics events all pass through ShangBao, which onCreate switches off
 * for some package names, and every lifecycle callback is forwarded to LYSDK before the superclass
 * call.
 */
package com.elvavo.xiuzhen;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.icu.text.SimpleDateFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ly.sdk.LYSDK;
import com.ly.sdk.PayParams;
import com.ly.sdk.ShareParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.platform.ICallBack;
import com.ly.sdk.platform.LYInitListener;
import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.plugin.LYShare;
import com.ly.sdk.protocol.IProtocolListener;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Application context stored in onCreate and returned by getContext; it is null until the
     * first onCreate has run, so static callers must wait for it.
     */
    private static Context instance;
    /**
     * Set from the user id when the SDK reports a successful login.
     */
    private long account_id;
    private static final String TODO = "";
    /**
     * False on a fresh instance, so onCreate skips replaying the launch intent into the SDK the
     * first time and then sets it true.
     */
    private boolean isShowed = false;
    /**
     * This field and the device/channel fields below are overwritten by GetXiangGuan each time the
     * SDK's public data is refreshed.
     */
    private String Channel_sort_id;//渠道号
    private String Package_name; //包名
    private String Imei; //设备imei号
    private String Oaid;//oaid
    private String Android_id; //androidid
    private String Imsi; //imsi
    private String Uuid; //uuid
    private String Channel_account_id; //渠道id值
    private String phone;
    /**
     * Captured at the start of onCreate; ShuShuJsonClick subtracts it from the current time to get
     * the launch duration.
     */
    private Date StartDate;
    private Date EndData;
    /**
     * Gate for every event sent through ShangBao; cleared in onCreate for packages whose name
     * contains one of the internal-build markers.
     */
    private boolean isShangBao = true;
    private static final String SHARED_PREFERENCES_NAME = "MySharedPreferences";
    private SharedPreferences sharedPreferences;
    /**
     * Static and only assigned in copyTextToClipboard, so getTextFromClipboard returns "" until a
     * copy has happened in this process.
     */
    public static ClipboardManager clipboard;

    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    List<String> mPermissionList = new ArrayList<>();
    //请求码
    private final int REQUEST_CODE = 102;
    /**
     * Becomes true only in the protocol onAgreed callback; until then QingQiu sends nothing and
     * IsCanInitBugly reports false.
     */
    private boolean isAgreeYinSi = false;
    /**
     * Records that fileManagerPermission was called, so onAgreed can rerun QingQiu for a request
     * that arrived before the protocol was accepted.
     */
    private boolean isUnityCallQuanXian = false;
    private boolean isUnityCallBugly = false;
    /**
     * Mode string passed to fileManagerPermission; the empty default never matches "0".
     */
    private String QingQiuNum = "";

    /**
     * Does nothing before the protocol is accepted. With mode "0" it checks the storage permission
     * and either requests it (the answer comes back in onRequestPermissionsResult under
     * REQUEST_CODE) or replies "HasPermission#0" at once. Any other mode is echoed back unchecked,
     * e.g. "1" gives "HasPermission#1".
     */
    private void QingQiu() {
        Log.v("datou", "QingQiu" + QingQiuNum);
        if (isAgreeYinSi == true) {
            //同意隐私政策 申请读写权限
            if (QingQiuNum.equals("0")) {
                Log.v("datou", "来了一次");

                int checkSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
                } else {
                    UnityPlayer.UnitySendMessage("SuperCallBack", "StrCallBack", "HasPermission#" + "0");
                }
            } else {
                UnityPlayer.UnitySendMessage("SuperCallBack", "StrCallBack", "HasPermission#" + QingQiuNum);
            }
        }
    }

    /**
     * Forwards an event id and its parameter map to the platform's custom-event call; when
     * isShangBao is false the event is dropped silently.
     */
    private void ShangBao(String str_EventId, HashMap<String, Object> hash) {
        if (isShangBao == true){
            LYPlatform.getInstance().doCustomizeEvent(MainActivity.this, str_EventId, hash);
        }
    }

    public static Context getContext() {
        return instance;
    }


    /**
     * @return isShowDialog, return false if no given
     * get meta data info ---->
     */
    private boolean getMetaDataFromApp() {
        // Reads the boolean "quitdialog" from this package's manifest meta-data; a missing bundle,
        // missing key or lookup failure all yield false, which makes exit show its own dialog.
        boolean isShowDialog = false;
        try {
            ApplicationInfo ai =
                    getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            if (null != metaData) {
                isShowDialog = metaData.getBoolean("quitdialog");
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return isShowDialog;
    }

    /**
     * Called from the protocol onAgreed callback. The SDK init is posted to the UI thread, but the
     * crash-report init after it runs straight away on the calling thread without waiting for that
     * runnable.
     */
    private void initSDK() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.v("datou", "init");
                LYPlatform.getInstance().init(MainActivity.this, new LYInitListener() {
                    // Code 36 sends a shutdown_client event with value 3, finishes the activity
                    // and ends the process; code 37 only logs, and any other code is ignored.
                    public void onExit(int code) {
                        switch (code) {
                            case 36:
                                Log.v("datou", "退出成功");
                                HashMap<String, Object> hash = new HashMap<>();
                                hash.put("shutdown_client", 3);
                                ShangBao("shutdown_client", hash);
                                MainActivity.this.finish();
                                System.exit(0);
                                break;
                            case 37:
                                Log.v("datou", "退出失败");
                                break;
                        }
                    }

                    // On code 1 three start events are sent (sharing one empty map), then
                    // GetXiangGuan pushes the SDK public data to the game; code 2 only logs.
                    public void onInitResult(int code, String msg) {
                        Log.d("LYSDK", "init result.code:" + code + ";msg:" + msg);
                        switch (code) {
                            case 2:
                                Log.v("datou", "初始化失败");
                                break;
                            case 1:
                                Log.v("datou", "初始化成功");
                                HashMap<String, Object> hash = new HashMap<>();
                                ShangBao("open_game", hash);
                                ShangBao("start_launch", hash);
                                ShangBao("SDK_initialize_finish", hash);
                                GetXiangGuan();
                                break;
                        }
                    }

                    // On code 4, GetXiangGuan runs first so that phone is refreshed before it is
                    // put in the login event. The game receives
                    // "LoginCallBack#<userId>_<token>_<channelSortId>", e.g. user 123, token
                    // "abc", channel "7" gives "LoginCallBack#123_abc_7".
                    public void onLoginResult(int code, UToken accessToken) {

                        switch (code) {
                            case 4:
                                Log.v("datou", "登录成功");
                                //同步最新相关数据
                                GetXiangGuan();
                                account_id = accessToken.getUserID();
                                //发送登录成功回调 内容有id值 和渠道id
                                UnityPlayer.UnitySendMessage("SuperCallBack", "StrCallBack", "LoginCallBack#" + accessToken.getUserID() + "_" + accessToken.getToken() + "_" + LYPlatform.getInstance().getChannelSortId());
                                LYPlatform.getInstance().getAdId();
                                HashMap<String, Object> hash = new HashMap<>();
                                hash.put("account_id", accessToken.getUserID());//账号ID
                                hash.put("account_num", accessToken.getUsername());//账号下标num
                                hash.put("phone", phone);//手机
                                ShangBao("sdk_login_notification", hash);
                                break;
                            case 5:
                                Log.v("datou", "登录失败");
                                break;
                        }
                    }

                    // Sends a bare "LogoutCallBack" with no payload after the SDK reports a
                    // logout.
                    public void onLogout() {
                        Log.v("datou", "注销账号成功");
                        //发送注销账号回调
                        UnityPlayer.UnitySendMessage("SuperCallBack", "StrCallBack", "LogoutCallBack");
                    }

                    // Payment outcomes are only logged here; no message is sent to the game for
                    // any code.
                    public void onPayResult(int code, String msg) {
                        switch (code) {
                            case 10:
                                Log.v("datou", "支付成功");
                                break;
                            case 11:
                                Log.v("datou", "支付失败");
                                break;
                            case 33:
                                Log.v("datou", "支付取消");
                                break;
                            case 34:
                                Log.v("datou", "支付未知");
                                break;
                        }

                    }

                    @Override
                    public void onRealNameResult(LRealNameInfo realNameInfo) {
                        Log.v("datou", "onRealNameResult:" + realNameInfo.isRealname() + ";age:" + realNameInfo.getAge());
                    }

                    @Override
                    public void onSwitchAccount(UToken uToken) {
                        // A null token or a user id of 0 counts as a failed switch and stops here.
                        if (uToken == null || 0L == uToken.getUserID()) {
                            // 需要进行登录授权失败处理
                            Log.v("datou", "切换失败");
                            return;
                        }
                        // 这里需要游戏进行额外绑定操作
                        Log.v("datou", "切换成功");
                    }
                });

            }
        });
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    ;

    /**
     * Returns an empty map when given JSONObject.NULL; otherwise it converts recursively through
     * toMap.
     */
    public static HashMap<String, Object> jsonToMap(JSONObject json) throws JSONException {
        HashMap<String, Object> retMap = new HashMap<String, Object>();
        if (json != JSONObject.NULL) {
            retMap = toMap(json);
        }
        return retMap;
    }

    private void submitExtraData(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            int CoinNum = jsonObject.optInt("CoinNum");//货币数量
            String RoleId = jsonObject.optString("RoleId");//角色id
            String RoleName = jsonObject.optString("RoleName");//角色名称
            int RoleLevel = jsonObject.optInt("RoleLevel");//角色等级
            String ServerId = jsonObject.optString("ServerId");//服id
            String ServerName = jsonObject.optString("ServerName");//服名
            UserExtraData userExtraData = new UserExtraData();
        } catch (Exception e) {
        }
    }

    /**
     * Walks the array in index order, turning nested arrays into lists and nested objects into
     * maps; all other values are added as they are. For [1,{"a":[2]}] the result is [1, {a=[2]}].
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Same recursion as toList for object members. The result is a HashMap, so the key order of
     * the JSON is not kept.
     */
    public static HashMap<String, Object> toMap(JSONObject object) throws JSONException {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Formats the current time with the ICU SimpleDateFormat in the device's default time zone as
     * a 19-character "yyyy-MM-dd HH:mm:ss" string.
     */
    public String GetTime() {
        //获取系统当前时间
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }

    /**
     * Pulls the SDK public data map, keeps the device and channel values in fields and sends all
     * twelve values to the game as one "GongGong#" message.
     */
    public void GetXiangGuan() {
        //初始化相关参数
        HashMap<String, String> map = LYPlatform.getInstance().getPublicData(MainActivity.getContext());
        String sessionId = map.get("session_id"); // session 凭证
        Channel_sort_id = map.get("channel_sort_id");//渠道号
        Package_name = map.get("package_name"); //包名
        String Subpackage_id = map.get("subpackage_id");  //分包名称
        Imei = map.get("imei"); //设备imei号
        Oaid = map.get("oaid");//oaid
        Android_id = map.get("android_id"); //androidid
        Imsi = map.get("imsi"); //imsi
        Uuid = map.get("uuid"); //uuid
        String Account_id = map.get("account_id"); //账号id值
        Channel_account_id = map.get("channel_account_id"); //渠道id值
        phone = map.get("phone");

        // The receiver splits on '|' by position, so the order of these twelve values matters; a
        // missing key is concatenated as the text "null".
        String content = sessionId + '|' + Channel_sort_id + '|' + Package_name + '|' + Subpackage_id + '|' + Imei + '|' + Oaid + '|' + Android_id + '|' + Imsi + '|' + Uuid + '|' + Account_id + '|' + Channel_account_id + '|' + phone;

        UnityPlayer.UnitySendMessage("SuperCallBack", "StrCallBack", "GongGong#" + content);
    }

    ;

    /**
     * Reports whether the protocol was accepted and notes that the game asked.
     */
    public boolean IsCanInitBugly() {
        isUnityCallBugly = true;
        return isAgreeYinSi;
    }

    ;

    /**
     * A screenshot is taken before the parameters are built. The strings "0" to "4" set the
     * matching share type; any other string leaves ShareParams at its default type.
     */
    public void Share(String parms) {
        Bitmap bmp = takeScreenshot(MainActivity.this);
        //分享设置
        ShareParams shareParams = new ShareParams();
        switch (parms) {
            case "0":
                shareParams.setShareType(0);
                break;
            case "1":
                shareParams.setShareType(1);
                break;
            case "2":
                shareParams.setShareType(2);
                break;
            case "3":
                shareParams.setShareType(3);
                break;
            case "4":
                shareParams.setShareType(4);
                break;
        }
        // May be null when the window's drawing cache could not be built; see takeScreenshot.
        shareParams.setBmp(bmp);
        //调用分享
        LYShare.getInstance().share(shareParams);
    }

    ;

    /**
     * Expects "eventId#json". The text is split on every '#', so only the part before the second
     * '#' is parsed as JSON. A missing '#', bad JSON or any other exception drops the event
     * without notice.
     */
    public void ShuShuJsonClick(String str) {
        //获取json内容
        String[] Con = str.split("#");
        try {
            JSONObject jsonObject = new JSONObject(Con[1]);
            // Only "finish_launch" gets a duration: the milliseconds since onCreate divided by
            // 1000, e.g. 12,345 ms becomes 12 seconds.
            if (Con[0].equals("finish_launch")) {
                EndData = new Date(System.currentTimeMillis());
                long StartTime = StartDate.getTime();
                long DengLuTime = EndData.getTime() - StartTime;
                Log.v("datou", String.valueOf(DengLuTime));
                //计算启动时长int 秒
                int TimeLong1 = (int) (DengLuTime / 1000);
                Log.v("datou", String.valueOf(TimeLong1));
                //由于只能转int 添加再次添加进去
                jsonObject.put("duration", TimeLong1);
            }

            ShangBao(Con[0], jsonToMap(jsonObject));

        } catch (Exception e) {
        }
    }

    ;

    /**
     * Sends the event id with an empty parameter map through the same isShangBao gate.
     */
    public void ShuShuNullClick(String str_EventId) {
        HashMap<String, Object> hash = new HashMap<>();
        ShangBao(str_EventId, hash);
    }

    ;

    /**
     * These marker strings are the values checkPhoneFirm returns and gotoWhiteListSetting compares
     * against.
     */
    private String IS_HUAWEI = "isHuawei";
    private String IS_XIAOMI = "isXiaomi";
    private String IS_OPPO = "isOppo";
    private String IS_VIVO = "isVivo";
    private String IS_MEIZU = "isMeizu";
    private String IS_SAMSUNG = "isSamsung";
    private String IS_LETV = "isLetv";
    private String IS_SMARTISAN = "isSmartisan";

    /**
     * Lower-cases Build.BRAND and maps known vendor brands to their marker; two brand names share
     * the first marker. Unknown brands return "", which matches no branch in gotoWhiteListSetting.
     */
    public String checkPhoneFirm() {
        String firm = Build.BRAND.toLowerCase();
        if (firm.equals("huawei") || firm.equals("honor")) {
            return IS_HUAWEI;
        } else if (firm.equals("xiaomi") && Build.BRAND != null) {
            return IS_XIAOMI;
        } else if (firm.equals("oppo") && Build.BRAND != null) {
            return IS_OPPO;
        } else if (firm.equals("vivo") && Build.BRAND != null) {
            return IS_VIVO;
        } else if (firm.equals("meizu") && Build.BRAND != null) {
            return IS_MEIZU;
        } else if (firm.equals("samsung") && Build.BRAND != null) {
            return IS_SAMSUNG;
        } else if (firm.equals("letv") && Build.BRAND != null) {
            return IS_LETV;
        } else if (firm.equals("smartisan") && Build.BRAND != null) {
            return IS_SMARTISAN;
        } else {
            return "";
        }
    }

    public void copyTextToClipboard(String data) throws Exception {
        // Fetched through the stored application context and kept in the static field, which is
        // what lets getTextFromClipboard read it later.
        clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("data", data);
        clipboard.setPrimaryClip(clipData);
    }

    /**
     * Without the manifest flag, a local dialog is shown. Otherwise the SDK shows its own exit
     * flow, and its result comes back in onExit.
     */
    public void exit() {
        boolean hasExitDialog = getMetaDataFromApp();
        if (!hasExitDialog) {
            Log.v("datou", "渠道没有退出框");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // 创建对话框建造器
            builder.setTitle("退出确认");
            // 设置提示标题
            builder.setMessage("现在还早，要不要再玩一会？");
            // 设置提示内容
            builder.setCancelable(true);
            // 设置点击空白区域可返回
            // 取消按钮 响应事件
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                // The positive button is labelled as cancel and only dismisses the dialog.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 什么都不做，只是让对话框消失就OK了
                }
            });
            // 确定按钮
            builder.setNeutralButton("确认", new DialogInterface.OnClickListener() {
                // The neutral button is the confirm action: it finishes the activity and ends the
                // process.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 点击确定按钮之后，退出app
                    MainActivity.this.finish();
                    System.exit(0);
                }
            });
            builder.show();

        } else {
            Log.v("datou", "渠道有退出框");
            LYPlatform.getInstance().exitSDK();

        }
    }

    /**
     * Stores the mode and flag before calling QingQiu, so a call made before agreement is replayed
     * from onAgreed.
     */
    public void fileManagerPermission(String str) {
        isUnityCallQuanXian = true;
        QingQiuNum = str;
        QingQiu();
    }

    ;

    public String getAdid() {
        //获取Adid
        String Adid = LYPlatform.getInstance().getAdId();
        // Both null and empty ad ids come back as "".
        if (!TextUtils.isEmpty(Adid)) {
            return Adid;
        } else {
            return "";
        }
    }

    ;

    public int getChannel() {
        return LYSDK.getInstance().getCurrChannel();
    }

    ;

    /**
     * Both null and empty channel sort ids come back as "".
     */
    public String getChannelSortId() {
        //获取渠道号
        String ChannelSortId = LYPlatform.getInstance().getChannelSortId();
        if (!TextUtils.isEmpty(ChannelSortId)) {
            return ChannelSortId;
        } else {
            return "";
        }
    }

    ;

    public String getTextFromClipboard() {
        if (clipboard != null && clipboard.hasPrimaryClip()
                && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            // Only the first item of a plain-text clip is returned; any other clip type, or no
            // clip, gives "".
            return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        }
        return "";
    }

    public String getUuid() {
        //获取uuid
        return LYPlatform.getInstance().getUUID(MainActivity.getContext());
    }

    ;

    /**
     * Each branch tries an explicit settings screen or a package launch. A fallback runs only when
     * the call before it throws. Branches without a try let a failed launch propagate to the
     * caller, and unknown brands do nothing.
     */
    public void gotoWhiteListSetting(final Context ctx) {
        if (checkPhoneFirm().equals(IS_HUAWEI)) {
            try {
                //只对华为手机有效
                showActivity("com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", ctx);
            } catch (Exception e) {
                // Second known component for the same vendor, used when the first one cannot be
                // started.
                showActivity("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.bootstart.BootStartActivity", ctx);
            }
        } else if (checkPhoneFirm().equals(IS_XIAOMI)) {
            showActivity("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity", ctx);
        } else if (checkPhoneFirm().equals(IS_OPPO)) {
            try {
                // The nested tries move through four candidate packages in turn; the last one has
                // no fallback.
                showActivity("com.coloros.phonemanager", ctx);
            } catch (Exception e) {
                try {
                    showActivity("com.oppo.safe", ctx);
                } catch (Exception e1) {
                    try {
                        showActivity("com.coloros.oppoguardelf", ctx);
                    } catch (Exception e2) {
                        showActivity("com.coloros.safecenter", ctx);
                    }
                }
            }
        } else if (checkPhoneFirm().equals(IS_VIVO)) {
            showActivity("com.iqoo.secure", ctx);
        } else if (checkPhoneFirm().equals(IS_MEIZU)) {
            showActivity("com.meizu.safe", ctx);
        } else if (checkPhoneFirm().equals(IS_SAMSUNG)) {
            try {
                showActivity("com.samsung.android.sm_cn", ctx);
            } catch (Exception e) {
                showActivity("com.samsung.android.sm", ctx);
            }
        } else if (checkPhoneFirm().equals(IS_LETV)) {
            showActivity("com.letv.android.letvsafe",
                    "com.letv.android.letvsafe.AutobootManageActivity", ctx);
        } else if (checkPhoneFirm().equals(IS_SMARTISAN)) {
            showActivity("com.smartisanos.security", ctx);
        }
    }

    ;

    /**
     * True on API level 28 or higher.
     */
    public boolean isAndroidP() {
        //是否安卓9.0
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * 是否需要显示登录中心按钮。
     */
    public boolean isCanShowAccountCenter() {
        return LYPlatform.getInstance().isCanShowAccountCenter();
    }

    ;

    public boolean isCanShowProtocol() {
        return LYSDK.getInstance().getIsProtocol();
    }

    ;

    public boolean isCanShowServicer() {
        return LYPlatform.getInstance().isCanShowServicer();
    }

    ;

    /**
     * The PowerManager query needs API level 23; without the service this returns false.
     */
    public boolean isIgnoringBatteryOptimizations() {
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isIgnoring;
    }


    public boolean isSupportTaptapView() {
        return LYPlatform.getInstance().isSupportTaptapView();
    };



    /**
     * Appends the key to a fixed deep-link URI and starts it. It returns false when starting
     * throws, for example when no installed app handles the link.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends the pull_up_login_SDK event and then opens the SDK login on the UI thread; the outcome
     * arrives in onLoginResult.
     */
    public void login() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> hash = new HashMap<>();
                ShangBao("pull_up_login_SDK", hash);
                LYPlatform.getInstance().login(MainActivity.this);
            }
        });
    }

    /**
     * The SDK confirms through onLogout, which sends "LogoutCallBack" to the game.
     */
    public void logout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LYPlatform.getInstance().logout();
            }
        });
    }

    ;

    /**
     * The SDK sees the result before the Unity activity does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v("datou", "onCreate");
        // The context and start time are set before super.onCreate so that they exist before any
        // later step of startup reads them.
        instance = this.getApplicationContext();
        StartDate = new Date(System.currentTimeMillis());

        super.onCreate(savedInstanceState);
        // onCreate runs on the UI thread, so runOnUiThread inside showProtocol runs the dialog
        // setup at once rather than queuing it.
        showProtocol();
        LYSDK.getInstance().onCreate();
        if (isShowed) {
            LYSDK.getInstance().onNewIntent(getIntent());
        }
        isShowed = true;

        String PackName = this.getPackageName();
        // Package names containing any of these substrings turn off all events sent through
        // ShangBao.
        if (PackName.contains(".shangwu") || PackName.contains(".kaifa") || PackName.contains(".Test")) {
            isShangBao = false;
        }
    }

    @Override
    public void onDestroy() {
        Log.v("datou", "onDestroy");
        LYSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        LYSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        Log.v("datou", "onPause");
        LYSDK.getInstance().onPause();
        super.onPause();
    }

    ;

    /**
     * The SDK sees every permission result first; only REQUEST_CODE (from QingQiu) is answered to
     * the game here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LYSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);

        if (REQUEST_CODE == requestCode) {
            // 有权限没有通过，需要申请
            boolean isNever = false;
            // Any denied entry makes the answer "1". An empty result array, as when the request is
            // interrupted, leaves the answer at "0".
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isNever = true;
                }
            }
            if (isNever) {
                Log.v("datou", "没有");
                UnityPlayer.UnitySendMessage("SuperCallBack", "StrCallBack", "HasPermission#" + "1");
            } else {
                // 说明全部权限通过了，可以进行后续流程
                Log.v("datou", "有");
                UnityPlayer.UnitySendMessage("SuperCallBack", "StrCallBack", "HasPermission#" + "0");
            }

        }

    }

    ;

    @Override
    public void onRestart() {
        LYSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    public void onResume() {
        Log.v("datou", "onResume");
        LYSDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        LYSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        LYSDK.getInstance().onStop();
        super.onStop();
    }

    /**
     * Does nothing when the platform reports no support. A non-zero "code" in the callback JSON
     * shows a toast, and unparsable JSON is logged.
     */
    public void openReviewInTapTap() {
        if (LYPlatform.getInstance().isSupportTaptapView()) {
            LYPlatform.getInstance().openReviewInTapTap(new ICallBack() {
                @Override
                public void onResult(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        if (code != 0) {
                            Toast.makeText(MainActivity.this, "未安装Taptap应用，请安装后再进行尝试", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Log.e("tag", "JSONException=" + result, e);
                    }
                }
            });
        }
    }


    /**
     * Missing JSON fields fall back to 0 or "". Price is in fen according to the field comment,
     * the buy count is fixed at 1, and any exception stops both the pre-checkout event and the
     * payment.
     */
    public void pay(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);

            int CoinNum = jsonObject.optInt("CoinNum");//货币数量
            String Extension = jsonObject.optString("Extension");//扩展字段
            String ProductId = jsonObject.optString("ProductId");//product id（商品id）
            String ProductName = jsonObject.optString("ProductName");//商品名称
            String ProductDesc = jsonObject.optString("ProductDesc");//商品描述
            int Price = jsonObject.optInt("Price");//价格，单位人民币分（人民币分）
            String RoleId = jsonObject.optString("RoleId");//角色id
            String RoleName = jsonObject.optString("RoleName");//角色名称
            int RoleLevel = jsonObject.optInt("RoleLevel");//角色等级
            String ServerId = jsonObject.optString("ServerId");//服id
            String ServerName = jsonObject.optString("ServerName");//服名
            int Vip = jsonObject.optInt("Vip");//vip等级
            String PayNotifyUrl = jsonObject.optString("PayNotifyUrl");//支付回调地址
            int Power = jsonObject.optInt("power");//战力数值
            String Sign = jsonObject.optString("sign");//签名

            PayParams payParams = new PayParams();
            payParams.setBuyNum(1); //购买数量
            payParams.setCoinNum(CoinNum);//此次购买的虚拟币数量
            payParams.setExtension(Extension);
            payParams.setPrice(Price);//单位：分
            payParams.setProductId(ProductId);
            payParams.setProductName(ProductName);
            payParams.setProductDesc(ProductDesc);
            payParams.setRoleId(RoleId);//角色ID
            payParams.setRoleLevel(RoleLevel);//支付时角色等级哦
            payParams.setRoleName(RoleName);//角色名称
            payParams.setServerId(ServerId);//服务器id
            payParams.setServerName(ServerName);//服务器名称
            // The SDK takes VIP as a string, so the parsed int is turned back into text, e.g. 5
            // becomes "5".
            String vip = Vip + "";
            payParams.setVip(vip);
            payParams.setPayNotifyUrl(PayNotifyUrl);
            payParams.setCpSign(Sign);

            //上报下单前事件
            HashMap<String, Object> hash = new HashMap<>();
            hash.put("vip_level ", Vip);//vip 等级
            hash.put("level ", RoleLevel);//人物等级
            hash.put("power_value ", Power);//战斗力值
            hash.put("product_id", ProductId);//商品id
            hash.put("money", Price);//计费币种实际支付金额
            hash.put("money_type", "CNY");//货币类型
            hash.put("charging_money", Price);//商城币种实际支付金额
            hash.put("charging_money_type", "CNY");//货币类型
            // The event is sent before the payment call, so it is recorded even when the payment
            // later fails or is cancelled; the outcome goes to onPayResult.
            ShangBao("pre_initiated_checkout", hash);

            LYPlatform.getInstance().pay(this, payParams);
        } catch (Exception e) {

        }
    }

    public void requestIgnoreBatteryOptimizations() {
        try {
            // Opens the system prompt for this package; devices without that settings screen
            // throw, which is only logged.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    ;

    /**
     * Looks up the class by name and invokes its static setPrivacyChecked with the application; a
     * missing class or method is logged and ignored.
     */
    public void setPrivacyChecked(Application application) {
        //修改同意隐私状态
        try {
            Class<?> lebianSdk = Class.forName("com.galtenor.lbsdk.LebianSdk");
            lebianSdk.getDeclaredMethod("setPrivacyChecked", Application.class).invoke(lebianSdk, application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ;

    public void showAccountCenter() {
        LYPlatform.getInstance().showAccountCenter();
    }

    ;


    public void showActivity(String packageName, Context context) {
        // The launch intent is null when the package is not installed or has no launcher entry,
        // and startActivity then throws to the caller, which is what triggers the fallbacks in
        // gotoWhiteListSetting.
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(packageName);
        context.startActivity(intent);
    }

    ;

    public void showActivity(String packageName, String activityDir, Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, activityDir));
        // NEW_TASK lets the start work when the context passed in is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    ;

    public void showProtocol() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.v("datou", "showProtocol");
                // The listener only handles agreement. initSDK is started before isAgreeYinSi is
                // set, and any permission request stored earlier is replayed afterwards.
                LYPlatform.getInstance().showProtocol(MainActivity.this, new IProtocolListener() {
                    @Override
                    public void onAgreed() {
                        Log.v("datou", "onAgreed");
                        initSDK();
                        isAgreeYinSi = true;
                        setPrivacyChecked(MainActivity.this.getApplication());
                        if (isUnityCallQuanXian == true) {
                            Log.v("datou", "isUnityCallQuanXian");
                            QingQiu();
                        }
                    }
                });
            }
        });
    }

    ;

    public void showServicer(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            String RoleId = jsonObject.optString("RoleId");//角色id
            String RoleName = jsonObject.optString("RoleName");//角色名称
            String RoleLevel = jsonObject.optString("RoleLevel");//角色等级
            // ServerId is read as an int and RoleLevel as a string here, which differs from pay.
            int ServerId = jsonObject.optInt("ServerId");//服id
            String ServerName = jsonObject.optString("ServerName");//服名
            String Vip = jsonObject.optString("Vip");//vip

            UserExtraData userExtraData = new UserExtraData();
            userExtraData.setRoleID(RoleId);
            userExtraData.setRoleName(RoleName);
            userExtraData.setRoleLevel(RoleLevel);
            userExtraData.setServerID(ServerId);
            userExtraData.setServerName(ServerName);
            userExtraData.setVip(Vip);
            LYPlatform.getInstance().showServicer(userExtraData);
        } catch (Exception e) {

        }
    }

    /**
     * 截取当前Activity的画面为Bitmap
     *
     * @return Bitmap
     */
    public Bitmap takeScreenshot(Activity activity) {
        // Renders the decor view's drawing cache and copies it at the view's width and height, so
        // the cache can be released. It returns null when no cache bitmap could be built.
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap == null) {
            Log.d("LYSDK", "bitmap为空");
            return null;
        }
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, view.getWidth(), view.getHeight());
        // 销毁缓存信息
        view.setDrawingCacheEnabled(false);
        return bmp;
    }
}
