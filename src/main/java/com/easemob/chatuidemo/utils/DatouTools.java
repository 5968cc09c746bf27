/*
 * Keeps the signed-in account and its profile fields in the preferences file named by FILENAMEQQ.
 * Each profile edit is also copied into a per-user preferences file named after the MD5 username,
 * and non-empty edits are sent to the server on a background thread through HttpUtilsChat. Almost
 * every member is static and reaches storage through DemoApplication's context, reusing the static
 * sharedPrefrences and editor fields as scratch holders. saveFirstRegist has to run first, because
 * the modify and fetch methods read md5username and md5password back from the store and get empty
 * strings otherwise. Avatars are JPEG files under a telverio folder on external storage, and a
 * server-issued token is cached per user before the RongIM client connects with it.
 */
package com.easemob.chatuidemo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.easemob.chatuidemo.DemoApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.landerex.RongCloudEvent;
import com.zhy.utils.HttpUtilsChat;
import com.zhy.utils.MyXUtilsGet;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * The only instance state is the image loader, which onCreate configures and dowonloadFigure then
 * uses; every other member is static and needs no instance.
 */
public class DatouTools extends Activity {
	public static final String FILENAMEQQ = "qqmessage";
	/**
	 * This is the library's shared singleton, so configuring it here affects every other user of
	 * ImageLoader.getInstance().
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Reassigned by nearly every static method, so it holds whichever store was opened last; read
	 * it only right after assigning it.
	 */
	public static SharedPreferences sharedPrefrences;
	/**
	 * Like sharedPrefrences, this is overwritten per call and may point at the main store, a
	 * per-user store, "vip-price" or "jpush".
	 */
	public static SharedPreferences.Editor editor;
	public static final String TAG = DatouTools.class.getSimpleName();
	public static Bitmap mybitmap;
	public String values;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader.init(ImageLoaderConfiguration.createDefault(DatouTools.this));
	}

	/**
	 * Loads figureUrl asynchronously and, on success, saves the bitmap as <username>.jpg through
	 * saveUserFigure; a write failure is only printed. It needs onCreate to have initialised
	 * imageLoader first.
	 */
	public void dowonloadFigure(final String username, String figureUrl) {
		imageLoader.loadImage(figureUrl, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				try {
					saveUserFigure(username, loadedImage);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
	//注册的时候保存测试账号
	public static void saveFirstRegist(String username,String password,String md5username,String md5password){
		// The file is opened twice, once for the read-back below and once for the editor; both
		// calls name the same store.
		sharedPrefrences = DemoApplication.getContextObject().getSharedPreferences(FILENAMEQQ, Context.MODE_PRIVATE);
		editor = DemoApplication.getContextObject().getSharedPreferences(FILENAMEQQ, Context.MODE_PRIVATE).edit();
		editor.putString("username", username);
		editor.putString("password", password);
		editor.putString("md5username", md5username);
		editor.putString("md5password", md5password);
		editor.commit();
		// commit() writes synchronously, so this read already sees the username stored just above.
		String savedUsername = sharedPrefrences.getString("username", "");
		Log.d(TAG,"取出的测试用户名："+savedUsername);
	}
	//保存微信分享内容
	public static void saveWxShare(String result){
		sharedPrefrences = DemoApplication.getContextObject().getSharedPreferences(FILENAMEQQ, Context.MODE_PRIVATE);
		editor = DemoApplication.getContextObject().getSharedPreferences(FILENAMEQQ, Context.MODE_PRIVATE).edit();
		editor.putString("wxshare", result);
		editor.commit();
	}
	/**
	 * Returns "" when saveWxShare has never run.
	 */
	public static String getWxShare(){
		sharedPrefrences = DemoApplication.getContextObject().getSharedPreferences(FILENAMEQQ, Context.MODE_PRIVATE);
		String result = sharedPrefrences.getString("wxshare", "");
		Log.d(TAG,"取出的测试用户名："+result);
		return result;
	}
	//修改用户的昵称
	public static void modifyMyNickname(String nickname){
		editor = DemoApplication.getContextObject().getSharedPreferences(FILENAMEQQ, Context.MODE_PRIVATE).edit();
		editor.putString("nickname", nickname);
		editor.commit();
		final String md5username=getMyMd5Username();
		final String md5password=getMyMd5Password();
		saveUserDetails(md5username, "nickname", nickname);
		// An empty nickname is still saved locally but never sent to the server.
		if (nickname.length()>0) {
			Thread thread=new Thread(){@Override
			public void run(){try{
				{String datouUrl="&username="+md5username+"&password="+md5password+
				"&nickname="+nickname+"&type=modify-nickname";
				// Only a query fragment is passed, e.g.
				// "&username=<md5>&password=<md5>&nickname=Tom&type=modify-nickname"; the reply is
				// only logged, and any exception is printed and dropped.
				String content=HttpUtilsChat.sendMsg(datouUrl); 
				Log.d("chat", "返回的nickname是："+content);}
			}catch(Exception e){e.printStackTrace();}
			}};thread.start();
		}
	}
	//修改用户的性别
	public static void modifyMysex(String sex){
		// Same pattern as modifyMyNickname, using the key "sex" and request type modify-sex.
		editor = DemoApplication.getContextObject().getSharedPreferences(FILENAMEQQ, Context.MODE_PRIVATE).edit();
		editor.putString("sex", sex);
		editor.commit();
		final String md5username=getMyMd5Username();
		final String md5password=getMyMd5Password();
		saveUserDetails(md5username, "sex", sex);
		if (sex.length()>0) {
			Thread thread=new Thread(){@Override
			public void run(){try{
				{String datouUrl="&username="+md5username+"&password="+md5password+
				"&sex="+sex+"&type=modify-sex";
				String content=HttpUtilsChat.sendMsg(datouUrl); 
				Log.d("chat", "返回的sex是："+content);}
			}catch(Exception e){e.printStackTrace();}
			}};thread.start();
		}
	}
	//修改用户的工作单位
	public static void modifyMyjob(String job){
		// Same pattern as modifyMyNickname, using the key "job" and request type modify-job.
		editor = DemoApplication.getContextObject().getSharedPreferences(FILENAMEQQ, Context.MODE_PRIVATE).edit();
		editor.putString("job", job);
		editor.commit();
		final String md5username=getMyMd5Username();
		final String md5password=getMyMd5Password();
		saveUserDetails(md5username, "job", job);
		if (job.length()>0) {
			Thread thread=new Thread(){@Override
			public void run(){try{
				{String datouUrl="&username="+md5username+"&password="+md5password+
				"&job="+job+"&type=modify-job";
				String content=HttpUtilsChat.sendMsg(datouUrl); 
				Log.d("chat", "返回的job是："+content);}
			}catch(Exception e){e.printStackTrace();}
			}};thread.start();
		}
	}
	//修改用户的疾病
	public static void modifyMydisease(String disease){
		// Same pattern as modifyMyNickname, using the key "disease" and request type
		// modify-disease.
		editor = DemoApplication.getContextObject().getSharedPreferences(FILENAMEQQ, Context.MODE_PRIVATE).edit();
		editor.putString("disease", disease);
		editor.commit();
		final String md5username=getMyMd5Username();
		final String md5password=getMyMd5Password();
		saveUserDetails(md5username, "disease", disease);
		if (disease.length()>0) {
			Thread thread=new Thread(){@Override
			public void run(){try{
				{String datouUrl="&username="+md5username+"&password="+md5password+
				"&disease="+disease+"&type=modify-disease";
				String content=HttpUtilsChat.sendMsg(datouUrl); 
				Log.d("chat", "返回的disease是："+content);}
			}catch(Exception e){e.printStackTrace();}
			}};thread.start();
		}
	}
	//修改用户的个性签名
	public static void modifyMysignature(String signature){
		// Same pattern as modifyMyNickname, using the key "signature" and request type
		// modify-signature.
		editor = DemoApplication.getContextObject().getSharedPreferences(FILENAMEQQ, Context.MODE_PRIVATE).edit();
		editor.putString("signature", signature);
		editor.commit();
		final String md5username=getMyMd5Username();
		final String md5password=getMyMd5Password();
		saveUserDetails(md5username, "signature", signature);
		if (signature.length()>0) {
			Thread thread=new Thread(){@Override
			public void run(){try{
				{String datouUrl="&username="+md5username+"&password="+md5password+
				"&signature="+signature+"&type=modify-signature";
				String content=HttpUtilsChat.sendMsg(datouUrl); 
				Log.d("chat", "返回的signature是："+content);}
			}catch(Exception e){e.printStackTrace();}
			}};thread.start();
		}
	}
	//修改用户的手机号
	public static void modifyMytel(String tel){
		// Same pattern as modifyMyNickname, using the key "tel" and request type modify-tel.
		editor = DemoApplication.getContextObject().getSharedPreferences(FILENAMEQQ, Context.MODE_PRIVATE).edit();
		editor.putString("tel", tel);
		editor.commit();
		final String md5username=getMyMd5Username();
		final String md5password=getMyMd5Password();
		saveUserDetails(md5username, "tel", tel);
		if (tel.length()>0) {
			Thread thread=new Thread(){@Override
			public void run(){try{
				{String datouUrl="&username="+md5username+"&password="+md5password+
				"&tel="+tel+"&type=modify-tel";
				String content=HttpUtilsChat.sendMsg(datouUrl); 
				Log.d("chat", "返回的tel是："+content);}
			}catch(Exception e){e.printStackTrace();}
			}};thread.start();
		}
	}
	//修改用户的邮箱
	public static void modifyMyemail(String email){
		// Same pattern as modifyMyNickname, using the key "email" and request type modify-email.
		editor = DemoApplication.getContextObject().getSharedPreferences(FILENAMEQQ, Context.MODE_PRIVATE).edit();
		editor.putString("email", email);
		editor.commit();
		final String md5username=getMyMd5Username();
		final String md5password=getMyMd5Password();
		saveUserDetails(md5username, "email", email);
		if (email.length()>0) {
			Thread thread=new Thread(){@Override
			public void run(){try{
				{String datouUrl="&username="+md5username+"&password="+md5password+
				"&email="+email+"&type=modify-email";
				String content=HttpUtilsChat.sendMsg(datouUrl); 
				Log.d("chat", "返回的email是："+content);}
			}catch(Exception e){e.printStackTrace();}
			}};thread.start();
		}
	}
	
	//获取用户的用户名
	public static String getMyUsername(){
		// Returns "" when nothing has been registered; the MD5 and password getters below behave
		// the same way.
		sharedPrefrences = DemoApplication.getContextObject().getSharedPreferences(FILENAMEQQ, Context.MODE_PRIVATE);
		String username = sharedPrefrences.getString("username", "");
		Log.d(TAG,"取出的用户名："+username);
		return username;
	}
	//获取用户的MD5用户名
	public static String getMyMd5Username(){
		sharedPrefrences = DemoApplication.getContextObject().getSharedPreferences(FILENAMEQQ, Context.MODE_PRIVATE);
		String username = sharedPrefrences.getString("md5username", "");
		Log.d(TAG,"取出的用户名："+username);
		return username;
	}
	//获取用户的密码
	public static String getMyPassword(){
		sharedPrefrences = DemoApplication.getContextObject().getSharedPreferences(FILENAMEQQ, Context.MODE_PRIVATE);
		String password = sharedPrefrences.getString("password", "");
		Log.d(TAG,"取出的密码");
		return password;
	}
	//获取MD5的密码
	public static String getMyMd5Password(){
		sharedPrefrences = DemoApplication.getContextObject().getSharedPreferences(FILENAMEQQ, Context.MODE_PRIVATE);
		String password = sharedPrefrences.getString("md5password", "");
		Log.d(TAG,"取出的密码");
		return password;
	}
	//是否自动登录
	public static String autoLogin(){
		// Returns exactly the string saved by setAutoLogin, or "" if none, so callers must compare
		// the text themselves.
		sharedPrefrences = DemoApplication.getContextObject().getSharedPreferences(FILENAMEQQ, Context.MODE_PRIVATE);
		String autologin = sharedPrefrences.getString("autologin", "");
		return autologin;
	}
	//设置自动登录
	public static void setAutoLogin(String autologin){
		editor = DemoApplication.getContextObject().getSharedPreferences(FILENAMEQQ, Context.MODE_PRIVATE).edit();
		editor.putString("autologin", autologin);
		editor.commit();
	}
	//更新用户头像
	public static void figureModify(){
		sharedPrefrences = DemoApplication.getContextObject().getSharedPreferences(FILENAMEQQ, Context.MODE_PRIVATE);
		String md5username = sharedPrefrences.getString("md5username", "");
		// Only a stored name longer than 10 characters triggers the request; a getMD5 hash is 32
		// characters, and an empty store gives 0, which skips it.
		if (md5username.length()>10) {
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						String demoUrl = "&username=" + md5username+"&type=figuremodify";
						String content = HttpUtilsChat.sendMsg(demoUrl);
						// The server's reply is only logged; nothing is stored or returned to the
						// caller.
						Log.d(TAG, "返回的头像地址是：" + content);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			thread.start();
		}
		
	}
	//获取用户头像
	public static Bitmap getUserFigure(String md5username) {
		Bitmap bitmap = null;
		// Only a 32-character name, the length of getMD5 output, is looked up; any other length
		// returns null without reading the disk. decodeFile also returns null when the file is
		// missing.
		if (md5username.length() == 32) {
			bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/telverio/"+md5username+".jpg");
		}
		return bitmap;
	}

	// 保存用户头像
	public static void saveUserFigure(String bitName, Bitmap mBitmap) throws IOException {
		// For bitName "abc" this is <external storage>/telverio/abc.jpg. mkdirs creates the folder
		// when absent, and createNewFile does nothing if the file already exists.
		File f = new File(Environment.getExternalStorageDirectory() + "/telverio/" + bitName + ".jpg");
		f.getParentFile().mkdirs();
		f.createNewFile();
		FileOutputStream fOut = null;
		try {
			// Opening the stream truncates any existing file, so a new avatar replaces the old
			// one.
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Quality 100 is the maximum JPEG setting.
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	//保存用户信息，key是md5的用户名
	public static void saveUserDetails(String md5username,String type,String content){
		// Each user gets a separate preferences file named by their MD5 username, so the same key,
		// such as "nickname" or "token", does not collide across accounts.
		editor = DemoApplication.getContextObject().getSharedPreferences(md5username, Context.MODE_PRIVATE).edit();
		editor.putString(type, content);
		editor.commit();
	}
	//获取用户信息
	public static String getUserDetails(String md5username,String type){
		// Returns "" when that user's store has no value for type.
		sharedPrefrences = DemoApplication.getContextObject().getSharedPreferences(md5username, Context.MODE_PRIVATE);
		String content = sharedPrefrences.getString(type, "");
		return content;
	}
	//MD5加密
	public static String getMD5(String val) {
		String md5 = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(val.getBytes());
			md5 = getHashString(md);
		} catch (Exception e) {
		}
		return md5;
	}
	private static String getHashString(MessageDigest digest) {
		StringBuilder builder = new StringBuilder();
		for (byte b : digest.digest()) {
			// The high nibble is written first and then the low one, always two digits per byte.
			// For byte -1 (0xFF), b >> 4 sign-extends to -1, and & 0xf turns it into 15, giving
			// "f".
			builder.append(Integer.toHexString((b >> 4) & 0xf));
			builder.append(Integer.toHexString(b & 0xf));
		}
		// Integer.toHexString already produces lowercase digits, so toLowerCase leaves the text
		// unchanged.
		return builder.toString().toLowerCase(); // 可自行确定大小写
	}
	
	
	/**
	 * Runs asynchronously. A reply other than the literal "error" is stored as "vip" in the
	 * separate "vip-price" store, and getVipPrice returns "" until that happens.
	 */
	public static void saveVipPrice(){
		MyXUtilsGet myXUtilsGet=new MyXUtilsGet();
		String getUrl="http://chat.medchat.example:8102/chat/&type=get-vip-price&username="+getMyMd5Username()+"&end";
		myXUtilsGet.getHttp(getUrl, new MyXUtilsGet.IOAuthCallBack(){
			@Override
			public void getIOAuthCallBack(String result) {
				if (!result.equals("error")) {
					editor = DemoApplication.getContextObject().getSharedPreferences("vip-price", Context.MODE_PRIVATE).edit();
					editor.putString("vip", result);
					editor.commit();
				}
			}
		});
	}
	public static String getVipPrice(){
		sharedPrefrences = DemoApplication.getContextObject().getSharedPreferences("vip-price", Context.MODE_PRIVATE);
		String content = sharedPrefrences.getString("vip", "");
		return content;
	}
	
	public static void saveJpushID(String jpushid){
		// The push ID lives in its own "jpush" store, so it does not depend on which user is
		// signed in.
		editor = DemoApplication.getContextObject().getSharedPreferences("jpush", Context.MODE_PRIVATE).edit();
		editor.putString("jpushid", jpushid);
		editor.commit();
	}
	public static String getJpushID(){
		sharedPrefrences = DemoApplication.getContextObject().getSharedPreferences("jpush", Context.MODE_PRIVATE);
		String content = sharedPrefrences.getString("jpushid", "");
		return content;
	}
	
	
	//获取融云token
	public static void getRongToken(){
		// Sends the request asynchronously. On a reply other than "error", it caches the token in
		// the user's own store under "token" before connecting with it.
		MyXUtilsGet myXUtilsGet=new MyXUtilsGet();
		final String md5username=getMyMd5Username();
		String downloadTokenUrl="http://chat.medchat.example:8102/chat/&type=get-rong-token&username="+md5username+"&end";
		myXUtilsGet.getHttp(downloadTokenUrl, new MyXUtilsGet.IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(String result) {
				if (!result.equals("error")) {
					Log.d("下载到的融云TOKEN：","已下载");
					saveUserDetails(md5username, "token", result);
					initRongcloud(result);
				}
			}
		});
		
	}
	/**
	 * connect reports its result through callbacks that only log. A TOKEN_INCORRECT error is
	 * logged, but no new token is requested here.
	 */
	private static void initRongcloud(String Token) {
		try {
			RongIM.connect(Token, new RongIMClient.ConnectCallback() {
				@Override
				public void onSuccess(String userId) {
					Log.e("融云连接", "----------- BAse onSuccess:");
				}

				@Override
				public void onError(RongIMClient.ConnectCallback.ErrorCode errorCode) {
					String myError=errorCode.toString();
					Log.e("融云连接", "----------- BAse errorCode:"+myError);
					if (myError.equals("TOKEN_INCORRECT")) {
						Log.d("融云连接","开始重新获取:"+errorCode);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs straight after connect is called, without waiting for its callback, and also
		// after connect throws.
		RongCloudEvent.init(DemoApplication.getContextObject());
	}
}
