/*
 * Collects device and app identity for outgoing requests. init caches the package name, project
 * id, channel sort id, session id and a brand_model string in static fields. getDeviceMsg loads
 * the stored device id and builds a map of phone identifiers, ad ids and the user agent.
 * getCommonBean packs these cached values into a CommonBean, so init and getDeviceMsg must run
 * first or its fields are null.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torrevan.baselib.https.bean.ClientBean;
import com.torrevan.baselib.https.bean.CommonBean;
import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.plugin.point.utils.GUtils;
import com.jtly.jtlyanalyticsV2.Point;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备工具类
 **/

public class DeviceUtils {

	private static final String XML_FILE_NAME = "edfdeviceids";
	private static final String DEVICE_ID = "deviceId";
	/**
	 * Shared static state: mDeviceId is filled by getDeviceMsg and the other fields by init.
	 */
	private static String mDeviceId;


	private static String pakName;
	private static String mDeviceMode;
	private static String mProjectId;
	private static String mSessionId;
	private static String mChannelSortId;


	public static CommonBean getCommonBean() {
		// The client description is built from fixed strings plus the system version and the
		// cached device mode.
		ClientBean clientBean = new ClientBean("1.34.7",
				"202505071017", "android" + AndroidSystemUtils.getSystemVersion(), "INLAND", "zh_CN", "GP", "STANDARD", "MAINLAND", mDeviceMode);
		LogUtils.i("EDF==========", "projectid = " + mProjectId + ",sessionId = " + mSessionId);
		return new CommonBean(mDeviceId, pakName, "ANDROID", mProjectId, clientBean, ConstantUtils.isGrayVersion, mChannelSortId, mSessionId);
	}

	public static Map<String, String> getDeviceMsg(Context context, Map<String, String> idMap) {
        // Reading the stored id here also sets the field that getCommonBean later sends.
        mDeviceId = SharedPreferencesUtils.getStringValueFormXML(context, XML_FILE_NAME, DEVICE_ID);
		Map<String, String> map = new HashMap<>();
		map.put("imsi", AndroidSystemUtils.getCurrentImsi(context));
		map.put("imei", AndroidSystemUtils.getCurrentImei(context));
		map.put("uuid", mDeviceId);
		map.put("androidId", AndroidSystemUtils.getAndroidId(context));
		// The keys "oaId" and "aaId" are looked up as given; a missing key stores null.
		map.put("oaid", idMap.get("oaId"));
		map.put("aaid", idMap.get("aaId"));
		// These two entries are always empty strings.
		map.put("idfa", "");
		map.put("idfv", "");
		map.put("userAgent", getUserAgent(context));
		return map;
	}

	/**
	 * GUtils is tried first, and the fallback runs only when that result is null or empty. Before
	 * KitKat a temporary WebView is created just to read its settings and is then destroyed. Later
	 * versions use WebSettings.getDefaultUserAgent. If either path throws, the error is logged and
	 * the first, empty result is returned.
	 */
	public static String getUserAgent(Context context) {
		String userAgent = GUtils.getWebViewUA(context);
		if (TextUtils.isEmpty(userAgent)) {
			try {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    WebView webview = new WebView(context);
                    userAgent = webview.getSettings().getUserAgentString();
					webview.destroy();
				} else {
                    userAgent = WebSettings.getDefaultUserAgent(context);
				}
			}catch (Exception e){
				LogUtils.e(e, "EDF", "test log ");
			}

		}
		return userAgent;
	}

    public static void init(Context context) {
        pakName = context.getPackageName();
		mProjectId = GUtils.getProjectId(context);
        mChannelSortId = AssetsUtils.getChannelSortId(context);
        mSessionId = Point.getSessionId(context);
        // Joins brand and model with an underscore into a single brand_model string.
        mDeviceMode = Build.BRAND + "_" + Build.MODEL;
    }
}
