/*
 * Single listener that logs each RongIM connection status change. init is synchronized and creates
 * the instance only on the first call, registering it with RongIM; later calls do nothing, so the
 * listener is set once per process.
 */
package com.landerex;

import android.content.Context;
import android.util.Log;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 融云事件：向 RongIM 注册一次应用的连接状态监听
 */
public class RongCloudEvent implements RongIMClient.ConnectionStatusListener {
	private static RongCloudEvent mRongCloudInstance;

	/**
	 * Private, so init is the only way to create the instance.
	 */
	private RongCloudEvent() {
	}

	public static synchronized void init(Context context) {
		if (mRongCloudInstance == null) {
			mRongCloudInstance = new RongCloudEvent();
			RongIM.setConnectionStatusListener(mRongCloudInstance);
		}
	}

	@Override
	public void onChanged(ConnectionStatus status) {
		Log.d("RongCloudEvent", "融云连接状态：" + status);
	}
}
