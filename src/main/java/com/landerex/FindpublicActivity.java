package com.landerex;

import android.os.Bundle;

import com.easemob.chatuidemo.activity.BaseActivity;
import com.telverio.robot.R;

public class FindpublicActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_public);
	}
}
