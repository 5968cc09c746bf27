package com.landerex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.telverio.robot.R;
import com.easemob.chatuidemo.utils.DatouTools;

import io.rong.imkit.view.ActionBar;

import java.io.IOException;
import java.io.InputStream;

public class PubchatActivity extends FragmentActivity {

	ActionBar mActionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String pubid = getIntent().getStringExtra("username");
		String title = getIntent().getStringExtra("title");
		String from=getIntent().getStringExtra("from");
		// 没有来源时从通知的 Uri 中取会话目标
		if(from==null||"".equals(from)){
			
			String tongzhiId= getIntent().getData().getQueryParameter(
					"targetId");
		
			String tongzhiTitle=DatouTools.getUserDetails(tongzhiId, "pubid");
			
			pubid=tongzhiId;
			title=tongzhiTitle;
			
		}
		
		// Done before setContentView, so anything the layout creates that reads the intent's data
		// sees this Uri.
		getIntent().setData(
				Uri.parse("rong://com.telverio.robot").buildUpon()
						.appendPath("conversation").appendPath("private")
						.appendQueryParameter("targetId", pubid)
						.appendQueryParameter("title", title).build());

		setContentView(R.layout.activity_pub_chat);
		mActionBar = (ActionBar) findViewById(R.id.rc_actionbar);

		mActionBar.getTitleTextView().setText(title);
		// The raw stream is closed right after decoding; a close failure is only printed.
		InputStream in = getResources().openRawResource(R.raw.back);
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mActionBar.getLogoView().setImageBitmap(bitmap);

		mActionBar.setOnBackClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		LayoutInflater inflater = LayoutInflater.from(this);
		Button button = (Button) inflater.inflate(R.layout.ui_action_btn,
				mActionBar, false);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					
			}
		});

	}

}
