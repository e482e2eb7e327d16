/*
 * Tests the main screen reached through loginAs: the radio buttons switch tabs and title bars, a
 * waiting visitor shows on the tab badges, leaving the screen posts a status notification and a
 * repeating wake alarm, and the exit menu logs out. Each test gets its own session, closed in
 * tearDown.
 */
package com.dorvedor;

import static com.dorvedor.OperatorSession.dialogShown;
import static com.dorvedor.OperatorSession.refuseExit;
import static com.dorvedor.OperatorSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

/** The 5-tab main screen after a login: tabs, badges, the status notification and the exit menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private final OperatorSession session = new OperatorSession();

	@After
	public void tearDown() {
		session.close();
	}

	@Test
	public void theFiveTabsSwitch() {
		MainActivity main = session.loginAs("8001", "alice", "alice123");
		// buttons[i] opens tabs[i]; visitor comes last so the loop ends on the tab the screen
		// starts with.
		int[] buttons = { R.id.radioChat, R.id.radioNotes, R.id.radioMessage, R.id.radioSetting, R.id.radioVisitor };
		String[] tabs = { "chat", "notes", "message", "setting", "visitor" };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(tabs[i], main.tabHost.getCurrentTabTag());
		}
		// each tab's own title bar shows in the custom title
		main.findViewById(R.id.radioSetting).performClick();
		assertTrue(main.findViewById(R.id.title_livesetting).isShown());
		main.findViewById(R.id.radioVisitor).performClick();
		// Switching tabs swaps the title bars: the setting bar hides once visitor shows.
		assertTrue(main.findViewById(R.id.title_visitorshow).isShown());
		assertTrue(!main.findViewById(R.id.title_livesetting).isShown());
	}

	@Test
	public void waitingVisitorsShowOnTheTabBadges() throws Exception {
		MainActivity main = session.loginAs("8001", "alice", "alice123");
		main.findViewById(R.id.radioChat).performClick();
		// The visitor sends the SDK's begin event, so it waits for an operator and counts on the
		// badges.
		session.visitorAsks("8001", "Vera");
		TextView queue = (TextView) main.findViewById(R.id.goicon);
		TextView waiting = (TextView) main.findViewById(R.id.activity_max_dialog_rate_text);
		// Polled until the badge is both shown and reads 1, since the count arrives through the
		// app's polling.
		waitFor(() -> queue.isShown() && "1".equals(queue.getText().toString()));
		waitFor(() -> waiting.isShown() && "1".equals(waiting.getText().toString()));
	}

	@Test
	public void leavingTheScreenPostsTheStatusNotificationAndTheWakeAlarm() throws Exception {
		session.loginAs("8001", "alice", "alice123");
		session.visitorAsks("8001", "Vera");
		// Waiting for the notice line to read 1 first means the notification built on stop carries
		// the current count.
		waitFor(() -> "1".equals(session.app.notice.line));
		session.main.pause().stop();

		NotificationManager notifications = (NotificationManager) session.app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification status = shadowOf(notifications).getNotification(1);
		assertNotNull(status);
		String text = status.tickerText.toString();
		// The ticker reads the current-chat label, 0 chats, then 1 and the pending label.
		assertTrue(text, text.startsWith(session.app.getString(R.string.alert_current_chat) + "0"));
		assertTrue(text, text.endsWith("1" + session.app.getString(R.string.alert_pending)));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) session.app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm wake = alarms.getNextScheduledAlarm();
		// The wake alarm repeats every 20000 ms and targets LiveService.
		assertEquals(20000, wake.interval);
		ShadowPendingIntent operation = shadowOf(wake.operation);
		assertTrue(operation.isServiceIntent());
		assertEquals(LiveService.class.getName(), operation.getSavedIntent().getComponent().getClassName());

		session.main.start().resume();
		// Back in front, the status notification is taken away.
		assertEquals(null, shadowOf(notifications).getNotification(1));
	}

	@Test
	public void exitMenuLogsOutAndFinishesEveryScreen() throws Exception {
		MainActivity main = session.loginAs("8001", "alice", "alice123");
		// 1 means one of the company's operators is logged in.
		assertEquals("1", OperatorSession.serviceStatus(session.server, "8001"));
		session.service.destroy();
		// Clearing the field keeps closeScreens in tearDown from destroying the service a second
		// time.
		session.service = null;

		shadowOf(main).clickMenuItem(R.id.menuExit);
		AlertDialog exit = (AlertDialog) dialogShown();
		assertEquals(main.getString(R.string.exit_system_msg), shadowOf(exit).getMessage().toString());
		// The positive button ends the process, so refuseExit blocks System.exit while the click
		// runs.
		refuseExit(() -> exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick());

		assertTrue(main.isFinishing());
		assertTrue(session.app.exiting);
		// After the logout the server tells visitors 3.
		assertEquals("3", OperatorSession.serviceStatus(session.server, "8001"));
	}

}
