/*
 * A WebView screen opened from a JPush notification. It pulls a URL out of the notification's
 * extra JSON and falls back to the default uid when no web URL is found. After loading the page,
 * onCreate reads user_id and channel_id from the "kkme-userid" preferences and weizhi from
 * "localmessage"; startWeb and indexWeb append user_id and weizhi to search-server URLs. onCreate
 * also creates an UpdateManager and calls checkUpdate, and records a custom StatService event. The
 * toolbar buttons navigate the WebView history, toggle between stop and reload through isLoading,
 * and open TencentLocation.
 */
package com.telverio.robot.liulanqi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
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

import cn.jpush.android.api.JPushInterface;

import com.telverio.robot.R;
import com.telverio.robot.TencentLocation;
import com.tencent.stat.StatService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TuisongTongzhi extends Activity{

	private final static String TAG="WebPage";

	
	/**
	 * Name of the private preferences file from which onCreate reads user_id and channel_id.
	 */
	private final static String FILENAME = "kkme-userid";
	
	private WebView wv;
	private ImageView button_back;
	private ImageView button_next;
	private ImageView button_home;
	private ImageView button_refresh;
	EditText net_Address;
	RelativeLayout webview_layout;
	private TextView title;
	/**
	 * Fallback page, loaded when the notification carries no usable http or https URL.
	 */
	private String uid ="http://www.baidu.com/";
	ProgressBar mprogressBar;
	String address ="http://www.baidu.com/";
	/**
	 * Both are read from preferences in onCreate; user_id is appended to search URLs, while
	 * channel_id is only logged.
	 */
	public String user_id,channel_id;
	/**
	 * Read from the "localmessage" preferences and passed as the weizhi parameter by startWeb and
	 * indexWeb.
	 */
	public String weizhi;
	private boolean isLoading = false;
	private Handler handler = new Handler();

	private SharedPreferences sharedPrefrences;
	private SharedPreferences.Editor editor ;
	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuisong_tongzhi);
        
        initView();
        
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.setVerticalScrollBarEnabled(false);
        wv.setHorizontalScrollBarEnabled(false);
        wv.clearCache(true);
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
        	public boolean shouldOverrideUrlLoading(WebView view, String url){
        		// Returning true keeps all link handling here; only URLs beginning with http,
        		// https or www are loaded, and other schemes are dropped.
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
    	
    	Intent intent = getIntent();
        // Without extras, for example when the activity is launched directly, uid keeps its
        // default and that page is loaded.
        if(intent!=null && intent.getExtras()!=null){
        	Bundle bundle = getIntent().getExtras();
         	
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            // The "" default means extra is never null here, so the length test below is safe for
            // a missing field.
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA, "");
            
            //从推送附加字段的JSON中截取出网址
            extra = extra.length() < 10 ? extra : extra.substring(8, extra.length()-2);
            extra = extra.replaceAll("\\\\/", "/");
            // Only an http or https result replaces uid; anything else leaves the fallback page in
            // place.
            if (isWebUrl(extra)) {
                uid =extra;
            }
            
            Log.d(TAG, "Title : " + title + "  Content : " + content+ "EXTRA:" + extra);
            
            
         }
		sharedPrefrences = getBaseContext().getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		// A missing key yields "", so the URLs built later then carry an empty userid or weizhi
		// value.
		user_id = sharedPrefrences.getString("user_id", "");
		channel_id = sharedPrefrences.getString("channel_id", "");
		
		Log.d(TAG, "从文件中获取到的user_id："+ user_id);
		Log.d(TAG, "传递过来消息channel_id："+ channel_id);

		// The same field is reused for a second preferences file, from which only weizhi is read.
		sharedPrefrences = getBaseContext().getSharedPreferences("localmessage", Context.MODE_PRIVATE);
		weizhi = sharedPrefrences.getString("weizhi", "");
		
		Log.d(TAG, "从文件中获取到的位置："+ weizhi);
  
        Log.d(TAG, "传递过来正在打开的网址=>"+uid);
        
		wv.loadUrl(uid);
		wv.requestFocus();
		
		UpdateManager manager = new UpdateManager(TuisongTongzhi.this);
		manager.checkUpdate();	
		
		// One custom event named "onCreate" is recorded each time the activity is created.
		StatService.trackCustomEvent(TuisongTongzhi.this, "onCreate", "");
       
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
	
	View.OnClickListener clicklistener =new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
				case R.id.start:
					startWeb();
					break;
				case R.id.home:
					toHome();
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
     * Only the typed query is URL-encoded; user_id and weizhi are appended as stored, for example
     * q=a+b&userid=42&weizhi=....
     */
    protected void startWeb() {
        
        address = net_Address.getText().toString();
        
		//输入的可能是中文字符串，所以需要url encode，否则可能会出现中文乱码
        try {
			address = URLEncoder.encode(address,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		address = "http://search.example:116/s?q="+address+"&userid="+user_id+"&weizhi="+weizhi;
		wv.loadUrl(address);
		wv.requestFocus();
               
    }
    
    /**
     * Builds the search server's entry URL with the user id and location and loads it in the same
     * WebView, adding to its history.
     */
    protected void indexWeb() {
		       
        address = "http://search.example:116/&userid="+user_id+"&weizhi="+weizhi;
		wv.loadUrl(address);
		wv.requestFocus();
               
    }
    
    /**
     * TencentLocation is started without finishing this activity, so pressing back there returns
     * to this page.
     */
    protected void toHome() {
		       
        Intent index = new Intent();
        index.setClass(TuisongTongzhi.this, TencentLocation.class);
        startActivity(index);
               
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	wv.onPause();
    }
    
    /**
     * Back and forward are enabled from the WebView history, and the refresh icon mirrors
     * isLoading.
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
		// The WebView is removed from its layout before destroy is called on it.
		webview_layout.removeView(wv);
		wv.removeAllViews();
		wv.destroy();
	}

	/**
	 * The back key steps back through the page history and finishes the activity only when there
	 * is nothing left to go back to.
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
