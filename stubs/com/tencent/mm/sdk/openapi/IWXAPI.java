// Stand-in for the WeChat SDK's API (the WeChat app can't be had here).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	/** The extra in which the WeChat app returns a share's result code to WXEntryActivity. */
	String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
