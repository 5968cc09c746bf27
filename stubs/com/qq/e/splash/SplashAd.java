// Stand-in for the GDT ad SDK's splash ad (ad service, not rebuilt): no ad is ever served, so the
// listener is told onAdFailed on the main thread.
package com.qq.e.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
	public static final int NO_AD = 501;

	public SplashAd(Activity activity, ViewGroup container, String appId, String posId, final SplashAdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdFailed(NO_AD);
			}
		});
	}
}
