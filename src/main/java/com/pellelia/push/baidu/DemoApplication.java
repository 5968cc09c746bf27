/*
 * Application class that only defers to FrontiaApplication's own startup.
 */
package com.pellelia.push.baidu;

import com.baidu.frontia.FrontiaApplication;

public class DemoApplication extends FrontiaApplication {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
