/*
 * An in-app browser screen that turns the uid query parameter of an incoming chaolianjie-scheme
 * intent into a URL and shows it in a WebView. onCreate binds the views, then extractUidFromUri
 * rewrites uid into a link, an article URL or a search URL, or starts Notice or Notice2 for two
 * fixed phrases. The WebView is configured and then loads uid. The page-start and page-finish
 * callbacks set isLoading, which checkButton and the refresh button read to choose between stop
 * and reload.
 */
package com.telverio.robot.liulanqi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telverio.robot.Notice;
import com.telverio.robot.Notice2;
import com.telverio.robot.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MentionsActivity extends Activity{

	private final static String TAG="WebPage";
	/**
	 * Only the scheme of this constant is used, to check that the incoming intent URI came through
	 * the chaolianjie scheme.
	 */
	private static final Uri PROFILE_URI = Uri.parse("chaolianjie://message_private_url");
	private WebView wv;	
	private ImageView button_back;
	private ImageView button_next;
	private ImageView button_home;
	private ImageView button_start ;
	private ImageView button_refresh ;
	EditText net_Address;
	RelativeLayout webview_layout;
	private LinearLayout searchbar;//显示搜索输入框的layout
	private TextView title;

	ProgressBar mProgressBar;
	private String uid;
	String address;
	/**
	 * Set by the WebViewClient callbacks and read by checkButton and the refresh click, so the one
	 * button acts as stop while a page loads and as reload otherwise.
	 */
	private boolean isLoading = false;
	private Handler handler = new Handler();

	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.med_search);
        
        initView();
        
        extractUidFromUri();
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.setVerticalScrollBarEnabled(false);
        wv.setHorizontalScrollBarEnabled(false);
        // Passing true clears the disk cache files as well as the in-memory cache, so each opening
        // fetches pages afresh.
        wv.clearCache(true);
        wv.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				// The flag is cleared before checkButton runs, so the back and forward state and
				// the refresh icon reflect the finished page.
				isLoading = false;
				checkButton();
				mProgressBar.setVisibility(View.GONE);
				button_refresh.setImageResource(R.drawable.webview_refresh);
			}
			
			@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url){
        		// Returning true means the WebView never follows a link by itself; only URLs
        		// starting with http, https or www are reloaded here, and any other link, such as
        		// tel:, is dropped.
        		if(url.indexOf("http") == 0||url.indexOf("https") == 0||url.indexOf("www") == 0){
        			view.loadUrl(url);

        		}
        		return true;
        	}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The flag is set before checkButton runs, so the refresh icon switches to stop as
				// soon as navigation begins.
				isLoading = true;
				checkButton();
				mProgressBar.setVisibility(View.VISIBLE);
				button_refresh.setImageResource(R.drawable.webview_stop);
			}
		});
        wv.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The progress value runs from 0 to 100, matching the ProgressBar's default
				// maximum.
				mProgressBar.setProgress(newProgress);
				Log.d(TAG, "progress================>" + newProgress);
				
			}
		});
        // Called before any load, so back and forward start disabled because the history is empty.
        checkButton();

        Log.d(TAG, "传递过来正在打开的网址=>"+uid);
        
		// uid now holds the URL built by extractUidFromUri, not the raw query parameter.
		wv.loadUrl(uid);
		wv.requestFocus();

	}

	private void extractUidFromUri() {
   		Uri uri = getIntent().getData();

   		if(uri!=null){
   			if (PROFILE_URI.getScheme().equals(uri.getScheme())) {
   				uid = uri.getQueryParameter("uid");
   			}	
   		}
		String bUid = uid.substring(1, uid.length());
	    Log.d(TAG, "这里把@提到的内容传递过去=>"+bUid);

		if(bUid.equals("成为正式会员")){
			Intent intent = new Intent(this, Notice.class);
			startActivity(intent);
			finish();
		}
		else if(bUid.equals("继续使用的方法")){
			Intent intent = new Intent(this, Notice2.class);
			startActivity(intent);
			finish();
		}
		else{
			if(bUid.indexOf("www")==0){
				uid = "http://"+bUid;
			}else if(bUid.indexOf("https")==0){
				uid = bUid;
			}else if(bUid.indexOf("http://")==0){//如果输入的是链接网址，则直接打开.
				uid = bUid;
			    Log.d(TAG, "发现的UID内容=>"+uid);
			}else{
				//关键词可能是中文字符串，所以需要url encode，否则可能会出现中文乱码
				String smh = bUid.substring(0, 1);
				try {
					// If encoding throws, bUid keeps its raw text and is still put into the URL.
					bUid = URLEncoder.encode(bUid,"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// A keyword starting with 《, such as "《abc》", is treated as an article title; the
				// search bar is hidden and the encoded title goes into the article URL.
				if(smh.equals("《")){//检测关键词是不是以微课名开始的，如果是则认为是微课
					//直接关闭搜索框
					searchbar.setVisibility(View.GONE);
					uid = "http://chat.example:8106/chat/&lx=get-article&aticle="+bUid+"&end";
				}else{
					// Any other keyword becomes an encoded search query for the first result page.
					uid = "http://search.example:116/s?q="+bUid+"&page=1&from=sampleapp&end";
				}
			}
		
		}
	}
	
	//初始化View
	private void initView() {
		mProgressBar = (ProgressBar) findViewById(R.id.mProgress);
		net_Address = (EditText) findViewById(R.id.net_address);
		
		button_start = (ImageView) findViewById(R.id.start);
		button_home = (ImageView) findViewById(R.id.home);
		button_back = (ImageView) findViewById(R.id.button_back);
		button_next = (ImageView) findViewById(R.id.button_next);
		button_refresh = (ImageView) findViewById(R.id.button_refresh);
		button_start.setOnClickListener(clicklistener);
		button_home.setOnClickListener(clicklistener);
		button_back.setOnClickListener(clicklistener);
		button_next.setOnClickListener(clicklistener);
		button_refresh.setOnClickListener(clicklistener);
		wv = (WebView) findViewById(R.id.webView);
		webview_layout = (RelativeLayout) findViewById(R.id.webviewRelativeLayout);
		searchbar = (LinearLayout) findViewById(R.id.LinearLayout01);
	}
	
	/**
	 * The listener is created when the instance is constructed, before onCreate, so initView can
	 * attach it to every button.
	 */
	View.OnClickListener clicklistener =new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
				case R.id.start:
					startWeb();
					break;
				case R.id.home:
					finish();
					break;
				case R.id.button_back:
					wv.goBack();
					break;
				case R.id.button_next:
					wv.goForward();
					break;
		        case R.id.button_refresh:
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
    	wv.onResume();
    }
    
    /**
     * The typed text is URL-encoded before it goes into the query, so "a b" is sent as "a+b" and
     * Chinese text arrives as UTF-8 percent escapes.
     */
    protected void startWeb() {
        
        address = net_Address.getText().toString();
		//输入的可能是中文字符串，所以需要url encode，否则可能会出现中文乱码
        try {
			address = URLEncoder.encode(address,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		address = "http://search.example:116/s?q="+address+"&";
		wv.loadUrl(address);
		wv.requestFocus();
               
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	wv.onPause();
    }
    
    /**
     * Back and forward are enabled only when the WebView history allows them.
     */
    private void checkButton() {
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
		// The WebView is detached from its parent before destroy, because a WebView should be
		// removed from the view hierarchy before it is destroyed.
		webview_layout.removeView(wv);
		wv.removeAllViews();
		wv.destroy();
	}

	/**
	 * The back key walks the page history first and closes the screen only when there is no
	 * earlier page.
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
