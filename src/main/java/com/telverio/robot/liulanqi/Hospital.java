/*
 * Runs an in-app browser using the drug_store layout. It configures the WebView for JavaScript,
 * zoom and DOM storage, then reads the stored user id and location from the kkme-userid and
 * localmessage preference files. These are appended with lx=yiyuan to the port-703 address, which
 * is then loaded. The overridden page callbacks and the chrome client keep isLoading, the
 * refresh/stop icon, the progress bar and the back/forward buttons in step. The toolbar and the
 * Back key move through the history, while the home button finishes the activity.
 */
package com.telverio.robot.liulanqi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telverio.robot.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Hospital extends Activity {
	private static final String TAG = "lzc";
	private static final String FILENAME = "kkme-userid";
	public String user_id;
	public String channel_id;
	ProgressBar mprogressBar;
	EditText net_Address;
	private WebView wv;
	private SharedPreferences sharedPrefrences;
	private SharedPreferences.Editor editor;
	public String weizhi;
	private ImageView button_start;
	private ImageView button_home,button_back,button_next,button_refresh;
	private TextView title;
	private String uid="http://portal.example:703/";
	String address = "http://portal.example:703/";
	/**
	 * Shared between the page callbacks, which write it, and checkButton and the refresh button,
	 * which read it.
	 */
	private boolean isLoading = false;
	RelativeLayout  webview_layout;
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_store);
		initView();
		//WebView加载web资源
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDefaultZoom(
		WebSettings.ZoomDensity.MEDIUM);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.setVerticalScrollBarEnabled(false);
		wv.setHorizontalScrollBarEnabled(false);
		wv.clearCache(false);
		wv.getSettings().setDomStorageEnabled(true);
		
		// Each callback updates isLoading before calling checkButton, so the icon and the enabled
		// states are based on the current load.
		wv.setWebViewClient(new MyWebViewClient(mprogressBar){
			
			@Override
			public void onPageFinished(WebView view, String url) {
				isLoading = false;
				checkButton();
				button_refresh.setImageResource(R.drawable.webview_refresh);
				mProgressBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
                // Links that start with http or www are reloaded in place. Every other scheme is
                // ignored, since the method returns true whatever the URL. For example, "mailto:x"
                // matches neither prefix and nothing opens.
                if (url.indexOf("http") == 0 || url.indexOf("https") == 0||url.indexOf("www") == 0) {
                    view.loadUrl(url);
                }
                return true;
            }

			// WebView开始加载页面时触发，可以知道目的网址，实际的加载需要依赖HTML
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				isLoading = true;
				checkButton();
				button_refresh.setImageResource(R.drawable.webview_stop);
				mProgressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}
		});
		

		// 通过设置WebViewChromeClient对象，实现网页加载进度更新进度条
		wv.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				// newProgress is a value from 0 to 100 and is copied onto the progress bar
				// unchanged.
				mprogressBar.setProgress(newProgress);
				Log.d(TAG, "progress================>" + newProgress);
			}
		});
		// At this point nothing has loaded, so back and forward are disabled until history exists.
		checkButton();
		
		//读取本地缓存的user_id
		sharedPrefrences = getBaseContext().getSharedPreferences(FILENAME,
				MODE_PRIVATE);
				// An empty string is used for any key that was never saved, so the page still
				// loads with empty userid and weizhi values.
				user_id = sharedPrefrences.getString("user_id", "");
				channel_id = sharedPrefrences.getString("channel_id", "");
				Log.d(TAG, "从文件中获取到的user_id：" + user_id);
				Log.d(TAG, "传递过来消息channel_id：" + channel_id);
				sharedPrefrences = getBaseContext().getSharedPreferences("localmessage",
						MODE_PRIVATE);
				weizhi = sharedPrefrences.getString("weizhi", "");
				Log.d(TAG, "从文件中获取到的位置：" + weizhi);
				// For weizhi "B" and user_id "7", the loaded address is the base plus
				// &weizhi=B&lx=yiyuan&userid=7. The values go in exactly as stored.
				uid = uid +"&weizhi="+weizhi+"&lx=yiyuan&userid="+user_id;
				Log.d(TAG, "传递过来正在打开的网址=>" + uid);
				wv.loadUrl(uid);
				wv.requestFocus();
	}

	/**
	 * Finds every view the activity uses and attaches the shared listener. It must run before the
	 * WebView is configured.
	 */
	private void initView() {
		mprogressBar = (ProgressBar) findViewById(R.id.mProgress);
		net_Address = (EditText) findViewById(R.id.net_address);
		button_home = (ImageView) findViewById(R.id.home);
		button_back = (ImageView) findViewById(R.id.button_back);
		button_next = (ImageView) findViewById(R.id.button_next);
		button_refresh = (ImageView) findViewById(R.id.button_refresh);
		
		button_home.setOnClickListener(clicklistener);
		button_back.setOnClickListener(clicklistener);
		button_next.setOnClickListener(clicklistener);
		button_refresh.setOnClickListener(clicklistener);
		
		wv = (WebView) findViewById(R.id.webView);
		webview_layout = (RelativeLayout) findViewById(R.id.webviewRelativeLayout); 

	}
	
	/**
	 * A single listener handles home, back, next and refresh, choosing the action by the clicked
	 * view's id.
	 */
	View.OnClickListener clicklistener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home:
				indexWeb();
				break;
			case R.id.button_back:
				wv.goBack();
				break;
			case R.id.button_next:
				wv.goForward();
				break;
			case R.id.button_refresh:
				// Stops a page that is still loading, or reloads one that has finished, in line
				// with the icon checkButton shows.
				if (isLoading)
				{
					wv.stopLoading();
				}else{
					wv.reload();
				}
				
				break;

			default:
				break;
			}
		}
	};

	
       /**
        * Passes the activity's resume and pause through to the WebView so its processing pauses
        * and resumes with the screen.
        */
       protected void onResume() {
		super.onResume();
		wv.onResume();
	}
     
    /**
     * Takes the text from net_Address, URL-encodes it as UTF-8 and puts it in the q parameter of
     * the port-701 search path, followed by userid and weizhi. For example, "x y" becomes q=x+y.
     */
    protected void startWeb() {
    	address = net_Address.getText().toString();
    	
    	try {
			address = URLEncoder.encode(address, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	address = "http://portal.example:701/s?q=" + address + "&userid="
    	+ user_id+"&weizhi="+weizhi;
    	
    	
		wv.loadUrl(address);
		wv.requestFocus();
    	
    }
    
    /**
     * The home button does not navigate. Finishing returns the user to the screen that launched
     * this one.
     */
    protected void indexWeb(){
      finish();
    }
	
	protected void onPause() {
		super.onPause();
		wv.onPause();
	}

	/**
	 * Asks the WebView for its history on each call, so it can be called after any load event.
	 */
	public void checkButton() {
		button_back.setEnabled(wv.canGoBack());
		button_next.setEnabled(wv.canGoForward());
		
		if(isLoading ){
			button_refresh.setImageResource(R.drawable.webview_stop);
		}else{
			button_refresh.setImageResource(R.drawable.webview_refresh);
		}

	}
	/**
	 * Detaches the WebView from webviewRelativeLayout and removes its children before destroy()
	 * frees it.
	 */
	@Override
	protected void onDestroy() {
	  super.onDestroy();
	 webview_layout.removeView(wv);
	 wv.removeAllViews();
	 wv.destroy();
	}
	
    /**
     * Back goes through the page history first and only closes the activity when there are no
     * earlier pages.
     */
    @Override
    public void onBackPressed() {
        if (wv.canGoBack()) {
        	wv.goBack();// 执行后退操作
        } else {
            finish();
        }
    }
   

}
