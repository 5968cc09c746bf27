/*
 * Screen that only shows the notice2 layout; back(View) from BaseActivity closes it.
 */
package com.telverio.robot;

import android.os.Bundle;

import com.easemob.chatuidemo.activity.BaseActivity;

public class Notice2 extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice2);
	}
}
