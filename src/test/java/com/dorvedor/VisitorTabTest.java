/*
 * Drives the operator app's visitor tab under Robolectric through an OperatorSession, which logs
 * operators in, creates browsing or waiting visitors and plays other operators of the same
 * company. Each test logs in, waits with waitFor until the tab or the app reaches the state it
 * needs, then clicks views by id and reads their texts back. JUnit builds a new instance for each
 * test, so the session field belongs to one test and tearDown closes it after every one.
 */
package com.dorvedor;

import static com.dorvedor.OperatorSession.dialogShown;
import static com.dorvedor.OperatorSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dorvedor.utility.OperatorItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The visitor tab: who is on the site and waiting, the status picker, inviting, accepting, the visitor's details. */
@RunWith(RobolectricTestRunner.class)
public class VisitorTabTest {
	private final OperatorSession session = new OperatorSession();

	@After
	public void tearDown() {
		session.close();
	}

	/** The visitor tab once it lists the given number of visitors. */
	private VisitorActivity visitorTab(int count) {
		// Polls until the expandable list has an adapter with exactly count groups. The null check
		// runs first because getExpandableListAdapter returns null until an adapter is set, and
		// calling getGroupCount on null would throw.
		VisitorActivity tab = session.tab("visitor");
		waitFor(() -> tab.getExpandableListView().getExpandableListAdapter() != null
				&& tab.getExpandableListView().getExpandableListAdapter().getGroupCount() == count);
		return tab;
	}

	private static String text(View row, int id) {
		// Casts without checking, so id must name a TextView under row: a missing id ends in a
		// NullPointerException, another view type in a ClassCastException.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theTabListsBrowsingAndWaitingVisitorsWithTheirDetails() throws Exception {
		MainActivity main = session.loginAs("8001", "alice", "alice123");
		// A visitor made with new Visitor only browses, while visitorAsks makes one that waits for
		// an operator; the button labels checked below tell them apart.
		session.new Visitor("8001", "Vera");
		session.visitorAsks("8001", "Walt");
		VisitorActivity tab = visitorTab(2);

		// Both visitors count toward the top counter, so it reads the online-visitor label
		// followed by "(2)".
		assertEquals(main.getString(R.string.live800_online_visitor) + "(2)", text(main.getWindow().getDecorView(), R.id.top_first_count));
		View walt = OperatorSession.visitorDetails(tab, "Walt");
		assertEquals(main.getString(R.string.chat_btn_text), text(walt, R.id.btnCreateChat));
		assertEquals(main.getString(R.string.direct_access), text(walt, R.id.txtDomain));
		assertTrue(text(walt, R.id.txtVisitedTime).endsWith(main.getString(R.string.visited_visitor)));
		// The address is read from the list row, not from the expanded details view used just
		// above.
		assertEquals("127.0.0.1", text(OperatorSession.visitorRow(tab, "Walt"), R.id.txtRemark));
		View vera = OperatorSession.visitorDetails(tab, "Vera");
		assertEquals(main.getString(R.string.invite_btn_text), text(vera, R.id.btnCreateChat));
		// the waiting visitor shows on the tab's badge
		assertEquals("1", text(main.getWindow().getDecorView(), R.id.textVisitors));
		// a visitor another operator serves is on the second list
		OperatorSession.Operator bob = session.new Operator("8001", "bob", "bob12345");
		session.visitorAsks("8001", "Xena");
		// A second operator takes Xena, so she is served by someone other than the logged-in
		// operator; clicking the first top tab switches lists, and the row lookup that follows is
		// the check.
		bob.accepts("Xena");
		main.findViewById(R.id.top_first_tab1).performClick();
		OperatorSession.visitorRow(tab, "Xena");
	}

	@Test
	public void theStatusPickerSetsTheOperatorsStatus() throws Exception {
		MainActivity main = session.loginAs("8001", "alice", "alice123");
		session.tab("visitor");
		main.findViewById(R.id.top_first_status).performClick();
		AlertDialog picker = (AlertDialog) dialogShown();
		// Picks the dialog's second item (index 1); the test then expects pageIndex to become 2
		// and a later operator list to give the logged-in operator status "2".
		shadowOf(picker).clickOnItem(1);
		waitFor(() -> session.app.pageIndex == 2);
		// the next operator list from the server has alice busy
		waitFor(() -> {
			// The records are read again on every poll, so a list fetched after the click is still
			// seen.
			for (OperatorItem op : session.app.getRecords()) {
				if (op.operatorId.equals("alice") && op.status.equals("2")) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void acceptingAWaitingVisitorOpensTheChat() throws Exception {
		MainActivity main = session.loginAs("8001", "alice", "alice123");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		VisitorActivity tab = visitorTab(1);
		// On a waiting visitor this button accepts the chat: the app moves to the chat tab and the
		// visitor receives the greeting.
		OperatorSession.visitorDetails(tab, "Walt").findViewById(R.id.btnCreateChat).performClick();
		waitFor(() -> "chat".equals(main.tabHost.getCurrentTabTag()));
		ChatActivityGroup group = session.tab("chat");
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof ChatWithVisitorActivity);
		walt.hears("Alice is serving you.");
	}

	@Test
	public void anInvitedVisitorsChatComesStraightHere() throws Exception {
		MainActivity main = session.loginAs("8001", "alice", "alice123");
		OperatorSession.Visitor vera = session.new Visitor("8001", "Vera");
		VisitorActivity tab = visitorTab(1);
		// On a browsing visitor the same button sends an invitation. Chat data appears only after
		// the visitor answers with a begin event, and that event's nickname becomes visitorName.
		OperatorSession.visitorDetails(tab, "Vera").findViewById(R.id.btnCreateChat).performClick();
		waitFor(() -> "chat".equals(main.tabHost.getCurrentTabTag()));
		assertTrue(vera.heard().contains("Alice invites you to a chat."));
		vera.send("{\"msgType\":\"event\",\"eventType\":\"begin\",\"nickname\":\"Vera\"}");
		waitFor(() -> session.app.findChatData(session.app.currentChatId) != null);
		assertEquals("Vera", session.app.findChatData(session.app.currentChatId).visitorName);
	}

	@Test
	public void theVisitorsDetailsOpenFromTheChatAndLeadBack() throws Exception {
		MainActivity main = session.loginAs("8001", "alice", "alice123");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		session.accept(walt);
		main.findViewById(R.id.btnSave).performClick();
		ChatActivityGroup group = session.tab("chat");
		ChatTabTest.chatRow((ChatActivity) group.getLocalActivityManager().getCurrentActivity(), "Walt").performClick();
		// the chat's title offers the visitor's details
		View details = main.findViewById(R.id.open_visitor_button);
		assertTrue(details.isShown());
		details.performClick();
		ShowVisitorDetailActivity shown = (ShowVisitorDetailActivity) group.getLocalActivityManager().getCurrentActivity();
		assertEquals("Walt", text(shown.getWindow().getDecorView(), R.id.show_visitor_detail_name_text));
		assertEquals("127.0.0.1", text(shown.getWindow().getDecorView(), R.id.show_visitor_detail_ip_text));
		assertEquals("Walt", text(main.getWindow().getDecorView(), R.id.main_top_second_title));
		// The second title's detail control leads back: the chat screen is current again and the
		// details screen has been destroyed.
		main.findViewById(R.id.main_top_second_detail).performClick();
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof ChatWithVisitorActivity);
		assertTrue(shown.isDestroyed());
	}
}
