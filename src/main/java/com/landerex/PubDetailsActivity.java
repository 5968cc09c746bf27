/*
 * Shows one public account's details and lets the user subscribe or unsubscribe. onCreate reads
 * the "pubid" extra and starts getUserDetail. Each network call runs on its own thread and reports
 * back only by sending a message code to myHandler, so every view change happens in handleMessage
 * on the main thread. Code 0 carries the detail JSON, which listUserData parses, shows and uses to
 * start the avatar load; codes 10 to 13 report subscribe and unsubscribe results. The pubid field
 * is shared: it starts as the extra and is replaced by the server's userid, which later subscribe
 * calls send.
 */
package com.landerex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telverio.robot.R;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.easemob.chatuidemo.activity.GetAccount;
import com.easemob.chatuidemo.utils.DatouTools;
import com.squareup.picasso.Picasso;
import com.zhy.utils.HttpUtilsChat;

import org.json.JSONObject;

public class PubDetailsActivity extends BaseActivity {

	/**
	 * Holds the intent extra until listUserData overwrites it with the parsed userid; subscribe
	 * and unsubscribe read it at click time.
	 */
	public String pubid=null;
	public String nickname;
	public String figureUrl;
	public String content;
	public String subscribe;

	private Handler myHandler;

	private ImageView iv_head;
	private Button btn_subscribe;
	private Button btn_unsubscribe;
	private Button btn_get_account;
	private TextView tv_name;
	private TextView tv_content;
	private ProgressBar progressBar;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pub_details);
		iv_head = (ImageView) this.findViewById(R.id.avatar);
		btn_subscribe = (Button) findViewById(R.id.btn_subscribe);
		btn_unsubscribe = (Button) findViewById(R.id.btn_unsubscribe);
		btn_get_account = (Button) findViewById(R.id.btn_get_account);
		tv_name = (TextView) findViewById(R.id.name);
		tv_content = (TextView) findViewById(R.id.content);
		progressBar = (ProgressBar) findViewById(R.id.loading);

		pubid = getIntent().getStringExtra("pubid");
		// Built in onCreate on the main thread, so handleMessage runs there even though messages
		// come from worker threads.
		myHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					listUserData(msg.obj.toString());

					break;
				case 1:

					Toast.makeText(getApplicationContext(), "没有此公众账号",
							Toast.LENGTH_LONG).show();

					break;
				case 3:

					Log.d("lzc", "没有下载到头像：");
					break;

				case 4:

					Log.d("lzc", "下载到了头像：");
					iv_head.setImageBitmap((Bitmap) msg.obj);

					break;

				case 10:

					// Swaps the buttons so only unsubscribe shows after a successful subscribe;
					// code 12 does the reverse.
					btn_subscribe.setVisibility(View.GONE);
					btn_unsubscribe.setVisibility(View.VISIBLE);
					Toast.makeText(getApplicationContext(), "订阅成功",
							Toast.LENGTH_LONG).show();

					Log.d("lzc", "订阅成功");
					break;

				case 11:
					Toast.makeText(getApplicationContext(), "订阅失败",
							Toast.LENGTH_LONG).show();
					Log.d("lzc", "订阅失败");
					break;

				case 12:
					btn_unsubscribe.setVisibility(View.GONE);
					btn_subscribe.setVisibility(View.VISIBLE);
					Toast.makeText(getApplicationContext(), "取消订阅成功",
							Toast.LENGTH_LONG).show();

					Log.d("lzc", "取消订阅成功");

					break;

				case 13:
					Toast.makeText(getApplicationContext(), "取消订阅失败",
							Toast.LENGTH_LONG).show();
					Log.d("lzc", "取消订阅失败");
					break;

				default:
					super.handleMessage(msg);
				}
			};
		};

		// Started only after myHandler exists, because the worker thread posts its result to it.
		getUserDetail(pubid);
	}

	// 用户网络连接时实现的方法
	public void getUserDetail(final String pubid) {
		// Runs the request off the main thread. Any exception, including a null response reaching
		// equals, is only printed, so no message is sent and the loading bar stays visible.
		new Thread() {
			@Override
			public void run() {

				try {
					String md5username = DatouTools.getMyMd5Username();
					
					// 获取当前系统时间，然后转成字符串格式
					long currentTime = System.currentTimeMillis();
					String ctime = Long.toString(currentTime);
					// 通过http发送消息到服务器实现
					String content = HttpUtilsChat
							.sendMsg("&username="
									+ md5username
									+ "&pubid="+pubid+"&type=get-pubdetail&time=" + ctime);

					Log.d("lzc", "返回的内容是：" + content);

					Message msg = new Message();
					// Any reply other than exactly "error" counts as success and goes to
					// listUserData, even if it is not valid JSON.
					if (!content.equals("error")) {

						msg.what = 0;
						msg.obj = content;

						myHandler.sendMessage(msg);

					} else

					{
						msg.what = 1;
						myHandler.sendMessage(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	// 解析公众号详情并显示
	private void listUserData(String userData) {

		// Expects {"userbean":{...}} with userid, nickname, figureurl, content and subscribe.
		// getString throws on a missing key, so fields set before it keep their new values and
		// every later step, including hiding the loading bar, is skipped.
		try {

			JSONObject jsonObject = new JSONObject(userData)
					.getJSONObject("userbean");

			pubid = jsonObject.getString("userid");

			nickname = jsonObject.getString("nickname");
			figureUrl = jsonObject.getString("figureurl");
			content = jsonObject.getString("content");
			subscribe=jsonObject.getString("subscribe");

			Log.d("lzc", "昵称" + nickname);
			Log.d("lzc", "pubid" + pubid);
			Log.d("lzc", "figureurl" + figureUrl);
			Log.d("lzc", "subscribe" + subscribe);
			tv_name.setText(nickname);
			tv_content.setText(content);
			// Only the exact value "yes" counts as subscribed and hides the subscribe button; any
			// other value hides unsubscribe.
			if(subscribe.equals("yes")){
		

			btn_subscribe.setVisibility(View.GONE);
			}else{
				
				btn_unsubscribe.setVisibility(View.GONE);
				}
		
			progressBar.setVisibility(View.INVISIBLE);
		
			downloadFigure(figureUrl);

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	// 用户网络连接时实现的方法
	public void downloadFigure(final String url) {

		// Skips empty and one-character URLs; Picasso loads the image asynchronously into iv_head
		// using the application context.
		if (url.length() > 1) {
			Picasso.with(DemoApplication.getContextObject()).load(url)
					.into(iv_head);
		}

	}


	// 用户网络连接时实现的方法
	public void subscribe(View view) {
		// Same pattern as getUserDetail but also sends the MD5 password. Only a reply of exactly
		// "ok" gives code 10; any other reply or an exception gives 11.
		new Thread() {
			@Override
			public void run() {
				try {
					String md5username = DatouTools.getMyMd5Username();
					String md5password = DatouTools.getMyMd5Password();
					long currentTime = System.currentTimeMillis();
					String ctime = Long.toString(currentTime);
					String content = HttpUtilsChat.sendMsg("&username="
							+ md5username + "&password=" + md5password
							+ "&pubid="
							+ pubid + "&type=subscribe&time=" + ctime);

					Log.d("lzc", "返回的内容是：" + content);

					Message msg = new Message();
					if (content.equals("ok")) {

						msg.what = 10;

						myHandler.sendMessage(msg);

					} else {
						msg.what = 11;
						myHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(11);
				}
			}

		}.start();
	}

	
	// 用户网络连接时实现的方法
		public void unsubscribe(View view) {
			// Mirror of subscribe with type=unsubscribe: exactly "ok" gives code 12, and any other
			// reply or an exception gives 13.
			new Thread() {
				@Override
				public void run() {
					try {
						String md5username = DatouTools.getMyMd5Username();
						String md5password = DatouTools.getMyMd5Password();
						long currentTime = System.currentTimeMillis();
						String ctime = Long.toString(currentTime);
						String content = HttpUtilsChat.sendMsg("&username="
								+ md5username + "&password=" + md5password
								+ "&pubid="
								+ pubid
								+ "&type=unsubscribe&time=" + ctime);

						Log.d("lzc", "返回的内容是：" + content);

						Message msg = new Message();
						if (content.equals("ok")) {

							msg.what = 12;

							myHandler.sendMessage(msg);

						} else {
							msg.what = 13;
							myHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						myHandler.sendEmptyMessage(13);
					}
				}

			}.start();
		}
	
		public void getAccount(View view) {
			Intent intent = new Intent(PubDetailsActivity.this,
					GetAccount.class);
			startActivity(intent);
		}
		
		/**
		 * Overrides the base activity's back handler to close this screen.
		 */
		@Override
		public void back(View view) {
			finish();
		}
	
}
