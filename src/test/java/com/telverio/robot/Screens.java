package com.telverio.robot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chatserver.ChatServer;

import com.easemob.chatuidemo.utils.DatouTools;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: the chat server stand-in, the signed-in user, waiting for the main thread, a screen's texts. */
public class Screens {
	public static final String ME = DatouTools.getMD5("zhangsan");
	public static final String PASSWORD = DatouTools.getMD5("123456");

	public static ChatServer startServer() throws Exception {
		return ChatServer.start(ChatServer.PORT, new File("stubs/chatserver/seed.txt"));
	}

	/** The chat server stand-in around each test, with me signed in. */
	public static class ServerRule extends ExternalResource {
		public ChatServer server;

		@Override
		protected void before() throws Exception {
			server = startServer();
			signIn();
		}

		@Override
		protected void after() {
			server.stop();
		}
	}

	public static void signIn() {
		DatouTools.saveFirstRegist("zhangsan", "123456", ME, PASSWORD);
	}

	/** Runs the main looper until the condition holds (worker threads and HTTP calls post back to it). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Clicks the button or row that shows this text, as a user would. */
	public static void click(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertTrue("no button " + text, found.size() > 0);
		View view = found.get(0);
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
