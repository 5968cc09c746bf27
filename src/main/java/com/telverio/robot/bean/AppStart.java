/*
 * Shows the start layout, records an onCreate custom event with the analytics service, then after
 * two seconds opens MainCircle and finishes itself so Back does not return here.
 */
package com.telverio.robot.bean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.telverio.robot.MainCircle;
import com.telverio.robot.R;
import com.tencent.stat.StatService;

/**
 * 应用启动界面
 *
 */
public class AppStart extends Activity {
	
	private Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_start);
		StatService.trackCustomEvent(this, "onCreate", "");
		// 停顿2秒钟后进入主界面
		
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(AppStart.this,MainCircle.class);
				startActivity(intent);
				finish();
			}
		}, 2*1000);
		
	}

	// 启动页关闭后不再进入主界面
	@Override
	protected void onDestroy() {
		// Passing null clears every queued callback and message, so a start screen closed early
		// never opens MainCircle.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	
	

}
