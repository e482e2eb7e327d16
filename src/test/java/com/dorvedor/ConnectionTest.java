/*
 * Exercises how the logged-in app keeps its link to the stub chat server. Notices the server posts
 * show up as alert dialogs, and a session taken over by another login leads to a fresh login. A
 * stopped server shows a status strip until it returns, an update offer from a server on port 80
 * is compared with the app's version, and a shutdown broadcast logs the operator out. Helpers find
 * dialogs by their message text, and they log in over plain HTTP to take the account's session
 * away.
 */
package com.dorvedor;

import static com.dorvedor.OperatorSession.dialogShown;
import static com.dorvedor.OperatorSession.refuseExit;
import static com.dorvedor.OperatorSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.dorvedor.utility.NetworkUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.ChatServer;

/** Staying connected: the 303 poll's notices, a lost session, a stopped server, the update check, shutdown. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
	private final OperatorSession session = new OperatorSession();

	@After
	public void tearDown() {
		session.close();
	}

	/**
	 * Scans every dialog shown so far and skips closed ones; each is read as an AlertDialog, so
	 * this helper expects only alert dialogs to have been shown.
	 */
	private static boolean shown(String message) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && message.equals(shadowOf((AlertDialog) dialog).getMessage().toString())) {
				return true;
			}
		}
		return false;
	}

	/** Another device logs in with the same account, which ends the app's session; returns its session. */
	private String loginElsewhere(String password) throws Exception {
		// Logs in with status=1, and the password goes as its MD5 hex in epass, as the app sends
		// it.
		HttpURLConnection c = (HttpURLConnection) new URL(session.server.operatorUrl()
				+ "/OperatorServer?cmd=301&companyId=8001&operatorId=alice&status=1&epass="
				+ NetworkUtils.md5Hex(password)).openConnection();
		assertEquals(200, c.getResponseCode());
		// Cuts the id out of the cookie: "JSESSIONID=abc; Path=/" leaves "abc".
		return c.getHeaderField("Set-Cookie").replaceAll("JSESSIONID=([^;]*).*", "$1");
	}

	@Test
	public void pollDeliversServerNotices() {
		session.loginAs("8001", "alice", "alice123");
		session.server.announce("8001", "Maintenance at ten");
		session.server.alert("8001", "Bob declined the chat");
		session.server.levelNotice("8001", "1", "Your level is now 1");
		// All three kinds arrive through the poll, in any order.
		waitFor(() -> shown("Maintenance at ten") && shown("Bob declined the chat") && shown("Your level is now 1"));
	}

	@Test
	public void levelThreeNoticeStartsTheAppOver() {
		MainActivity main = session.loginAs("8001", "alice", "alice123");
		session.server.levelNotice("8001", "3", "Your account was moved");
		waitFor(() -> shown("Your account was moved"));
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		// The positive button restarts the app: this MainActivity finishes and the home screen's
		// MainActivity from the ui package is started.
		refuseExit(() -> notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		assertTrue(main.isFinishing());
		assertNotNull(OperatorSession.started(com.dorvedor.ui.MainActivity.class));
	}

	@Test
	public void lostSessionLogsInAgain() throws Exception {
		session.loginAs("8001", "alice", "alice123");
		String before = session.app.cookie.getValue();
		loginElsewhere("alice123");
		// The poll notices its session is gone and logs in again, which replaces the cookie.
		waitFor(() -> !before.equals(session.app.cookie.getValue()));
		// the new session hears what the server says
		session.server.announce("8001", "Welcome back");
		waitFor(() -> shown("Welcome back"));
	}

	@Test
	public void refusedLoginAfterALostSessionStartsTheAppOver() throws Exception {
		MainActivity main = session.loginAs("8001", "alice", "alice123");
		String elsewhere = loginElsewhere("alice123");
		// Using the other device's session, the password is changed, so the app's own login again
		// with the old password is refused.
		HttpURLConnection change = (HttpURLConnection) new URL(session.server.operatorUrl()
				+ "/OperatorServer?cmd=323&oldPassword=alice123&newPassword=changed99").openConnection();
		change.setRequestProperty("Cookie", "JSESSIONID=" + elsewhere);
		assertEquals(200, change.getResponseCode());
		refuseExit(() -> { });
		assertTrue(main.isFinishing());
		Intent start = OperatorSession.started(com.dorvedor.ui.MainActivity.class);
		assertNotNull(start);
	}

	@Test
	public void stoppedServerShowsTheStripAndReconnectsOnceBack() throws Exception {
		MainActivity main = session.loginAs("8001", "alice", "alice123");
		View strip = main.findViewById(R.id.layoutStatus);
		assertEquals(View.GONE, strip.getVisibility());
		// The port is kept so the replacement server listens where the app will retry.
		int port = session.server.port();
		session.server.stop();
		// The strip shows once the app's requests start failing.
		waitFor(() -> strip.isShown());

		// a tap on the strip tries at once; with the server still away the button comes back
		strip.performClick();
		// A tap swaps the status icon for a progress spinner while it tries.
		assertTrue(main.findViewById(R.id.progressDisconnected).isShown());
		waitFor(() -> main.findViewById(R.id.imageStatus).isShown());

		ChatServer back = ChatServer.start(port);
		try {
			waitFor(() -> !strip.isShown());
			// After reconnecting, the app logs in again, so the new server has the operator at
			// status 1.
			assertEquals("1", OperatorSession.serviceStatus(back, "8001"));
		} finally {
			back.stop();
		}
	}

	@Test
	public void updatePromptWhenTheServerOffersANewerVersion() {
		// The update check goes to a server on port 80, which offers version 9.9.
		ChatServer vendor = ChatServer.start(80);
		try {
			vendor.setUpdate("9.9", "http://127.0.0.1/app.apk", "Faster and smaller");
			session.loginAs("8001", "alice", "alice123");
			waitFor(() -> shown("Faster and smaller"));
			AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(session.app.getString(R.string.attention), shadowOf(prompt).getTitle().toString());
		} finally {
			vendor.stop();
		}
	}

	@Test
	public void sameVersionOffersNoUpdate() {
		ChatServer vendor = ChatServer.start(80);
		try {
			// The offer is "1.0" this time, which must not prompt.
			vendor.setUpdate("1.0", "http://127.0.0.1/app.apk", "Nothing new");
			session.loginAs("8001", "alice", "alice123");
			// Waiting for a later notice gives the update check time to run, so a missing prompt
			// means none came rather than one still on its way.
			session.server.announce("8001", "After the update check");
			waitFor(() -> shown("After the update check"));
			assertTrue(!shown("Nothing new"));
		} finally {
			vendor.stop();
		}
	}

	@Test
	public void deviceShutdownLogsOut() throws Exception {
		session.loginAs("8001", "alice", "alice123");
		// Status "1" while logged in.
		assertEquals("1", OperatorSession.serviceStatus(session.server, "8001"));
		session.app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
		// The lambda cannot throw checked exceptions, so a failed status read fails the test as an
		// AssertionError. Status "3" marks the logout.
		waitFor(() -> {
			try {
				return "3".equals(OperatorSession.serviceStatus(session.server, "8001"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}
}
