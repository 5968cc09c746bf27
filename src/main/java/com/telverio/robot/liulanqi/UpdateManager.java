/*
 * Asks the chat server for the latest version and offers a download when it is newer than the
 * installed one. checkUpdate sends the get-version request through MyXUtilsGet, whose callback
 * runs on the main thread, which is why showNoticeDialog can build and show the dialog directly
 * from it. The reply must be a JSON object with an integer version and a url string.
 */
package com.telverio.robot.liulanqi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zhy.utils.HttpUtilsChat;
import com.zhy.utils.MyXUtilsGet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查更新：服务器上的版本号比已安装的新时弹框提示下载
 */
public class UpdateManager {
	private Context mContext;

	public UpdateManager(Context context) {
		mContext = context;
	}

	public void checkUpdate() {
		new MyXUtilsGet().getHttp(HttpUtilsChat.CHAT_URL + "&type=get-version&end", new MyXUtilsGet.IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(String result) {
				try {
					JSONObject version = new JSONObject(result);
					// The installed versionCode is read from the package manager for this app's
					// own package name.
					int installed = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
					// Only a strictly greater server version shows the dialog: server 5 over
					// installed 4 prompts, 4 over 4 does nothing.
					if (version.getInt("version") > installed) {
						showNoticeDialog(version.getString("url"));
					}
				} catch (JSONException | PackageManager.NameNotFoundException e) {
					// A failed request arrives as the string error, which is not JSON, so it ends
					// here with no dialog; a missing version or url key ends here too.
					e.printStackTrace();
				}
			}
		});
	}

	private void showNoticeDialog(final String url) {
		new AlertDialog.Builder(mContext)
				.setTitle("软件版本更新")
				.setMessage("有最新的软件包，是否下载？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the URL with whatever app handles ACTION_VIEW; the dialog's
						// negative button just dismisses.
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}
}
