package com.telverio.robot.liulanqi;

import static com.telverio.robot.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import chatserver.ChatServer;

import cn.jpush.android.api.JPushInterface;

import com.telverio.robot.Notice;
import com.telverio.robot.Notice2;
import com.telverio.robot.R;
import com.telverio.robot.Screens;
import com.telverio.robot.TencentLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Browser screens, @mention links, the push page and TencentLocation. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	private static String loaded(Activity screen) {
		return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	private static int refreshImage(Activity screen) {
		return shadowOf(((ImageView) screen.findViewById(R.id.button_refresh)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void browserScreensLoadTheirPortalPages() {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("kkme-userid", Context.MODE_PRIVATE).edit().putString("user_id", "7").commit();
		app.getSharedPreferences("localmessage", Context.MODE_PRIVATE).edit().putString("weizhi", "39.9,116.4").commit();
		assertEquals("http://portal.example:702/", loaded(open(News.class, new Intent())));
		assertEquals("http://portal.example:703/&weizhi=39.9,116.4&lx=yiyuan&userid=7", loaded(open(Hospital.class, new Intent())));
		assertEquals("http://portal.example:703/&weizhi=39.9,116.4&lx=yaodian&userid=7", loaded(open(DrugStore.class, new Intent())));
		assertEquals("https://news.example/a", loaded(open(PubNews.class, new Intent().putExtra("address", "https://news.example/a"))));
		assertNull(loaded(open(PubNews.class, new Intent().putExtra("address", "javascript:alert(1)"))));
	}

	@Test
	public void browserButtonsRefreshStopAndFollowHistory() {
		News news = open(News.class, new Intent());
		WebView web = (WebView) news.findViewById(R.id.webView);
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://portal.example:702/", null);
		assertEquals(R.drawable.webview_stop, refreshImage(news));
		news.findViewById(R.id.button_refresh).performClick();
		assertEquals(0, shadowOf(web).getReloadInvocations());
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://portal.example:702/");
		assertEquals(R.drawable.webview_refresh, refreshImage(news));
		news.findViewById(R.id.button_refresh).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());

		shadowOf(web).pushEntryToHistory("http://portal.example:702/");
		shadowOf(web).pushEntryToHistory("http://portal.example:702/a");
		news.findViewById(R.id.button_back).performClick();
		news.findViewById(R.id.button_next).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
		news.onBackPressed();
		assertEquals(2, shadowOf(web).getGoBackInvocations());
		assertFalse(news.isFinishing());
		news.onBackPressed();
		assertTrue(news.isFinishing());
		PubNews pub = open(PubNews.class, new Intent());
		pub.findViewById(R.id.home).performClick();
		assertTrue(pub.isFinishing());
	}

	private static MentionsActivity mention(String uid) {
		Intent intent = new Intent(Intent.ACTION_VIEW, new Uri.Builder().scheme("chaolianjie").authority("message_private_url")
				.appendQueryParameter("uid", "@" + uid).build());
		assertEquals(MentionsActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return open(MentionsActivity.class, intent);
	}

	@Test
	public void browserScreensResumeTheirPageAfterAPause() {
		Uri mention = Uri.parse("chaolianjie://message_private_url?uid=@www.example.com");
		for (Class<? extends Activity> screen : Arrays.asList(News.class, Hospital.class, DrugStore.class, MentionsActivity.class, TuisongTongzhi.class)) {
			Activity page = Robolectric.buildActivity(screen, new Intent(Intent.ACTION_VIEW, mention).setClass(RuntimeEnvironment.getApplication(), screen))
					.setup().pause().resume().get();
			assertTrue(screen.getName(), shadowOf((WebView) page.findViewById(R.id.webView)).wasOnResumeCalled());
		}
	}

	@Test
	public void mentionLinksOpenNoticesPagesArticlesAndSearches() {
		MentionsActivity member = mention("成为正式会员");
		assertEquals(Notice.class.getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());
		assertTrue(member.isFinishing());
		assertEquals(Notice2.class.getName(), shadowOf(mention("继续使用的方法")).getNextStartedActivity().getComponent().getClassName());
		assertEquals("http://www.example.com", loaded(mention("www.example.com")));
		assertEquals("http://a.example/x", loaded(mention("http://a.example/x")));
		assertEquals("https://a.example/y", loaded(mention("https://a.example/y")));
		MentionsActivity article = mention("《感冒》");
		assertEquals("http://chat.example:8106/chat/&lx=get-article&aticle=%E3%80%8A%E6%84%9F%E5%86%92%E3%80%8B&end", loaded(article));
		assertFalse(article.findViewById(R.id.LinearLayout01).isShown());
		assertEquals("http://search.example:116/s?q=%E6%84%9F+%E5%86%92&page=1&from=sampleapp&end", loaded(mention("感 冒")));
	}

	private static TuisongTongzhi push() {
		return open(TuisongTongzhi.class, new Intent().putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "标题")
				.putExtra(JPushInterface.EXTRA_ALERT, "内容").putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"http:\\/\\/news.example\\/a\"}"));
	}

	@Test
	public void pushPageLoadsItsUrlOffersUpdateAndHomeStoresPosition() throws Exception {
		ChatServer server = Screens.startServer();
		try {
			TuisongTongzhi page = push();
			assertEquals("http://news.example/a", loaded(page));
			await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			assertTrue(ShadowLog.getLogsForTag("StatService").get(0).msg.startsWith("onCreate"));

			page.findViewById(R.id.home).performClick();
			Intent home = shadowOf(page).getNextStartedActivity();
			assertEquals(TencentLocation.class.getName(), home.getComponent().getClassName());
			Location location = new Location(LocationManager.GPS_PROVIDER);
			location.setLatitude(31.2);
			location.setLongitude(121.5);
			shadowOf((LocationManager) page.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
			open(TencentLocation.class, home);
			assertEquals("31.2,121.5", page.getSharedPreferences("localmessage", Context.MODE_PRIVATE).getString("weizhi", ""));
		} finally {
			server.stop();
		}
	}

	@Test
	public void pushPageOpensWithoutAUrlExtraAndOnNewerTargets() {
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 24;
		assertEquals("http://news.example/a", loaded(push()));
		assertEquals("http://www.baidu.com/", loaded(open(TuisongTongzhi.class, new Intent())));
		assertEquals("http://www.baidu.com/", loaded(open(TuisongTongzhi.class, new Intent().putExtra(JPushInterface.EXTRA_EXTRA, "{}"))));
	}

	@Test
	public void noUpdateDialogWhenInstalledVersionIsCurrent() throws Exception {
		File seed = File.createTempFile("seed", ".txt");
		Files.writeString(seed.toPath(), "version\t1\thttp://chat.app.example:8102/download/app.apk\n");
		ChatServer server = ChatServer.start(ChatServer.PORT, seed);
		try {
			push();
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			server.stop();
		}
	}
}
