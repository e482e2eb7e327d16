/*
 * Robolectric tests of the rules behind the operator's chat screens, each driven through a fresh
 * OperatorSession that tearDown closes. The first test feeds NetworkUtils.parseXmlHandler a
 * hand-written poll reply and checks where each item lands. The others log alice in, bring in
 * visitors or a second operator, act on views, and assert the toast, dialog or app state that
 * results. Several destroy the session's service first, so the app misses a change that another
 * party makes on the server side.
 */
package com.dorvedor;

import static com.dorvedor.OperatorSession.lines;
import static com.dorvedor.OperatorSession.shows;
import static com.dorvedor.OperatorSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AdapterView;

import com.dorvedor.ui.dialog.InviteDialog;
import com.dorvedor.ui.dialog.TransferDialog;
import com.dorvedor.utility.MessageParser;
import com.dorvedor.utility.MessageSummary;
import com.dorvedor.utility.NetworkUtils;
import com.dorvedor.utility.PendingMessage;
import com.dorvedor.utility.RichMessage;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules under the chat jobs: reading the poll, and the refusals the screens show. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {
	private final OperatorSession session = new OperatorSession();

	@After
	public void tearDown() {
		session.close();
	}

	@Test
	public void thePollIsReadIntoLinesFilesExitsAndImItems() {
		// One reply holds five items, and the assertions below read each back from the list it is
		// sorted into: lines, session visitors, IM messages and handed-on IM messages.
		MessageParser poll = NetworkUtils.parseXmlHandler("<msgs>"
				+ "<msg tp=\"813\" tm=\"1700000000001\" fid=\"V1\">Tom &amp; Jerry<br/>again<img src=\"http://127.0.0.1:1/gone.gif\"/></msg>"
				+ "<msg tp=\"835\" tm=\"1700000000002\" pid=\"V1\" fid=\"M1\" fna=\"a.pdf\" furl=\"http://h/M1.pdf\" act=\"1\">a.pdf</msg>"
				+ "<msg tp=\"806\" tm=\"1700000000003\" id=\"V2\" ptp=\"0\"/>"
				+ "<msg tp=\"864\" tm=\"1700000000004\" vid=\"10086\" im=\"10086\" imtp=\"qq\" tim=\"9\">hi &lt;3</msg>"
				+ "<msg tp=\"865\" tm=\"0\" vid=\"10086\" im=\"10086\" imtp=\"qq\" nna=\"Lily\" oid=\"alice\" mid=\"7\">first</msg>"
				+ "</msgs>");
		List<RichMessage> lines = poll.getMessageUnion();
		// the text split at the entity is one line; a picture that can't be fetched is left out
		assertEquals("Tom & Jerry\nagain", lines.get(0).content.toString());
		assertEquals("V1", lines.get(0).senderId);
		// a visitor's file becomes a line with its name and address
		assertEquals("813", lines.get(1).type);
		// The file line's content is the app name, then the file name and its address, each led by
		// the msg835_make@!# marker; trim drops padding around it.
		assertEquals(LiveApplication.appName + "msg835_make@!#a.pdfmsg835_make@!#http://h/M1.pdf",
				lines.get(1).content.toString().trim());
		assertEquals("V2", poll.getSessionVisitorList().get(0).visitorId);
		PendingMessage im = poll.getOnlineMessage().get(0);
		assertEquals("10086 qq hi <3", im.visitorId + " " + im.imType + " " + im.content);
		MessageSummary handed = poll.getOnlineMessages().get(0);
		assertEquals("Lily alice 7 first", handed.nickName + " " + handed.operatorId + " " + handed.messageId + " " + handed.content);
		// the last time given is where the next poll starts
		assertEquals(1700000000004L, poll.lastMessageTime);
		// an item without a numeric type spoils the whole reply
		assertNull(NetworkUtils.parseXmlHandler("<msgs><msg tp=\"8x3\" tm=\"1\"/></msgs>"));
	}

	@Test
	public void aLineAfterTheChatEndedOnTheServerIsRefused() throws Exception {
		session.loginAs("8001", "alice", "alice123");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		ChatWithVisitorActivity chat = session.accept(walt);
		// the app hears nothing more: it still thinks the chat is on when the visitor leaves
		session.service.destroy();
		session.service = null;
		// With the service gone, Walt's departure is known only on the server side, so the send
		// below is what runs into it.
		walt.leaves();
		OperatorSession.say(chat, "still there?");
		// The refusal shows the no_operator_online text with the unsent line, and the chat window
		// drops its current visitor.
		shows(chat, chat.getString(R.string.no_operator_online, "still there?"));
		assertNull(chat.curChattingVid);
	}

	@Test
	public void anEmptyLineIsNotSent() throws Exception {
		session.loginAs("8001", "alice", "alice123");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		ChatWithVisitorActivity chat = session.accept(walt);
		// A line of only spaces and a newline counts as empty: a toast appears and the box is
		// cleared.
		OperatorSession.say(chat, "  \n ");
		assertEquals(chat.getString(R.string.input_not_empty), ShadowToast.getTextOfLatestToast());
		assertEquals("", chat.inputText.getText().toString());
		// Running the main looper's queued work first means a late post would have added its line
		// before the count.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, lines(chat).size());
	}

	@Test
	public void aVisitorAnotherOperatorTookCannotBeAccepted() throws Exception {
		MainActivity main = session.loginAs("8001", "alice", "alice123");
		OperatorSession.Operator bob = session.new Operator("8001", "bob", "bob12345");
		session.visitorAsks("8001", "Walt");
		VisitorActivity tab = session.tab("visitor");
		android.view.View walt = OperatorSession.visitorDetails(tab, "Walt");
		// bob is quicker, before alice's next poll
		session.service.destroy();
		session.service = null;
		bob.accepts("Walt");
		walt.findViewById(R.id.btnCreateChat).performClick();
		// The refusal arrives later than the click, so the test waits for the cannot_accept toast;
		// the operator stays on the visitor tab.
		waitFor(() -> main.getString(R.string.cannot_accept).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("visitor", main.tabHost.getCurrentTabTag());
	}

	@Test
	public void aTransferNeedsAnOperatorChosen() throws Exception {
		session.loginAs("8001", "alice", "alice123");
		session.new Operator("8001", "bob", "bob12345");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		ChatWithVisitorActivity chat = session.accept(walt);
		chat.emotionButton.performClick();
		AdapterView<?> menu = chat.emotionGrid;
		// Item 2 of the grid behind emotionButton opens the transfer dialog; the test depends on
		// that position.
		menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
		TransferDialog transfer = (TransferDialog) OperatorSession.dialogShown();
		// Confirming with no operator picked gives the send_empty_tips toast and leaves the dialog
		// open.
		transfer.findViewById(R.id.confirm_button).performClick();
		assertEquals(chat.getString(R.string.send_empty_tips), ShadowToast.getTextOfLatestToast());
		assertTrue(transfer.isShowing());
	}

	@Test
	public void aDeclinedOfferIsToldToTheOfferingOperator() throws Exception {
		session.loginAs("8001", "alice", "alice123");
		OperatorSession.Operator bob = session.new Operator("8001", "bob", "bob12345");
		session.visitorAsks("8001", "Walt");
		String vid = bob.accepts("Walt");
		// bob's raw command offers Walt to alice with a message, which pops the InviteDialog on
		// her side.
		bob.command("cmd=311&visitorID=" + vid + "&operatorID=alice&companyId=8001&imType=", "msgContent=Please+take+Walt");
		InviteDialog offer = (InviteDialog) OperatorSession.dialogShown();
		((android.widget.EditText) offer.findViewById(R.id.input)).setText("Busy now");
		// Cancelling with a typed reason declines: bob is told the reason, and alice gets no chat
		// for Walt.
		offer.findViewById(R.id.cancel_button).performClick();
		waitFor(() -> !offer.isShowing());
		bob.sees("Alice declined Walt: Busy now");
		assertNull(session.app.findChatData(vid));
	}

	@Test
	public void theClientFormRefusesAPhoneNumberOfTheWrongLength() throws Exception {
		session.loginAs("8001", "alice", "alice123");
		OperatorSession.Operator bob = session.new Operator("8001", "bob", "bob12345");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		ChatWithVisitorActivity chat = session.accept(walt);
		// The title bar's close button starts ClientInfoActivity, and the form is built from that
		// started intent.
		session.main.get().findViewById(R.id.close).performClick();
		ClientInfoActivity form = org.robolectric.Robolectric.buildActivity(ClientInfoActivity.class,
				shadowOf(chat).getNextStartedActivity()).setup().get();
		// Five digits is too short: a toast appears and the form stays open.
		form.phoneEditText.setText("12345");
		form.findViewById(R.id.confirmButton).performClick();
		assertEquals(form.getString(R.string.ContactPhoneLengthLess), ShadowToast.getTextOfLatestToast());
		assertTrue(!form.isFinishing());
		String vid = session.app.currentChatId;
		// bob reads back Walt's client record, keyed by the same id as cookie and visitor, and it
		// has no ph1 entry, so nothing was saved.
		assertTrue(!bob.command("cmd=334&action=1&cookieid=" + vid + "&visitorid=" + vid, null).contains("ph1="));
	}
}
