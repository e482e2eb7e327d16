/*
 * Checks the notes and messages tabs and the back key on the tab screens, using a logged-in
 * OperatorSession under Robolectric. Each web tab must load a page of the operator manager server,
 * built from the app's login URL and session cookie. Each tab's title bar button must load that
 * page again. Back on the notes, message and setting tabs must post notification 1 and start the
 * home screen.
 */
package com.dorvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notes and messages tabs (the operator's web pages) and the back key on the tab screens. */
@RunWith(RobolectricTestRunner.class)
public class TabPagesTest {
	/**
	 * A fresh session for each test, closed in tearDown.
	 */
	private final OperatorSession session = new OperatorSession();

	@After
	public void tearDown() {
		session.close();
	}

	/**
	 * Builds the address a tab loads: pageno 1 for notes and 2 for messages, with the cookie value
	 * as jsessionid. It needs a completed login, since it reads session.app.cookie.
	 */
	private String page(int number) {
		return session.app.getLoginUrl() + "/OperatorManagerServer?cmd=415&pageno=" + number + "&jsessionid="
				+ session.app.cookie.getValue();
	}

	/** Loads another address, then presses the title bar's button: the tab's page comes back. */
	private void reloads(WebView web, int button, String url) {
		// Loading about:blank first means the assert can pass only if the button loaded the tab's
		// page again.
		web.loadUrl("about:blank");
		session.main.get().findViewById(button).performClick();
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void notesAndMessagesLoadTheOperatorsPagesAndTheirButtonsReloadThem() throws Exception {
		MainActivity main = session.loginAs("8001", "alice", "alice123");
		main.findViewById(R.id.radioNotes).performClick();
		NotesActivity notes = session.tab("notes");
		assertEquals(page(1), shadowOf(notes.webView).getLastLoadedUrl());
		assertTrue(OperatorSession.fetch(page(1)).contains("Notes"));
		// On the notes tab, notes_back_btn is the button that reloads.
		reloads(notes.webView, R.id.notes_back_btn, page(1));

		main.findViewById(R.id.radioMessage).performClick();
		LeaveMessageActivity messages = session.tab("message");
		assertEquals(page(2), shadowOf(messages.webView).getLastLoadedUrl());
		assertTrue(OperatorSession.fetch(page(2)).contains("Messages"));
		// On the messages tab, guide_back plays the same part.
		reloads(messages.webView, R.id.guide_back, page(2));
	}

	/** Back on the tab screen: the status notification is posted and the home screen comes up. */
	private void backGoesHome(Activity tab) {
		// Only the down event is sent, and it alone must trigger both the notification and the
		// home screen.
		tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		NotificationManager notifications = (NotificationManager) session.app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(1));
		// The home intent is taken from the app's shadow, which records activities started by any
		// of its screens.
		Intent home = shadowOf(session.app).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// The main screen is paused and resumed, as on a trip to the home screen and back, before
		// the next tab is clicked.
		session.main.pause().resume();
	}

	@Test
	public void backOnTheTabScreensPostsTheStatusNotificationAndGoesHome() {
		MainActivity main = session.loginAs("8001", "alice", "alice123");
		main.findViewById(R.id.radioNotes).performClick();
		backGoesHome(session.tab("notes"));
		main.findViewById(R.id.radioMessage).performClick();
		backGoesHome(session.tab("message"));
		main.findViewById(R.id.radioSetting).performClick();
		backGoesHome(session.tab("setting"));
	}
}
