/*
 * Shows another user's profile and lets the viewer add them as a friend or move them to the
 * blacklist. onCreate builds the views and a main-thread Handler, then getUserDetail fetches the
 * profile on a background thread and posts the reply to that Handler. The Handler passes it to
 * listUserData, which fills the text views, relabels the action button and starts the avatar load.
 * The md5username field is overwritten by listUserData, and addToFriend later reads it, so the
 * button acts on the user the server returned. Membership checks go through MyXUtilsGet callbacks.
 */
package com.easemob.chatuidemo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import com.telverio.robot.Notice;
import com.telverio.robot.R;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.utils.DatouTools;
import com.easemob.exceptions.EaseMobException;
import com.squareup.picasso.Picasso;
import com.zhy.utils.HttpUtilsChat;
import com.zhy.utils.MyXUtilsGet;

import org.json.JSONObject;

/**
 * 用户详情页面
 * 
 */
public class UserDetailsActivity extends BaseActivity {

	/**
	 * Starts as the "result" extra and is later replaced by the md5username value parsed from the
	 * server reply.
	 */
	public String md5username = null;												//所查看用户的用户名
	private Handler myHandler;
	private EMGroup group;
	private ImageView iv_head;
	private Button btn_add_friend, btn_get_account;
	private TextView tv_name, tv_sex, tv_job, tv_disease, tv_signature;
	public String nickname, figureUrl ,sex, job, disease, signature;
	private ProgressDialog progressDialog;
	private ProgressBar progressBar;
	private String groupid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_simle_details);
	
		iv_head = (ImageView) findViewById(R.id.avatar);
		btn_add_friend = (Button) findViewById(R.id.btn_add_to_friend);
		btn_get_account = (Button) findViewById(R.id.btn_get_account);
		tv_name = (TextView) findViewById(R.id.name);
		tv_sex = (TextView) findViewById(R.id.sex);
		tv_job = (TextView) findViewById(R.id.job);
		tv_disease = (TextView) findViewById(R.id.disease);
		tv_signature = (TextView) findViewById(R.id.signature);
		progressBar = (ProgressBar) findViewById(R.id.loading);
		
		
		
		// The "result" extra wins over the "username" extra. For example, if both are given, the
		// "result" value is the one fetched.
		md5username = getIntent().getExtras().getString("result");
        String userid = getIntent().getStringExtra("username");
        getIntent().getStringExtra("chatleixing");
        if (md5username != null) {
			userid = md5username;
		}
        
		
		
		
		// Message codes: 0 carries the raw reply string, 1 means the server answered "error", and
		// 4 carries a Bitmap for the avatar view. Because it is built on the UI thread, the view
		// updates in its cases run on that thread.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					listUserData(msg.obj.toString());
					break;
				case 1:
					Toast.makeText(getApplicationContext(), "没有此用户", Toast.LENGTH_LONG).show();
					break;
				case 3:
					Log.d("lzc", "没有下载到头像：");
					break;
				case 4:
					Log.d("lzc", "下载到了头像：");
					iv_head.setImageBitmap((Bitmap) msg.obj);
					break;
				default:
					super.handleMessage(msg);
					
				}
			};
		};
		// This must run after myHandler is assigned, because the worker thread posts to it.
		getUserDetail( userid);
		
		
	}
	
	/**
	 * The network call runs off the UI thread, and only a Message crosses back to it. If the call
	 * throws, nothing is posted, so the loading bar stays visible and no toast appears.
	 */
	public void getUserDetail(final String md5username) {
		new Thread() {
			public void run() {
				try {
					String result = HttpUtilsChat
							.sendMsg("&username=" + md5username + "&type=get-userdetail");
					Log.d("lzc", "返回的内容是：" + result);
					Message msg = new Message();
					// The exact reply text "error" marks an unknown user. Any other text is
					// treated as JSON.
					if (!result.equals("error")) {
						msg.what = 0;
						msg.obj = result;
						myHandler.sendMessage(msg);
					} else {
						msg.what = 1;
						myHandler.sendMessage(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	
	/**
	 * The reply must hold a "userbean" object with all seven keys. If any key is missing,
	 * getString throws, and the rest of the method is skipped, including hiding the progress bar.
	 */
	private void listUserData(String userData) {
		try {
			JSONObject jsonObject = new JSONObject(userData).getJSONObject("userbean");

			md5username = jsonObject.getString("md5username");
			nickname = jsonObject.getString("nickname");
			figureUrl = jsonObject.getString("figureurl");
			sex = jsonObject.getString("sex");
			job = jsonObject.getString("job");
			disease = jsonObject.getString("disease");
			signature = jsonObject.getString("signature");
			Log.d("lzc", "户昵" + nickname);
			Log.d("lzc", "md5username" + md5username);
			Log.d("lzc", "figureurl" + figureUrl);
			tv_name.setText(nickname);
			tv_sex.setText(sex);
			tv_job.setText(job);
			tv_disease.setText(disease);
			tv_signature.setText(signature);
		
			
			
			
			
			// An existing contact gets the blacklist label. This matches the branch addToFriend
			// takes for contacts.
			if (DemoApplication.getInstance().getContactList().containsKey(md5username)) {
				btn_add_friend.setText("加入黑名单");
				btn_add_friend.setBackgroundColor(Color.parseColor("#130c0e"));
			}
			
			// When the viewer opens their own profile, the label set just above is replaced with
			// the "me" text.
			boolean isEquals = false;
			// 若查看的是自己，则隐藏获取账号按钮
			if (DemoApplication.getInstance().getUserName().equals(md5username)) {
				isEquals = true;
				btn_add_friend.setText("我");
				btn_get_account.setVisibility(View.GONE);
			}
			
		// The account button is only revealed when the viewer's membership query returns exactly
		// the full-member text. Any other reply leaves its visibility unchanged.
		if (!isEquals) {

				MyXUtilsGet myXUtilsGet = new MyXUtilsGet();
				String myMd5Username = DatouTools.getMyMd5Username();
				String getUrl = "http://app-server.example:8102/chat/&type=get-vip&username="
						+ myMd5Username + "&end";
				myXUtilsGet.getHttp(getUrl,
						new MyXUtilsGet.IOAuthCallBack() {

							// 成功的回调
							public void getIOAuthCallBack(String string) {
								if (string.equals("正式会员")) {
									btn_get_account.setVisibility(View.VISIBLE);
								}
							}
						});
			}
			progressBar.setVisibility(View.INVISIBLE);
			// The avatar load starts only after parsing succeeds.
			downloadFigure(figureUrl,  md5username);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	public void downloadFigure(String figureUrl, String md5username) {

		// An empty or one-character URL skips the load and leaves the layout's default image.
		// Picasso fetches the image asynchronously into iv_head.
		if (figureUrl.length() > 1) {

			Picasso.with(DemoApplication.getContextObject()).load(figureUrl)
					.into(iv_head);
		}

	}
	
	/**
	 * The checks run in this order: the viewer's own name, then the contact list, then the
	 * membership query. The first check that matches decides the action.
	 */
	public void addToFriend(View view) {
		// 资料完善程度固定为10
		int ziliao = 10;
		Log.d("lzc", "资料完善程度：" + ziliao);
		// 当资料完善程度小于等于五就提示先完善个人资料
		if (ziliao <= 5) {
			String str = "请先完善你的个人资料";
			Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("fragid", 4);
			startActivity(intent);
		} else {
			// 若添加的是自己，提示不能添加自己
			Log.d("lzc",
					"环信上存储的自己的用户名1是："
							+ DemoApplication.getInstance().getUserName());
			if (DemoApplication.getInstance().getUserName()
					.equals(md5username)) {
				String str = getResources().getString(R.string.not_add_myself);
				Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
				return;
			}

			// 然后是否在好友列表里面
			// 若已经是好友
			if (DemoApplication.getInstance().getContactList()
					.containsKey(md5username)) {

				// 关系已经建立好了的则加入黑名单
				String st11 = getResources().getString(
						R.string.Move_into_blacklist_success);
				String st12 = getResources().getString(
						R.string.Move_into_blacklist_failure);
				// The blacklist call runs synchronously on the UI thread. Its second argument is
				// false, and success or failure is only reported through a toast.
				try {
					// 调用sdk的将用户加入到黑名单中的方法
					EMContactManager.getInstance().addUserToBlackList(
							md5username, false);
					Toast.makeText(getApplicationContext(), st11, Toast.LENGTH_SHORT).show();
				} catch (EaseMobException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), st12, Toast.LENGTH_SHORT).show();
				}

			} else {
				// 若陌生人先进行判断是不是VIP用户
				progressDialog = new ProgressDialog(this);

				MyXUtilsGet myXUtilsGet = new MyXUtilsGet();
				String myMd5Username = DatouTools.getMyMd5Username();
				String getUrl = "http://app-server.example:8102/chat/&type=get-vip-addfriend&username="
						+ myMd5Username + "&end";
				// The callback receives the membership reply text. Only the exact full-member
				// string allows sending a request.
				myXUtilsGet.getHttp(getUrl,
						new MyXUtilsGet.IOAuthCallBack() {

							// 成功的回调
							public void getIOAuthCallBack(String string) {
								// 判断返回的是：正式会员才可以主动添加好友
								if (string.equals("正式会员")) {

									String stri = getResources().getString(
											R.string.Is_sending_a_request);
									progressDialog.setMessage(stri);
									progressDialog.setCanceledOnTouchOutside(false);
									progressDialog.show();
									// 本地联系人不包含某人，则原有环信的添加联系人

									new Thread(new Runnable() {
										// addContact blocks, so it runs on its own thread. Both
										// the success and failure paths return to the UI thread to
										// dismiss the dialog and show a toast.
										public void run() {

											try {
												// demo写死了个reason，实际应该让用户手动填入
												String s = getResources()
														.getString(
																R.string.Add_a_friend);
												
												Log.d("lzc", "正在添加用户md5是："+md5username);
												EMContactManager.getInstance()
														.addContact(
																md5username, s);
												runOnUiThread(new Runnable() {
													public void run() {
														progressDialog
																.dismiss();
														String s1 = getResources()
																.getString(
																		R.string.send_successful);
														Toast.makeText(
																getApplicationContext(),
																s1, Toast.LENGTH_LONG).show();
													}
												});
											} catch (final Exception e) {
												runOnUiThread(new Runnable() {
													public void run() {
														progressDialog
																.dismiss();
														String s2 = getResources()
																.getString(
																		R.string.Request_add_buddy_failure);
														Toast.makeText(
																getApplicationContext(),
																s2 + e.getMessage(),
																Toast.LENGTH_LONG).show();
													}
												});
											}
										}
									}).start();
								} else {
									// Members without full membership are told they cannot add
									// friends and are sent to the Notice screen.
									Toast.makeText(
											getApplicationContext(),
											"你目前是普通会员，没有权限主动添加好友！",
											Toast.LENGTH_LONG).show();
									Intent intent = new Intent(
											UserDetailsActivity.this,
											Notice.class);
									startActivity(intent);
								}

							}
						});
			}
		}
	}

	/**
	 * Opens the GetAccount screen. This button is hidden when viewing your own profile.
	 */
	public void getAccount(View view) {
		Intent intent = new Intent(this, GetAccount.class);
		startActivity(intent);
	}

	/**
	 * Counts how many of the current user's seven stored profile fields are non-empty, giving a
	 * result from 0 to 7. For example, if only nickname, sex and email are filled, it returns 3.
	 */
	public int ziliao() {
		int result = 0;
		String md5username = DatouTools.getMyMd5Username();
		String nickname = DatouTools.getUserDetails(md5username, "nickname");
		if ((nickname.length() >= 1)) {
			result++;
		}
		String sex = DatouTools.getUserDetails(md5username, "sex");
		if ((sex.length() >= 1)) {
			result++;
		}
		String job = DatouTools.getUserDetails(md5username, "job");
		if ((job.length() >= 1)) {
			result++;
		}
		String disease = DatouTools.getUserDetails(md5username, "disease");
		if ((disease.length() >= 1)) {
			result++;
		}
		String signature = DatouTools.getUserDetails(md5username, "signature");
		if ((signature.length() >= 1)) {
			result++;
		}
		String tel = DatouTools.getUserDetails(md5username, "tel");
		if ((tel.length() >= 1)) {
			result++;
		}
		String email = DatouTools.getUserDetails(md5username, "email");
		if ((email.length() >= 1)) {
			result++;
		}
		return result;
	}

	/**
	 * Closes this screen and returns to the previous one.
	 */
	@Override
	public void back(View view) {
		finish();
	}
}
