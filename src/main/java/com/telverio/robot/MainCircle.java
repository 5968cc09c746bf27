/*
 * Main screen activity; as a FragmentActivity it can host the fragments declared in activity_main.
 */
package com.telverio.robot;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 主界面，布局里放着发现页 FindFragment
 */
public class MainCircle extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
}
