/*
 * Each getHttp call starts its own thread, runs HttpUtilsChat.request on it and posts the outcome
 * back through a main-looper Handler. Nothing cancels the thread, so the callback fires even after
 * the caller's screen has finished.
 */
package com.zhy.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * GET 请求在子线程执行，结果（失败时为 "error"）在主线程回调
 */
public class MyXUtilsGet {

	public interface IOAuthCallBack {
		void getIOAuthCallBack(String result);
	}

	public void getHttp(final String url, final IOAuthCallBack callBack) {
		// Bound to the main looper, not the caller's thread, so the callback reaches the UI thread
		// wherever getHttp is called from.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				String body;
				try {
					body = HttpUtilsChat.request(url);
				} catch (Exception e) {
					// Any exception, such as a non-200 status or a timeout, collapses into the
					// literal result error.
					body = "error";
				}
				final String result = body;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.getIOAuthCallBack(result);
					}
				});
			}
		}.start();
	}
}
