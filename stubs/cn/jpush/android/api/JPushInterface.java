// Stand-in for the JPush SDK (push service, can't be had here): the keys of a push's extras.
package cn.jpush.android.api;

public class JPushInterface {
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
}
