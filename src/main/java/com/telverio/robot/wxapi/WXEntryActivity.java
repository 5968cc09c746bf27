/*
 * Receives WeChat results. onCreate builds and registers the API object, then passes the launching
 * intent to handleIntent with this activity as handler, so results arrive in onReq or onResp.
 * onResp maps the error code to a toast message. On success it also stores a share flag, sends a
 * count-update request and opens TencentLocation. The activity finishes after any response.
 */
package com.telverio.robot.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.telverio.robot.TencentLocation;
import com.easemob.chatuidemo.utils.DatouTools;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.utils.MyXUtilsGet;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	
	private Button gotoBtn, regBtn, launchBtn, checkBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}
	
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.v("demo_user", "hello world");
		String result;
		
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "分享微信成功";
			DatouTools.saveWxShare("yes");
			MyXUtilsGet myxutilsget = new MyXUtilsGet();
			// The query carries the values returned by DatouTools.getMyMd5Username and
			// getMyMd5Password.
			String urlmodify = "http://chat.example:8102/chat/&type=modify-weixin-count" +
			 		"&username="+DatouTools.getMyMd5Username()+"&password="+DatouTools.getMyMd5Password()+"&end";
	        myxutilsget.getHttp(urlmodify, new MyXUtilsGet.IOAuthCallBack() {
	        @Override
	        public void getIOAuthCallBack(String str) {
	        	if (!str.equals("error")) {
	        	}
	        }
	    	});
			// This activity is started before finish() runs below, so after this one closes,
			// TencentLocation remains in view.
			Intent intent = new Intent(this, TencentLocation.class);
			startActivity(intent);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "分享微信取消";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "分享微信失败";
			break;
		default:
			result = "未知错误";
			break;
		}
		// Every branch, default included, assigns result, so one toast is shown for any error code
		// before the activity closes.
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();
	}
}
