/*
 * Screen that only shows the search_doctor layout; back(View) from BaseActivity closes it.
 */
package com.easemob.chatuidemo.activity;

import android.os.Bundle;

import com.telverio.robot.R;

public class SearchDoctorActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_doctor);
	}
}
