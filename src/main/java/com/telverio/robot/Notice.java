/*
 * On creation, initialises RongIM, connects it with a fixed token and registers RongCloudEvent;
 * the pay button then opens a private RongIM chat.
 */
package com.telverio.robot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.landerex.RongCloudEvent;
import com.tencent.mm.sdk.openapi.IWXAPI;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class Notice extends Activity {
	public static final String TAG = Notice.class.getSimpleName();

	private IWXAPI api;
	private EditText userNicknameEditText;

	Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);

		// init must come before connect. The connect callback only logs the outcome, so the
		// activity carries on whether or not the connection succeeds.
		RongIM.init(this);
		String token = "YOUR_RONGCLOUD_TOKEN";
		try {
			RongIM.connect(token, new RongIMClient.ConnectCallback() {
				@Override
				public void onSuccess(String userId) {
					Log.e("ddd", "----------- BAse onSuccess:");
				}

				@Override
				public void onError(RongIMClient.ConnectCallback.ErrorCode errorCode) {
					Log.e("ddd", "----------- BAse errorCode:");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		RongCloudEvent.init(this);

	}

	public void fenxiang(View view) {
		
	}

	public void fufei(View view) {
		chat();
	}

	public void chat() {
		// Uses the RongIM instance set up in onCreate, with a fixed target id and title.
		RongIM.getInstance().startPrivateChat(this, "100", "光头强");
	}

	public void goback(View view) {
		finish();
	}

}
