/*
 * Robolectric tests of PubDetailsActivity, Notice and PubchatActivity against the server held by
 * Screens.ServerRule. Subscription is checked both in the swapped subscribe and unsubscribe
 * buttons and in the server's get-pubdetail reply. Notice is checked for RongIM setup and for its
 * pay button resolving to PubchatActivity, which gets its target either from the intent's data URI
 * or from extras.
 */
package com.landerex;

import static com.telverio.robot.Screens.ME;
import static com.telverio.robot.Screens.await;
import static com.telverio.robot.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;


import com.easemob.chatuidemo.activity.GetAccount;
import com.easemob.chatuidemo.utils.DatouTools;
import com.telverio.robot.Notice;
import com.telverio.robot.R;
import com.telverio.robot.Screens;
import com.zhy.utils.HttpUtilsChat;

import io.rong.imkit.RongIM;
import io.rong.imkit.view.ActionBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Public account details, the membership notice and the conversation screen. */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountTest {
	@Rule
	public final Screens.ServerRule chat = new Screens.ServerRule();

	/**
	 * Opens the public account details screen for pubid through setup.
	 */
	private static PubDetailsActivity details(String pubid) {
		return Robolectric.buildActivity(PubDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PubDetailsActivity.class).putExtra("pubid", pubid)).setup().get();
	}

	@Test
	public void subscribeAndUnsubscribeSwapButtonsAndChangeTheServer() throws Exception {
		final PubDetailsActivity screen = details("pub001");
		final View subscribe = screen.findViewById(R.id.btn_subscribe);
		final View unsubscribe = screen.findViewById(R.id.btn_unsubscribe);
		// The unsubscribe button being hidden is the sign that pub001's details arrived
		// unsubscribed.
		await(() -> unsubscribe.getVisibility() == View.GONE);
		assertEquals("健康资讯", ((TextView) screen.findViewById(R.id.name)).getText().toString());
		assertEquals("每日推送健康知识", ((TextView) screen.findViewById(R.id.content)).getText().toString());
		assertEquals(View.VISIBLE, subscribe.getVisibility());

		subscribe.performClick();
		await(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(subscribe.getVisibility() == View.GONE && unsubscribe.getVisibility() == View.VISIBLE);
		// Read back with the blocking sendMsg, so the server state is checked, not only the
		// buttons.
		String detail = "&username=" + ME + "&pubid=pub001&type=get-pubdetail";
		assertTrue(HttpUtilsChat.sendMsg(detail).contains("\"subscribe\":\"yes\""));

		unsubscribe.performClick();
		await(() -> "取消订阅成功".equals(ShadowToast.getTextOfLatestToast()));
		// Unsubscribing swaps the buttons back and the server answers no.
		assertTrue(subscribe.getVisibility() == View.VISIBLE && unsubscribe.getVisibility() == View.GONE);
		assertTrue(HttpUtilsChat.sendMsg(detail).contains("\"subscribe\":\"no\""));

		// The 获取账号 control opens GetAccount.
		click(screen.findViewById(android.R.id.content), "获取账号");
		assertEquals(GetAccount.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordOrUnknownAccountFails() throws Exception {
		// An unknown public account id only produces the 没有此公众账号 toast.
		details("nothing");
		await(() -> "没有此公众账号".equals(ShadowToast.getTextOfLatestToast()));

		// Stores the same md5 user name with a different password hash, so the server refuses the
		// subscribe and the subscribe button stays visible.
		DatouTools.saveFirstRegist("zhangsan", "wrong", ME, DatouTools.getMD5("wrong"));
		final PubDetailsActivity screen = details("pub001");
		await(() -> screen.findViewById(R.id.btn_unsubscribe).getVisibility() == View.GONE);
		screen.findViewById(R.id.btn_subscribe).performClick();
		await(() -> "订阅失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_subscribe).getVisibility());
	}

	@Test
	public void noticeConnectsAndPayOpensTheConversation() {
		Notice notice = Robolectric.buildActivity(Notice.class).setup().get();
		// The notice's first text is its title.
		assertEquals("成为正式会员", Screens.texts(notice.findViewById(android.R.id.content)).get(0));
		assertNotNull(RongIM.getInstance());
		// Notice.onCreate calls RongCloudEvent.init after connect, which registers the listener.
		assertTrue(RongIM.getConnectionStatusListener() instanceof RongCloudEvent);

		// 付费 calls chat(), which asks RongIM to start a private chat with target 100; the intent
		// it fires must resolve to PubchatActivity.
		click(notice.findViewById(android.R.id.content), "付费");
		Intent chat = shadowOf(notice).getNextStartedActivity();
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat, 0);
		assertEquals(PubchatActivity.class.getName(), target.activityInfo.name);
		PubchatActivity screen = Robolectric.buildActivity(PubchatActivity.class, chat).setup().get();
		// The target id travels as the targetId query parameter of the intent's data URI.
		assertEquals("100", screen.getIntent().getData().getQueryParameter("targetId"));

		// 返回 calls goback, which finishes Notice.
		click(notice.findViewById(android.R.id.content), "返回");
		assertTrue(notice.isFinishing());
	}

	@Test
	public void conversationFromExtrasShowsTitleAndBackFinishes() {
		// Without a data URI, PubchatActivity must build the conversation from the from, username
		// and title extras; the assertions show it then sets a data URI with targetId pub001 and
		// shows the title on its action bar.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PubchatActivity.class)
				.putExtra("from", "pub").putExtra("username", "pub001").putExtra("title", "健康资讯");
		PubchatActivity screen = Robolectric.buildActivity(PubchatActivity.class, intent).setup().get();
		ActionBar bar = (ActionBar) screen.findViewById(R.id.rc_actionbar);
		assertEquals("健康资讯", bar.getTitleTextView().getText().toString());
		assertNotNull(bar.getLogoView().getDrawable());
		assertEquals("pub001", screen.getIntent().getData().getQueryParameter("targetId"));

		// Clicking the action bar logo finishes the conversation screen.
		bar.getLogoView().performClick();
		assertTrue(screen.isFinishing());
	}
}
