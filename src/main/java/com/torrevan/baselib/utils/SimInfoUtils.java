/*
 * Gathers IMEI and IMSI values across possible SIM slots. Each list method asks four named
 * telephony services through the factory, then four native helpers, and keeps only values passing
 * validNumber. Duplicates are removed by using a HashMap's keys, so the output order is
 * unspecified. Each named-service lookup needs READ_PHONE_STATE, and without it those managers are
 * null and only native results can appear. Operator queries use the default telephony service and
 * return "" on any failure.
 */
package com.torrevan.baselib.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.torrevan.baselib.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimInfoUtils {
	private static final String SPREAD_DOUBLE_SIM_SERVICE_NAME = "SpreadDoubleSim";
	/**
	 * Service names are tried in this order, and the last one is the constant above.
	 */
	private static String[] mServiceNames = { "phone", "phone1", "phone2", SPREAD_DOUBLE_SIM_SERVICE_NAME };
	/**
	 * Type codes given to the native helpers to ask for IMEI (0) or IMSI (1).
	 */
	private static final int SIM_INFO_TYPE_IMEI = 0;
    private static final int SIM_INFO_TYPE_IMSI = 1;

	public static native List<String> getQualcommDoubleSimNumber(Context context, int type);

	private static native List<String> getMtkDoubleSimNumber(Context context, int type);

	private static native List<String> getMtkSecondDoubleSimNumber(Context context, int type);

	private static native List<String> getAndroidLDoubleSimNumber(Context context, int type);

	/**
	 * A null manager or null id is skipped, and an exception from one service is swallowed so the
	 * loop goes on with the next name.
	 */
	public static List<String> getImeiList(Context context) {
		Map<String, String> imeiMap = new HashMap<String, String>();
		List<String> list;
		List<String> imeiList = new ArrayList<String>();
		List<String> imeiTemp;
		String imei;
		TelephonyManager telephonyManager;
		for (String serviceName : mServiceNames) {
        	telephonyManager = TelephonyManagerFactory.factory(context, serviceName);
        	if (telephonyManager != null) {
        		try {
        			imei = telephonyManager.getDeviceId();
        			if (imei == null) {
        				continue;
        			}
        			// The check uses trimmed text but the untrimmed value is stored, so
        			// surrounding spaces stay in the result.
        			if (validNumber(imei.trim())) {
        				imeiList.add(imei);
        			}
        		} catch (Exception e) {
        		}
        	}
        }
		imeiTemp = getQualcommDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
		if (imeiTemp != null && imeiTemp.size() > 0) {
			imeiList.addAll(imeiTemp);
		}
		imeiTemp = getMtkDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
		if (imeiTemp != null && imeiTemp.size() > 0) {
			imeiList.addAll(imeiTemp);
		}
		imeiTemp = getMtkSecondDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
		if (imeiTemp != null && imeiTemp.size() > 0) {
			imeiList.addAll(imeiTemp);
		}
		imeiTemp = getAndroidLDoubleSimNumber(context, SIM_INFO_TYPE_IMEI);
		if (imeiTemp != null && imeiTemp.size() > 0) {
			imeiList.addAll(imeiTemp);
		}
		// Native lists may hold null or invalid entries, so every value is filtered again here.
		// The same IMEI from "phone" and from a native helper then appears only once.
		for (String tempImei : imeiList) {
			if (tempImei == null) {
				continue;
			}
			if (validNumber(tempImei.trim())) {
				imeiMap.put(tempImei, "");
			}
		}
		list = new ArrayList<String>();
		for (String string : imeiMap.keySet()) {
			list.add(string);
		}
		return list;
	}
	/**
	 * Unlike getImeiList, a single try wraps all the work, so an exception anywhere discards
	 * everything collected and returns an empty list.
	 */
	public static List<String> getImsiList(Context context) {
		Map<String, String> imsiMap = new HashMap<String, String>();
		List<String> list;
		List<String> imsiList = new ArrayList<String>();
		List<String> imsiTemp;
		String imsi;
		TelephonyManager telephonyManager;
		try {
			for (String serviceName : mServiceNames) {
				telephonyManager = TelephonyManagerFactory.factory(context, serviceName);
				if (telephonyManager == null) {
					continue;
				}
				imsi = telephonyManager.getSubscriberId();
				if (imsi == null) {
					continue;
				}
				if (validNumber(imsi.trim())) {
					imsiList.add(imsi);
				}
			}
			imsiTemp = getQualcommDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
			if (imsiTemp != null && imsiTemp.size() > 0) {
				imsiList.addAll(imsiTemp);
			}
			imsiTemp = getMtkDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
			if (imsiTemp != null && imsiTemp.size() > 0) {
				imsiList.addAll(imsiTemp);
			}
			imsiTemp = getMtkSecondDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
			if (imsiTemp != null && imsiTemp.size() > 0) {
				imsiList.addAll(imsiTemp);
			}
			imsiTemp = getAndroidLDoubleSimNumber(context, SIM_INFO_TYPE_IMSI);
			if (imsiTemp != null && imsiTemp.size() > 0) {
				imsiList.addAll(imsiTemp);
			}
			for (String tempImsi : imsiList) {
				if (tempImsi == null) {
					continue;
				}
				if (validNumber(tempImsi.trim())) {
					imsiMap.put(tempImsi, "");
				}
			}
			list = new ArrayList<String>();
			for (String string : imsiMap.keySet()) {
				list.add(string);
			}
		} catch (Exception e) {
			list = new ArrayList<String>();
		}
		return list;
	}

	/**
	 * Returns "" when the context is null, the permission is missing, or the call throws.
	 */
	public static String getSimOperater(Context context) {
		try {
			TelephonyManager tm = getTelephonyManager(context);
			return tm == null ? "" : tm.getSimOperator();
		} catch (Exception e) {
			return "";
		}
	}
	public static String getNetworkOperatorName(Context context) {
		try {
			TelephonyManager tm = getTelephonyManager(context);
			return tm == null ? "" : tm.getNetworkOperatorName();
		} catch (Exception e) {
			return "";
		}
	}
	private static TelephonyManager getTelephonyManager(Context context) {
		if (context == null) {
			return null;
		}
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		Object service = context.getSystemService(Context.TELEPHONY_SERVICE);
		return (service instanceof TelephonyManager) ? (TelephonyManager) service : null;
	}
	private static TelephonyManager getTelephonyManager(Context context, String name) {
		if (context == null) {
			return null;
		}
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		Object service = context.getSystemService(name);
		return (service instanceof TelephonyManager) ? (TelephonyManager) service : null;
	}
	/**
	 * Accepts lengths 11 to 19 that are not one repeated character. For example, the 15-digit
	 * "123456789012345" passes, "000000000000000" fails, and the 10-character "1234567890" fails.
	 * The length is measured before trimming, and only the sameness check uses trimmed text.
	 */
	public static Boolean validNumber(String str) {
		if (str == null) {
			return false;
		}
		int len = str.length();
		if (len > 10 && len < 20 && !validNumberSame(str.trim())) {
			return true;
		}
		return false;
	}
	/**
	 * True when every character equals the first, so an empty string also gives true, while null
	 * gives false.
	 */
	private static Boolean validNumberSame(String str) {
		if (str == null) {
			return false;
		}
		int len = str.length();
		char first = '0';
		if (len > 0) {
			first = str.charAt(0);
		}
		boolean isSame = true;
		for (int i = 0; i < str.length(); i++) {
			if (first != str.charAt(i)) {
				isSame = false;
				break;
			}
		}
		return isSame;
	}
	/**
	 * Wraps getTelephonyManager so that any exception becomes a debug log entry and a null return.
	 */
	public static class TelephonyManagerFactory {
		private TelephonyManagerFactory() {
		}
		public static TelephonyManager factory(Context context, String name) {
			try {
				return getTelephonyManager(context, name);
			} catch (Exception e) {
				LogUtils.d("Invoke TelephonyManagerFactory factory fail," + e.getMessage());
			}
			return null;
		}
	}
}
