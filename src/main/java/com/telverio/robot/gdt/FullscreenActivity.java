/*
 * Shows a splash ad inside the splashcontainer frame and moves on to MainCircle when the ad is
 * dismissed or fails to load, finishing itself so it leaves the back stack. The Back and Home key
 * codes are swallowed while it is up, so only the ad listener ends this screen.
 */
package com.telverio.robot.gdt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.telverio.robot.MainCircle;
import com.telverio.robot.R;
import com.qq.e.splash.SplashAd;
import com.qq.e.splash.SplashAdListener;

public class FullscreenActivity extends Activity {  
  
private static final String TAG = "SPLASH_ACTIVITY";  
  

  
@Override  
protected void onCreate(Bundle savedInstanceState) {  
   super.onCreate(savedInstanceState);  
   setContentView(R.layout.activity_fullscreen);  
  
   final FrameLayout container = (FrameLayout)this.findViewById(R.id.splashcontainer);  
   // The ad starts as soon as it is built. Dismissal and failure take the same exit path, and
   // onAdPresent only logs.
   SplashAd splashAd = new SplashAd(this, container, "YOUR_APP_ID", "YOUR_SPLASH_POS_ID", new SplashAdListener() {  
  
    public void onAdDismissed() {//广告消失时  
     Log.i(TAG,"splash dismissed");  
     Intent intent = new Intent(FullscreenActivity.this, MainCircle.class);  
     startActivity(intent);  
     finish();  
     }

    public void onAdFailed(int err) {//广告失败的时候  
     Log.i(TAG,"splash fail fail"+err);  
       
     Intent intent = new Intent(FullscreenActivity.this, MainCircle.class);  
     startActivity(intent);  
     finish();  
     } 

    public void onAdPresent() {//广告展示  
     Log.i(TAG,"splash  present");  
     }  
     
    });  
   }
  
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // Returning true marks the key as handled, so Back cannot close the screen before the ad
	    // listener does.
	    if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {            
	        return true;  
	    }
	    
	    return super.onKeyDown(keyCode, event);  
	}  
}
