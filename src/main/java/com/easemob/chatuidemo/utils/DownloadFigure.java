/*
 * Downloads a user's avatar from a URL with the shared image loader and passes the bitmap to
 * DatouTools.saveUserFigure, which writes it as a JPEG named after the user. Unlike
 * DatouTools.dowonloadFigure, it configures the loader itself on every call.
 */
package com.easemob.chatuidemo.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;

public class DownloadFigure extends BaseActivity {
	public static final String TAG = DownloadFigure.class.getSimpleName();
	//下载新头像
	public void dowonloadFigure(final String username,String figureUrl) {
		ImageLoader imageLoader=ImageLoader.getInstance();
		// Uses the application context, so the download does not depend on this activity having
		// been created.
		imageLoader.init(ImageLoaderConfiguration.createDefault(DemoApplication.getContextObject()));
		imageLoader.loadImage(figureUrl, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				try {
					DatouTools.saveUserFigure(username, loadedImage);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
