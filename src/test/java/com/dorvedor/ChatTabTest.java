/*
 * Robolectric tests of the chat tab, each run on a fresh OperatorSession closed in tearDown. Tests
 * log alice in and bring in web visitors, IM messages or a second operator. They then read the
 * tab's expandable list, titles and badge through chatRow and text, or return to the list with
 * backToList. Most checks wait, because lines and list changes show up later than the call that
 * causes them.
 */
package com.dorvedor;

import static com.dorvedor.OperatorSession.lines;
import static com.dorvedor.OperatorSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvedor.ui.dialog.InviteDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat tab: the chatting and ended lists, unread counts, opening and ending a chat, IM visitors. */
@RunWith(RobolectricTestRunner.class)
public class ChatTabTest {
	private final OperatorSession session = new OperatorSession();

	@After
	public void tearDown() {
		session.close();
	}

	/** The chat list's row of the visitor with that name, once it shows. */
	static View chatRow(ChatActivity list, String name) {
		ExpandableListView view = list.getExpandableListView();
		// One-slot array, because the lambda cannot assign a local; it holds the row found on the
		// last successful pass.
		View[] row = new View[1];
		waitFor(() -> {
			// Only rows currently laid out are searched, so a row scrolled out of view is never
			// found and waitFor keeps trying.
			for (int i = 0; i < view.getChildCount(); i++) {
				// Rows without that view give null and are skipped.
				TextView title = (TextView) view.getChildAt(i).findViewById(R.id.conversation_group_title_textview);
				if (title != null && name.equals(title.getText().toString())) {
					row[0] = view.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		return row[0];
	}

	private static String text(View view, int id) {
		// The view must be a TextView, or the cast throws.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Back from the chat window to the chat list, with the title bar's button. */
	private ChatActivity backToList(MainActivity main) {
		main.findViewById(R.id.btnSave).performClick();
		// The chat tab hosts its screens as local activities, and after the button press its
		// current one is the list.
		return (ChatActivity) ((ChatActivityGroup) session.tab("chat")).getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void theListsShowChattingAndEndedChatsWithUnreadCounts() throws Exception {
		MainActivity main = session.loginAs("8001", "alice", "alice123");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		session.accept(walt);
		OperatorSession.Visitor vera = session.visitorAsks("8001", "Vera");
		// The first accept ends in the chat tab, so the visitor tab is brought back before Vera is
		// accepted.
		session.tab("visitor");
		session.accept(vera);
		ChatActivity list = backToList(main);
		// Vera leaving moves her to the ended list, while Walt's two lines raise his unread count
		// to 2.
		vera.leaves();
		walt.says("Are you there?");
		walt.says("Hello?");

		View row = chatRow(list, "Walt");
		waitFor(() -> "2".equals(text(chatRow(list, "Walt"), R.id.conversation_group_unread_textview)));
		// The detail text of a web visitor's row is the visitor's address.
		assertEquals("127.0.0.1", text(chatRow(list, "Walt"), R.id.conversation_group_detail_textview));
		// Only Walt is counted in the chatting title, since Vera's chat has ended.
		assertEquals(main.getString(R.string.activechat) + "(1)", text(main.getWindow().getDecorView(), R.id.chat_tab_title));
		// the chat tab's badge counts the unread lines
		assertEquals("2", text(main.getWindow().getDecorView(), R.id.activity_max_dialog_text));

		// The right-hand tab button switches to the ended list, where Vera shows and the title
		// counts one.
		main.findViewById(R.id.chat_tab_right).performClick();
		chatRow(list, "Vera");
		assertEquals(main.getString(R.string.nolinechat) + "(1)", text(main.getWindow().getDecorView(), R.id.chat_tab_title));
	}

	@Test
	public void openingAChatShowsItsHistoryAndClearsItsUnreadCount() throws Exception {
		MainActivity main = session.loginAs("8001", "alice", "alice123");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		session.accept(walt);
		ChatActivity list = backToList(main);
		walt.says("Are you there?");
		waitFor(() -> "1".equals(text(chatRow(list, "Walt"), R.id.conversation_group_unread_textview)));

		chatRow(list, "Walt").performClick();
		ChatActivityGroup group = session.tab("chat");
		ChatWithVisitorActivity chat = (ChatWithVisitorActivity) group.getLocalActivityManager().getCurrentActivity();
		// The opened window shows the history, here the one unread line.
		assertEquals("[Are you there?]", lines(chat).toString());
		assertEquals("Walt", text(main.getWindow().getDecorView(), R.id.title));
		// Opening the chat zeroes its unread count, and the badge is then hidden.
		assertEquals(0, session.app.findChatData(session.app.currentChatId).unreadCount);
		waitFor(() -> main.findViewById(R.id.activity_max_dialog_text).getVisibility() == View.GONE);
	}

	@Test
	public void endingAChatFromTheListMovesItToTheEndedList() throws Exception {
		MainActivity main = session.loginAs("8001", "alice", "alice123");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		session.accept(walt);
		String vid = session.app.currentChatId;
		ChatActivity list = backToList(main);
		// The magnify button expands Walt's group; idling the looper lays out its child row.
		chatRow(list, "Walt").findViewById(R.id.conversation_group_magnify_image_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ExpandableListView view = list.getExpandableListView();
		// Child index 1 is Walt's detail row under his group at 0; its join button ends the chat,
		// moving him to pending data and sending the visitor an end event.
		view.getChildAt(1).findViewById(R.id.conversation_detail_join_button).performClick();
		waitFor(() -> session.app.findPendingData(vid) != null);
		assertEquals(null, session.app.findChatData(vid));
		walt.hears("\"eventType\":\"end\"");
	}

	@Test
	public void anImVisitorsMessagesShowAndAreAnswered() throws Exception {
		MainActivity main = session.loginAs("8001", "alice", "alice123");
		ChatActivity list = (ChatActivity) ((ChatActivityGroup) session.tab("chat")).getLocalActivityManager().getCurrentActivity();
		// Two IM messages from the same QQ id make one row titled with the nickname, whose detail
		// text is the IM id.
		session.server.imMessage("8001", "qq", "10086", "Lily", "Hi from QQ");
		session.server.imMessage("8001", "qq", "10086", "Lily", "Anyone?");
		waitFor(() -> "2".equals(text(chatRow(list, "Lily"), R.id.conversation_group_unread_textview)));
		assertEquals("10086", text(chatRow(list, "Lily"), R.id.conversation_group_detail_textview));

		chatRow(list, "Lily").performClick();
		ChatWithVisitorActivity chat = (ChatWithVisitorActivity) ((ChatActivityGroup) session.tab("chat"))
				.getLocalActivityManager().getCurrentActivity();
		// the QQ face conversion leaves a space after a line without faces
		assertEquals("[Hi from QQ , Anyone? ]", lines(chat).toString());
		chat.inputText.setText("Hello Lily");
		// Here, with text in the box, the click sends it; ChatRulesTest uses the same button with
		// an empty box to open the menu grid.
		chat.emotionButton.performClick();
		OperatorSession.shows(chat, "Hello Lily");
		// the IM send (357) was taken: its reply is the next message id
		waitFor(() -> chat.curChattingVid != null && chat.curChattingVid.startsWith("R") && !chat.curChattingVid.equals(chat.lastVid));
		// Three lines: the two incoming and the one sent.
		assertTrue(lines(chat).size() == 3);
	}

	@Test
	public void anotherOperatorsTransferIsAcceptedHere() throws Exception {
		session.loginAs("8001", "alice", "alice123");
		OperatorSession.Operator bob = session.new Operator("8001", "bob", "bob12345");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		String vid = bob.accepts("Walt");
		// bob's offer command returns "1" here.
		assertEquals("1", bob.command("cmd=311&visitorID=" + vid + "&operatorID=alice&companyId=8001&imType=",
				"msgContent=Please+take+Walt"));

		InviteDialog offer = (InviteDialog) OperatorSession.dialogShown();
		// The dialog hint is the invite string followed by bob's message.
		assertEquals(session.app.getString(R.string.invite) + "Please take Walt",
				text(offer.getWindow().getDecorView(), R.id.hint));
		// Confirming takes the visitor over: alice gets chat data for vid and Walt is told Alice
		// is serving him.
		offer.findViewById(R.id.confirm_button).performClick();
		waitFor(() -> !offer.isShowing());
		waitFor(() -> session.app.findChatData(vid) != null);
		walt.hears("Alice is now serving you.");
	}

	@Test
	public void aNewLineOverTheLockScreenOpensThePopup() throws Exception {
		MainActivity main = session.loginAs("8001", "alice", "alice123");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		session.accept(walt);
		ChatActivity list = backToList(main);
		// Restricted input mode makes the device look locked, so the new line should open the
		// DesktopActivity popup.
		shadowOf((KeyguardManager) session.app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		walt.says("Are you there?");
		waitFor(() -> "1".equals(text(chatRow(list, "Walt"), R.id.conversation_group_unread_textview)));
		Intent[] popup = new Intent[1];
		// The assignment inside the condition keeps the intent that started the popup, which then
		// builds the activity.
		waitFor(() -> (popup[0] = OperatorSession.started(DesktopActivity.class)) != null);
		DesktopActivity desktop = Robolectric.buildActivity(DesktopActivity.class, popup[0]).setup().get();
		ListView lines = (ListView) desktop.findViewById(R.id.listView);
		View line = lines.getAdapter().getView(0, null, lines);
		assertEquals("Are you there?", text(line, R.id.message_content));
		// Tapping the line finishes the popup and starts MainActivity.
		lines.performItemClick(line, 0, 0);
		assertTrue(desktop.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(desktop).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aNewLineInTheBackgroundShowsInTheNotification() throws Exception {
		MainActivity main = session.loginAs("8001", "alice", "alice123");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		session.accept(walt);
		backToList(main);
		// Pausing and stopping MainActivity puts the app in the background.
		session.main.pause().stop();
		walt.says("Are you there?");
		NotificationManager notifications = (NotificationManager) session.app.getSystemService(Context.NOTIFICATION_SERVICE);
		String counted = session.app.getString(R.string.alert_current_chat) + "1";
		waitFor(() -> {
			// The notification with id 1 must exist and its ticker must begin with the
			// alert_current_chat text followed by 1.
			Notification status = shadowOf(notifications).getNotification(1);
			return status != null && status.tickerText.toString().startsWith(counted);
		});
	}
}
