/*
 * Shared base for the plain screens; layouts can bind back(View) to finish the activity.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.view.View;

public class BaseActivity extends Activity {

	/**
	 * 返回
	 */
	public void back(View view) {
		finish();
	}
}
