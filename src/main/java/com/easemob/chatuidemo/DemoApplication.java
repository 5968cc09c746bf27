package com.easemob.chatuidemo;

import android.content.Context;

import com.easemob.chatuidemo.utils.DatouTools;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: holds the app context for the static helpers, the signed-in user and the
 * user's contacts (keyed by md5 user name).
 */
public class DemoApplication extends com.pellelia.push.baidu.DemoApplication {

	private static DemoApplication instance;
	private Map<String, String> contactList = new HashMap<String, String>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static Context getContextObject() {
		return instance.getApplicationContext();
	}

	public static DemoApplication getInstance() {
		return instance;
	}

	// 当前登录用户的md5用户名
	public String getUserName() {
		return DatouTools.getMyMd5Username();
	}

	// 好友列表，key是md5的用户名
	public Map<String, String> getContactList() {
		return contactList;
	}
}
