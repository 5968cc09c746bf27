/*
 * Robolectric tests of the profile edit screens against the server held by Screens.ServerRule. On
 * load each screen must put the server's current value into the field with id username; on 保存 it
 * must store the new value locally, readable through DatouTools.getUserDetails, and on the server.
 * serverValue reads the server side back with the blocking HttpUtilsChat.sendMsg on the test
 * thread.
 */
package com.easemob.chatuidemo.activity;

import static com.telverio.robot.Screens.ME;
import static com.telverio.robot.Screens.await;
import static com.telverio.robot.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;


import com.easemob.chatuidemo.utils.DatouTools;
import com.telverio.robot.R;
import com.telverio.robot.Screens;
import com.zhy.utils.HttpUtilsChat;
import com.zhy.utils.MyXUtilsGet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Editing my profile against the chat server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	@Rule
	public final Screens.ServerRule chat = new Screens.ServerRule();

	/**
	 * Builds a get-<field> query for the signed-in md5 user and returns the raw reply.
	 */
	private static String serverValue(String field) throws Exception {
		return HttpUtilsChat.sendMsg("&type=get-" + field + "&username=" + ME);
	}

	@Test
	public void editScreensShowCurrentValueAndSaveLocallyAndOnServer() throws Exception {
		// Each row holds the screen class, the field name, the value expected on load, the new
		// value and the expected toast; the new values carry spaces and Chinese, which request
		// must percent-encode to reach the server intact.
		Object[][] screens = { { ModifyNickname.class, "nickname", "张三", "王 小明", "昵称修改成功" },
				{ ModifyEmail.class, "email", "zhangsan@mail.example", "new@mail.example", "修改成功" },
				{ ModifyTel.class, "tel", "13800000001", "13900000009", "修改成功" },
				{ ModifySignature.class, "signature", "每天走一万步", "早睡 早起", "修改成功" } };
		for (Object[] s : screens) {
			@SuppressWarnings("unchecked")
			final Activity screen = Robolectric.buildActivity((Class<Activity>) s[0]).setup().get();
			final EditText field = (EditText) screen.findViewById(R.id.username);
			// The current value arrives from a background request, so the field is polled until it
			// shows it.
			await(() -> field.getText().toString().equals(s[2]));

			field.setText((String) s[3]);
			click(screen.findViewById(android.R.id.content), "保存");
			assertEquals(s[4], ShadowToast.getTextOfLatestToast());
			// The screen finishes and the local store is written at once, while the server write
			// is still in flight, so only the server side is polled.
			assertTrue(screen.isFinishing());
			assertEquals(s[3], DatouTools.getUserDetails(ME, (String) s[1]));
			await(() -> {
				try {
					return serverValue((String) s[1]).equals(s[3]);
				} catch (Exception e) {
					return false;
				}
			});
		}
	}

	@Test
	public void emptyFieldIsRefusedAndNothingSent() throws Exception {
		ModifyTel screen = Robolectric.buildActivity(ModifyTel.class).setup().get();
		EditText field = (EditText) screen.findViewById(R.id.username);
		await(() -> field.length() > 0);
		// Whitespace only counts as empty: the screen stays open, nothing is stored locally and
		// the server keeps 13800000001.
		field.setText("  ");
		click(screen.findViewById(android.R.id.content), "保存");
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// The value loaded into the field is not cached, so the local tel entry stays empty.
		assertEquals("", DatouTools.getUserDetails(ME, "tel"));
		assertEquals("13800000001", serverValue("tel"));
	}

	@Test
	public void sexAndJobSaveTheCheckedChoice() throws Exception {
		ModifySex sex = Robolectric.buildActivity(ModifySex.class).setup().get();
		((RadioButton) sex.findViewById(R.id.female)).setChecked(true);
		click(sex.findViewById(android.R.id.content), "保存");
		// The sex screen's toast appends the chosen label to its message.
		assertEquals("修改成功女", ShadowToast.getTextOfLatestToast());
		ModifyJob job = Robolectric.buildActivity(ModifyJob.class).setup().get();
		((RadioButton) job.findViewById(R.id.doctor)).setChecked(true);
		click(job.findViewById(android.R.id.content), "保存");

		// Both screens finish on save, and each choice is stored locally by its label.
		assertTrue(sex.isFinishing() && job.isFinishing());
		assertEquals("女", DatouTools.getUserDetails(ME, "sex"));
		assertEquals("医生", DatouTools.getUserDetails(ME, "job"));
		// Both choices must show up in the server's user detail JSON.
		await(() -> {
			try {
				String detail = HttpUtilsChat.sendMsg("&type=get-userdetail&username=" + ME);
				return detail.contains("\"sex\":\"女\"") && detail.contains("\"job\":\"医生\"");
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void requestToUnreachableServerAnswersErrorOnMainThread() throws Exception {
		final String[] result = new String[1];
		// Per the test name, nothing answers on this URL, so the request fails and getHttp must
		// still call back on the main thread with error.
		new MyXUtilsGet().getHttp("http://chat.app.example:8109/chat/&type=get-nickname&end", r -> result[0] = r);
		await(() -> result[0] != null);
		assertEquals("error", result[0]);
	}
}
