// Stand-in for the GDT ad SDK's splash listener (ad service, not rebuilt).
package com.qq.e.splash;

public interface SplashAdListener {
	void onAdDismissed();

	void onAdFailed(int err);

	void onAdPresent();
}
