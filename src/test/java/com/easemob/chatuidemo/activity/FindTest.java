/*
 * Robolectric tests of the Find screen in MainCircle, the nearby doctor list and
 * UserDetailsActivity, run against the server held by Screens.ServerRule. Activities are built
 * with buildActivity(...).setup(), controls are found by their label through Screens.click, and
 * replies from the server are waited for with Screens.await, because the app requests on
 * background threads and posts results to the main looper. Users are addressed by the md5 of their
 * login name, as DemoApplication's contact list is.
 */
package com.easemob.chatuidemo.activity;

import static com.telverio.robot.Screens.ME;
import static com.telverio.robot.Screens.await;
import static com.telverio.robot.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;


import com.ZXing.activity.CaptureActivity;
import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.utils.DatouTools;
import com.landerex.FindpublicActivity;
import com.telverio.robot.MainCircle;
import com.telverio.robot.Notice;
import com.telverio.robot.R;
import com.telverio.robot.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Find screen, nearby doctors and user details. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {
	/**
	 * md5 user name of the doctor whose details the server must know: 王医生, in 心内科.
	 */
	private static final String DOCTOR = DatouTools.getMD5("doctor01");
	/**
	 * JUnit builds a new rule per test method; its server field lets a test change membership
	 * before a screen loads.
	 */
	@Rule
	public final Screens.ServerRule chat = new Screens.ServerRule();

	@Test
	public void eachFindRowOpensItsScreenAndBackClosesIt() {
		// setup runs create, start and resume, so the fragment in activity_main is attached before
		// its rows are clicked.
		Activity main = Robolectric.buildActivity(MainCircle.class).setup().get();
		// Each pair is a row label and the activity that row must start; every target's back
		// control must then finish it.
		Object[][] rows = { { "扫描二维码加好友", CaptureActivity.class }, { "根据用户名加好友", AddContactActivity.class },
				{ "搜索关键词添加医生朋友", SearchDoctorActivity.class }, { "搜索关键词添加患者朋友", SearchPatientActivity.class },
				{ "看看附近有哪些医生", NearbyDoctorActivity.class }, { "看看附近有哪些病友", NearbyPatientActivity.class },
				{ "系统为你推荐的好友", RecommendFriendActivity.class }, { "发现公开的群聊", PublicGroupsActivity.class },
				{ "发现更多公众账号", FindpublicActivity.class } };
		for (Object[] row : rows) {
			click(main.findViewById(R.id.fragment), (String) row[0]);
			// getNextStartedActivity consumes the intent, so each pass only sees the activity
			// started by its own click.
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<Activity>) row[1], intent).setup().get();
			// The 返回 control is expected to finish every target screen; isFinishing checks that
			// without destroying it.
			click(screen.findViewById(android.R.id.content), "返回");
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void nearbyDoctorsLoadNearestFirstPageByPageAndOpenDetails() throws Exception {
		// Seeds the location the nearby list reads, in the "latitude,longitude" form
		// TencentLocation writes.
		RuntimeEnvironment.getApplication().getSharedPreferences("localmessage", Context.MODE_PRIVATE).edit()
				.putString("weizhi", "39.9042,116.4074").commit();
		NearbyDoctorActivity screen = Robolectric.buildActivity(NearbyDoctorActivity.class).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.listView);
		// The first page must hold 15 doctors; await polls because the page arrives from a
		// background request.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15);
		// A loading dialog must have been shown, and it must be dismissed once the page has
		// arrived.
		assertTrue(ShadowDialog.getShownDialogs().contains(ShadowDialog.getLatestDialog()));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		View first = list.getAdapter().getView(0, null, list);
		// Rows are expected nearest first, so 王医生 precedes 赵医生.
		assertEquals("王医生", ((TextView) first.findViewById(R.id.name)).getText().toString());
		assertEquals("赵医生", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name)).getText().toString());

		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// First visible row 5 plus 10 visible rows reaches the 15 loaded ones, i.e. the end of the
		// list; the touch scroll that follows must trigger the next page.
		scroll.onScroll(list, 5, 10, 15);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		// The second page adds 3 rows, for 18 in total.
		await(() -> list.getAdapter().getCount() == 18);

		// Clicking row 0 must open the details screen with that doctor's md5 name as the username
		// extra.
		list.performItemClick(first, 0, 0);
		Intent details = shadowOf(screen).getNextStartedActivity();
		assertEquals(UserDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(DOCTOR, details.getStringExtra("username"));
	}

	/**
	 * Opens UserDetailsActivity for username, adding the result extra only when given. The paid
	 * member test passes nobody as username and DOCTOR as result yet sees 王医生, so result decides
	 * which user is shown.
	 */
	private static UserDetailsActivity details(String username, String result) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity.class).putExtra("username", username);
		if (result != null) {
			intent.putExtra("result", result);
		}
		return Robolectric.buildActivity(UserDetailsActivity.class, intent).setup().get();
	}

	@Test
	public void paidMemberSendsFriendRequestAndGetsAccount() throws Exception {
		// Makes the signed-in user a paid member before the screen loads, which is what reveals
		// btn_get_account.
		chat.server.setMember(ME, true);
		final UserDetailsActivity screen = details("nobody", DOCTOR);
		final View getAccount = screen.findViewById(R.id.btn_get_account);
		await(() -> getAccount.getVisibility() == View.VISIBLE);
		assertEquals("王医生", ((TextView) screen.findViewById(R.id.name)).getText().toString());
		assertEquals("心内科", ((TextView) screen.findViewById(R.id.disease)).getText().toString());

		// The friend request goes out in the background; the toast confirms it, and the contact
		// manager must hold the request message keyed by the doctor's md5 name.
		click(screen.findViewById(android.R.id.content), "加为好友");
		await(() -> "发送请求成功，等待对方验证".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("加个好友呗", EMContactManager.getInstance().getContactRequests().get(DOCTOR));
		// With membership, the account button opens GetAccount.
		getAccount.performClick();
		assertEquals(GetAccount.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ordinaryMemberIsSentToTheMembershipNotice() throws Exception {
		// setMember is not called here, so the signed-in user counts as an ordinary member.
		String doctor = DatouTools.getMD5("doctor02");
		final UserDetailsActivity screen = details(doctor, null);
		await(() -> ((TextView) screen.findViewById(R.id.name)).length() > 0);
		click(screen.findViewById(android.R.id.content), "加为好友");
		// The redirect to Notice follows the membership check reply; peek leaves the intent in
		// place for the assertion below.
		await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals("你目前是普通会员，没有权限主动添加好友！", ShadowToast.getTextOfLatestToast());
		assertEquals(Notice.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, screen.findViewById(R.id.btn_get_account).getVisibility());
		// No friend request may be recorded when the user lacks permission.
		assertTrue(!EMContactManager.getInstance().getContactRequests().containsKey(doctor));
	}

	@Test
	public void myselfCannotBeAdded() throws Exception {
		// Opening my own md5 name relabels the add button 我, hides the account button, and a click
		// only toasts.
		final UserDetailsActivity screen = details(ME, null);
		final Button add = (Button) screen.findViewById(R.id.btn_add_to_friend);
		await(() -> add.getText().toString().equals("我"));
		assertEquals(View.GONE, screen.findViewById(R.id.btn_get_account).getVisibility());
		add.performClick();
		assertEquals("不能添加自己", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void existingContactIsBlacklistedAndUnknownUserIsReported() throws Exception {
		// Putting the doctor into the local contact list turns the add button into a blacklist
		// action.
		DemoApplication.getInstance().getContactList().put(DOCTOR, "王医生");
		final UserDetailsActivity screen = details(DOCTOR, null);
		final Button add = (Button) screen.findViewById(R.id.btn_add_to_friend);
		await(() -> add.getText().toString().equals("加入黑名单"));
		add.performClick();
		assertEquals("移入黑名单成功", ShadowToast.getTextOfLatestToast());
		// Blacklisting must reach the contact manager, not only the toast.
		assertTrue(EMContactManager.getInstance().getBlackListUsernames().contains(DOCTOR));

		// An unknown name only produces the 没有此用户 toast; the returned screen is not needed.
		details("unknown", null);
		await(() -> "没有此用户".equals(ShadowToast.getTextOfLatestToast()));
	}
}
