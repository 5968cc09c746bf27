/*
 * Robolectric tests of the WeChat share result screen, the DatouTools account helpers and the
 * figure download, against the server held by Screens.ServerRule. The rule's server counts shares
 * per user and serves the VIP price, the user detail and the RongCloud token that the helpers
 * fetch in the background, so their effects are polled with Screens.await rather than asserted at
 * once.
 */
package com.easemob.chatuidemo.utils;

import static com.telverio.robot.Screens.ME;
import static com.telverio.robot.Screens.PASSWORD;
import static com.telverio.robot.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;


import com.landerex.RongCloudEvent;
import com.telverio.robot.Screens;
import com.telverio.robot.TencentLocation;
import com.telverio.robot.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zhy.utils.HttpUtilsChat;

import io.rong.imkit.RongIM;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The WeChat share result, the account store helpers and the figure download. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Rule
	public final Screens.ServerRule chat = new Screens.ServerRule();

	/**
	 * Passes the share result code through the IWXAPI error code extra and runs WXEntryActivity
	 * through setup.
	 */
	private static WXEntryActivity shareResult(int errCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra(IWXAPI.EXTRA_ERR_CODE, errCode);
		return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
	}

	@Test
	public void sharedToWeChatIsSavedCountedAndOpensLocation() throws Exception {
		// Only ERR_OK stores yes as the share flag, reports one share to the server, and opens
		// TencentLocation before finishing.
		WXEntryActivity screen = shareResult(BaseResp.ErrCode.ERR_OK);
		assertEquals("分享微信成功", ShadowToast.getTextOfLatestToast());
		assertEquals("yes", DatouTools.getWxShare());
		assertEquals(TencentLocation.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		await(() -> chat.server.shareCount(ME) == 1);
	}

	@Test
	public void cancelledDeniedOrFailedShareOnlyToasts() {
		// Cancel, denied and any other code each map to their own toast; none starts a screen,
		// stores the flag or counts a share.
		Object[][] results = { { BaseResp.ErrCode.ERR_USER_CANCEL, "分享微信取消" }, { BaseResp.ErrCode.ERR_AUTH_DENIED, "分享微信失败" },
				{ BaseResp.ErrCode.ERR_COMM, "未知错误" } };
		for (Object[] result : results) {
			WXEntryActivity screen = shareResult((Integer) result[0]);
			assertEquals(result[1], ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(screen).getNextStartedActivity());
			assertTrue(screen.isFinishing());
		}
		// With no successful share the flag reads as the empty string and the server count stays
		// 0.
		assertEquals("", DatouTools.getWxShare());
		assertEquals(0, chat.server.shareCount(ME));
	}

	@Test
	public void accountStoreKeepsAndFetchesTheUsersData() throws Exception {
		// The test expects zhangsan with password 123456 to be stored before any call here, and
		// the md5 getters to match the ME and PASSWORD constants.
		assertEquals("zhangsan", DatouTools.getMyUsername());
		assertEquals("123456", DatouTools.getMyPassword());
		assertEquals(ME, DatouTools.getMyMd5Username());
		assertEquals(PASSWORD, DatouTools.getMyMd5Password());
		// getMD5 returns a 32-character lowercase hex digest.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", DatouTools.getMD5("123456"));
		DatouTools.setAutoLogin("yes");
		DatouTools.saveJpushID("jp-1");
		DatouTools.saveUserDetails(ME, "nickname", "张三");
		assertEquals("yes", DatouTools.autoLogin());
		assertEquals("jp-1", DatouTools.getJpushID());
		assertEquals("张三", DatouTools.getUserDetails(ME, "nickname"));

		// saveVipPrice fetches the price in the background, so the local value is polled until it
		// reads 30.
		DatouTools.saveVipPrice();
		await(() -> DatouTools.getVipPrice().equals("30"));
		// figureModify must change the server's figure URL; the detail is polled until it carries
		// the .png?v=2 suffix.
		DatouTools.figureModify();
		await(() -> {
			try {
				return HttpUtilsChat.sendMsg("&type=get-userdetail&username=" + ME).contains(".png?v=2");
			} catch (Exception e) {
				return false;
			}
		});
		// getRongToken must store the token under the user's details as token-<md5 name> and leave
		// RongCloudEvent registered as RongIM's listener.
		DatouTools.getRongToken();
		await(() -> DatouTools.getUserDetails(ME, "token").equals("token-" + ME));
		assertTrue(RongIM.getConnectionStatusListener() instanceof RongCloudEvent);
	}

	@Test
	public void downloadedFigureIsSavedAndReadBack() throws Exception {
		// dowonloadFigure saves the picture as telverio/<md5 name>.jpg on external storage; the
		// file is polled until non-empty, then read back through getUserFigure.
		new DownloadFigure().dowonloadFigure(ME, "http://chat.app.example:8102/figure/" + ME + ".png");
		File saved = new File(Environment.getExternalStorageDirectory(), "telverio/" + ME + ".jpg");
		await(() -> saved.length() > 0);
		assertNotNull(DatouTools.getUserFigure(ME));
		// A name with no saved figure yields null.
		assertNull(DatouTools.getUserFigure("short"));
	}
}
