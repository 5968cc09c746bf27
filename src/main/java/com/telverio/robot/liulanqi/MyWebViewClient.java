/*
 * WebViewClient that only keeps a ProgressBar in a protected field for subclasses; it overrides no
 * callbacks.
 */
package com.telverio.robot.liulanqi;

import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 带加载进度条的 WebViewClient
 */
public class MyWebViewClient extends WebViewClient {
	protected ProgressBar mProgressBar;

	public MyWebViewClient(ProgressBar progressBar) {
		mProgressBar = progressBar;
	}
}
