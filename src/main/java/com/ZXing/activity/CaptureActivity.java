/*
 * Screen that only shows the activity_capture layout; it inherits back(View) from BaseActivity,
 * which finishes it.
 */
package com.ZXing.activity;

import android.os.Bundle;

import com.easemob.chatuidemo.activity.BaseActivity;
import com.telverio.robot.R;

public class CaptureActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
	}
}
