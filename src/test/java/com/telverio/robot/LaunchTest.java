package com.telverio.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.telverio.robot.bean.AppStart;
import com.telverio.robot.gdt.FullscreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Starts the app as Android does: the launcher activity that the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherShowsSplashThenMainCircleWithFindLists() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(AppStart.class, launch).setup().get();
		assertEquals(AppStart.class.getName(), launch.getComponent().getClassName());
		print(splash);
		assertEquals(List.of("Telverio"), Screens.texts(splash.findViewById(android.R.id.content)));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(splash.isFinishing());
		Activity main = Robolectric.buildActivity(MainCircle.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		print(main);
		assertEquals(List.of("扫描二维码加好友", "根据用户名加好友", "搜索关键词添加医生朋友", "搜索关键词添加患者朋友",
				"看看附近有哪些医生", "看看附近有哪些病友", "系统为你推荐的好友", "发现公开的群聊", "发现更多公众账号"),
				Screens.texts(main.findViewById(R.id.fragment)));
	}

	@Test
	public void adSplashFallsThroughToMainCircleAndConsumesBack() {
		FullscreenActivity splash = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainCircle.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	private static void print(Activity activity) {
		System.out.println("Reached " + activity.getClass().getName() + ": " + Screens.texts(activity.getWindow().getDecorView()));
	}
}
