/*
 * Screen that only shows the recommend_friend layout; back(View) from BaseActivity closes it.
 */
package com.easemob.chatuidemo.activity;

import android.os.Bundle;

import com.telverio.robot.R;

public class RecommendFriendActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_friend);
	}
}
