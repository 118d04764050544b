/*
 * Bridges QuickSDK's user interface to U8Platform for login, logout, account switching and role
 * reporting. login and logout only start the platform call; if that call throws, the error is
 * reported and the matching failure path runs. The public success, cancel and failure methods
 * forward outcomes to QuickSDK's login, switch-account or logout notifier, and each does nothing
 * when that notifier is null. Shared state is the current userInfo, set on login or switch success
 * and cleared on logout success, plus the static switchPending flag that setGameRoleInfo consumes.
 */
package com.quicksdk.apiadapter.qingfengyouxi;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8Platform;

public class UserAdapter implements IUserAdapter {

	private UserInfo userInfo = null;
	private String logTag = ActivityAdapter.logTag;
	/**
	 * Static and public; setGameRoleInfo reads it and clears it, so while it is true the next
	 * non-create role report goes out as data type 3 instead of 4.
	 */
	public static boolean switchPending = false;

	/**
	 * Internal class use to take care of class initialization only when the
	 * getInstance method is called.
	 */
	private static class AdapterHolder {
		/**
		 * The holder class is initialized by the JVM only on the first getInstance call, which
		 * makes creation lazy and thread-safe without locking.
		 */
		static UserAdapter instance = new UserAdapter();

		private AdapterHolder() {
		}

	}

	public static UserAdapter getInstance() {
		return AdapterHolder.instance;
	}

	@Override
	public UserInfo getUserInfo(Activity activity) {
		// Null until a login or account switch succeeds, and null again once a logout succeeds.
		return this.userInfo;
	}

	@Override
	public void login(Activity activity) {
		Log.d(logTag, "login");
		// Only a thrown exception is handled here; the login result itself arrives through
		// loginSuccessed, loginCanceled or loginFailed.
		try {
			U8Platform.getInstance().login(activity);
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGIN);
			loginFailed(e);
		}
	}

	public void loginSuccessed(Activity activity, String UID, String userName,
			String token) {
		Log.d(logTag, "login successed");
		// A fresh UserInfo replaces any earlier one before Connect.login receives it with the
		// login notifier; switchAccountSuccessed differs only in passing the switch-account
		// notifier.
		userInfo = new UserInfo();
		userInfo.setUID(UID);
		userInfo.setUserName(userName);
		userInfo.setToken(token);
		Connect.getInstance().login(activity, userInfo,
				QuickSDK.getInstance().getLoginNotifier());
	}

	public void switchAccountSuccessed(Activity activity, String UID,
			String userName, String token) {
		Log.d(logTag, "switchAccount successed");
		userInfo = new UserInfo();
		userInfo.setUID(UID);
		userInfo.setUserName(userName);
		userInfo.setToken(token);
		Connect.getInstance().login(activity, userInfo,
				QuickSDK.getInstance().getSwitchAccountNotifier());
	}

	public void loginFailed(String content) {
		Log.e(logTag, "login failed content：" + content);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			// A null content becomes an empty string; the second argument is always empty.
			QuickSDK.getInstance().getLoginNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	public void loginFailed(Throwable e) {
		Log.e(logTag, "login failed");
		SdkAdapter.printThrowableInfo(e);

		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier()
					.onFailed(e.getMessage(), "");
		}
	}

	public void loginCanceled() {
		Log.d(logTag, "login canceled");

		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}
	}

	public void switchAccountCanceled() {
		Log.d(logTag, "login canceled");

		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
		}
	}

	public void switchAccountFailed(String content) {
		Log.e(logTag, "login failed content：" + content);
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	@Override
	public void logout(Activity activity) {
		Log.d(logTag, "logout");

		try {
			U8Platform.getInstance().logout();
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGOUT);
			logoutFailed(e);
		}
	}

	public void logoutSuccessed() {
		Log.d(logTag, "logout successed");
		// Cleared before the notifier runs, so getUserInfo already returns null when onSuccess is
		// called.
		userInfo = null;

		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	public void logoutFailed(String content) {
		Log.e(logTag, "logout failed content：" + content);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	public void logoutFailed(Throwable e) {
		Log.e(logTag, "logout failed");
		SdkAdapter.printThrowableInfo(e);

		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier()
					.onFailed(e.getMessage(), "");
		}
	}

	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo,
			boolean isCreate) {

		Log.d(logTag, "setGameRoleInfo");

		// Stored first because every CheckGameRoleInfo getter below is read after this call.
		CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);

		UserExtraData data = new UserExtraData();
		// Data type is 2 for a new role, 3 for the first report after switchPending was set, and 4
		// for any other report.
		if (isCreate){
			data.setDataType(2);
		}else {
			if (switchPending) {
				data.setDataType(3);
				// Reset here so only one report after a switch gets type 3.
				switchPending = false;
			} else {
				data.setDataType(4);
			}
		}
		
		
		// If the server ID is not an integer, for example "s1", parsing throws and serverId stays
		// 1.
		int serverId = 1;
		try {
			serverId = Integer.parseInt(CheckGameRoleInfo.getServerID());
		} catch (Exception e) {
			e.printStackTrace();
		}
		data.setServerID(serverId);
		data.setServerName(CheckGameRoleInfo.getServerName());
		data.setRoleID(CheckGameRoleInfo.getGameRoleID());
		data.setRoleName(CheckGameRoleInfo.getGameRoleName());
		// Party name comes straight from gameRoleInfo, not from CheckGameRoleInfo.
		data.setPartyName(gameRoleInfo.getPartyName());
		data.setRoleLevel(CheckGameRoleInfo.getGameRoleLevel());
		data.setVip(CheckGameRoleInfo.getVipLevel());

		// A non-numeric balance leaves moneyNum at 0.
		int moneyNum = 0;
		try {
			moneyNum = Integer.parseInt(CheckGameRoleInfo.getGameBalance());
		} catch (Exception e) {
			e.printStackTrace();
		}
		data.setMoneyNum(moneyNum);

		// Falls back to the current time in milliseconds when the role's create time is missing or
		// not a long.
		long createTime = System.currentTimeMillis();
		try {
			createTime = Long.parseLong(gameRoleInfo.getRoleCreateTime());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Divided by 1000 whether parsed or defaulted, so a create time of "5000" is sent as 5.
		data.setRoleCreateTime(createTime / 1000);
		// The level-up time is always the moment of this call, in seconds.
		data.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
		U8Platform.getInstance().submitExtraData(data);
	}
}
