/*
 * A WebView screen that shows the page named by the "address" intent extra, with back, forward,
 * refresh and close buttons. onCreate configures the WebView and installs a MyWebViewClient
 * subclass that updates isLoading and the toolbar before deferring to its superclass. It then
 * loads the address only if isWebUrl accepts it. The isLoading flag is shared by the page
 * callbacks, checkButton and the refresh button.
 */
package com.telverio.robot.liulanqi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telverio.robot.R;

public class PubNews extends Activity{

	private final static String TAG="WebPage";
	private WebView wv;	
	private ImageView button_back;
	private ImageView button_next;
	private ImageView button_home;
	private ImageView button_start;
	private ImageView button_refresh ;
	RelativeLayout webview_layout;
	private TextView title;

	ProgressBar mprogressBar;
	/**
	 * The default is replaced in onCreate by the "address" extra, which may be null.
	 */
	String address ="http://www.sampleapp.example/";
	private boolean isLoading = false;
	private Handler handler = new Handler();

	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_news);
        
        initView();
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.setVerticalScrollBarEnabled(false);
        wv.setHorizontalScrollBarEnabled(false);
        // Passing false clears only the in-memory cache and leaves cached files on disk.
        wv.clearCache(false);
        // DOM storage is enabled so that pages using localStorage or sessionStorage work.
        wv.getSettings().setDomStorageEnabled(true);
        wv.setWebViewClient(new MyWebViewClient(mprogressBar){
			@Override
			public void onPageFinished(WebView view, String url) {
				isLoading = false;
				checkButton();
				button_refresh.setImageResource(R.drawable.webview_refresh);
				mProgressBar.setVisibility(View.GONE);
				// The superclass handler runs after this class has updated its own state, so
				// MyWebViewClient still gets the event.
				super.onPageFinished(view, url);
			}
			
			@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url){
        		// Returning true keeps every navigation inside this handler; only links starting
        		// with http, https or www are loaded, and any other scheme is ignored.
        		if(url.indexOf("http") == 0||url.indexOf("https") == 0||url.indexOf("www") == 0){
        			view.loadUrl(url);

        		}
        		return true;
        	}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				isLoading = true;
				checkButton();
				button_refresh.setImageResource(R.drawable.webview_stop);
				mProgressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}
			
		});
        wv.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mprogressBar.setProgress(newProgress);
				Log.d(TAG, "progress================>" + newProgress);
			}
     });
        
    	checkButton();
		address = getIntent().getStringExtra("address"); 

        Log.d(TAG, "传递过来正在打开的网址=>"+address);
        
		if (isWebUrl(address)) {
			wv.loadUrl(address);
		}
		wv.requestFocus();

	}

	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
 
	

	//初始化View
	private void initView() {
		mprogressBar = (ProgressBar) findViewById(R.id.mProgress);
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
	
	View.OnClickListener clicklistener =new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
				// Here the home button closes the screen through indexWeb and does not navigate
				// anywhere.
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
		        	// While a page is loading the button stops it; otherwise it reloads the
		        	// current page.
		        	if (isLoading) {
		        		wv.stopLoading();
		        	} else {
		        		wv.reload();
		        	}
		        	break;
			}
			
		}
	};
	
	@Override
    protected void onResume() {
    	super.onResume();
    }
    
    
    
    protected void indexWeb() {
		this.finish();
    }
    
    @Override
	protected void onPause() {
		super.onPause();
	}
	


	/**
	 * Back and forward follow the WebView history, and the refresh icon shows stop while isLoading
	 * is true.
	 */
	public  void  checkButton() {
    	button_back.setEnabled(wv.canGoBack());
        button_next.setEnabled(wv.canGoForward());
        
        if (isLoading) {
        	button_refresh.setImageResource(R.drawable.webview_stop);
         } else {
        	 button_refresh.setImageResource(R.drawable.webview_refresh);
         }
    }
    

    @Override
    protected void onDestroy() {
    	super.onDestroy();
		// The WebView is removed from its layout before destroy, so the destroyed view is no
		// longer attached.
		webview_layout.removeView(wv);
		wv.removeAllViews();
		wv.destroy();
	}

	/**
	 * The back key goes back through the page history before it closes the activity.
	 */
	@Override
	public void onBackPressed() {
		if (wv.canGoBack()) {
			wv.goBack();
		} else {
			finish();
		}
	}


	
}
