/*
 * Drives the settings tab of a logged-in operator with Robolectric. Each test logs in through its
 * own OperatorSession, clicks the radioSetting tab, and then works on whatever screen the
 * SettingActivityGroup currently shows. The group starts editors for a result, so they are built
 * from the group's recorded intent, and their answer is handed back to the group by hand, just as
 * a device would deliver it. Saved values are checked in two ways: by matching substrings of the
 * server's cmd=303 answer, and by reading the app's config helpers again after closeScreens and a
 * new login.
 */
package com.dorvedor;

import static com.dorvedor.OperatorSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvedor.faq.UrlItem;
import com.dorvedor.util.TokenPreferences;
import com.dorvedor.util.WelcomeInfo;
import com.dorvedor.utility.NetworkUtils;

import ralredor.ui.activity.LIVChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The settings tab's page against the stand-in: its switches, and the rows that open the other settings screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * JUnit builds a new instance for each test, so each test gets a fresh session, and no login
	 * or server state is carried over field by field.
	 */
	private final OperatorSession session = new OperatorSession();
	/**
	 * Set only by settingsOf. Every helper that reads the group, such as current, editor or
	 * confirm, needs settingsOf to have run first; otherwise it dereferences null.
	 */
	private SettingActivityGroup group;

	@After
	public void tearDown() {
		// Runs after every test, failed ones included, so the session opened by loginAs is always
		// closed.
		session.close();
	}

	/** Logs in and opens the settings tab; gives its root page. */
	private LiveSettingActivity settingsOf(String operator, String password) {
		// "8001" is the same value that the visitor and serviceStatus calls in this file use, so
		// the operator and those visitors share it.
		MainActivity main = session.loginAs("8001", operator, password);
		// The group is fetched only after the click that makes the main screen show the setting
		// tab.
		main.findViewById(R.id.radioSetting).performClick();
		group = session.tab("setting");
		// The group hosts its screens through a LocalActivityManager; right after the tab opens,
		// its current activity is the root settings page, hence the cast.
		return (LiveSettingActivity) group.getLocalActivityManager().getCurrentActivity();
	}

	/** The operator's picture as the server gives it to a new session (cmd=303, lastMsgTime=0). */
	private String polled() {
		// The request uses the app's login URL and the app itself, so it is made in the operator's
		// session. Callers match substrings of the raw answer rather than parsing it.
		return NetworkUtils.httpGet(session.app.getLoginUrl() + "/OperatorServer?cmd=303&lastMsgTime=0", session.app);
	}

	/** Opens the auto reply and welcome screen from its row. */
	private AutomaticResponseActivity autoReplyOf(LiveSettingActivity page) {
		// The row click replaces the group's current activity, so the activity read next is the
		// auto reply screen, not the settings page.
		page.findViewById(R.id.AutomaticResponse).performClick();
		return (AutomaticResponseActivity) group.getLocalActivityManager().getCurrentActivity();
	}

	/** The editor a row of the auto reply screen opens, started as Android starts it. */
	private <T extends Activity> ActivityController<T> editor(AutomaticResponseActivity auto, int row, Class<T> screen) {
		// The group starts the editor for a result, so the intent is peeked on the group's shadow.
		// Peeking leaves it queued, and confirm later takes it with
		// getNextStartedActivityForResult.
		auto.findViewById(row).performClick();
		// setup runs the editor through create, start and resume, so its fields are laid out
		// before text is typed.
		return Robolectric.buildActivity(screen, shadowOf(group).peekNextStartedActivityForResult().intent).setup();
	}

	/** Types the text and confirms; the editor's answer goes back to the group, which hands it to its screen. */
	private void confirm(ActivityController<? extends Activity> editor, int field, String text) {
		((EditText) editor.get().findViewById(field)).setText(text);
		// The confirm button does either of two things: it finishes the editor with a result, or
		// it refuses the input and stays open.
		editor.get().findViewById(R.id.confirm_button).performClick();
		// If the text was refused, the editor is still open and this assert fails, before any
		// result is passed on.
		assertTrue(editor.get().isFinishing());
		// receiveResult matches the original request intent to its request code, then delivers the
		// editor's result code and data to the group, which routes them to the auto reply screen.
		shadowOf(group).receiveResult(shadowOf(group).getNextStartedActivityForResult().intent,
				shadowOf(editor.get()).getResultCode(), shadowOf(editor.get()).getResultIntent());
	}

	@Test
	public void autoReplyAndWelcomeAreSavedToTheServerAndLoadedAgainAtStart() throws Exception {
		AutomaticResponseActivity auto = autoReplyOf(settingsOf("alice", "alice123"));
		// Each setting is saved and seen in the poll before the next editor opens, so a later save
		// cannot hide an earlier one that never arrived.
		confirm(editor(auto, R.id.reply_row, AutoTalkContentActivity.class), R.id.input_view, "Back in a moment");
		waitFor(() -> polled().contains("ResponseContent=\"Back in a moment\""));
		confirm(editor(auto, R.id.delay_time_row, AutoTalkDelayTimeActivity.class), R.id.delay_time_view, "45");
		waitFor(() -> polled().contains("AutoResponseSlice=\"45\""));
		confirm(editor(auto, R.id.number_row, AutoTalkNumberActivity.class), R.id.number_view, "2");
		waitFor(() -> polled().contains("AutoResponseCnt=\"2\""));
		confirm(editor(auto, R.id.welcome_content_row, AutoWelcomeContentActivity.class), R.id.input_view, "Hi, I am Alice");
		waitFor(() -> polled().contains("WelcomeContent=\"Hi, I am Alice\""));
		// Only the welcome text was saved, and no switch was touched, yet the server reports the
		// welcome as enabled.
		assertTrue(polled().contains("EnableAutoWelcome=\"1\""));
		assertEquals("Back in a moment", ((TextView) auto.findViewById(R.id.reply_text)).getText().toString());
		// The screen shows the delay with an "s" suffix, while the server and configHelper keep
		// the bare number 45.
		assertEquals("45s", ((TextView) auto.findViewById(R.id.delay_time_text)).getText().toString());
		assertEquals("2", ((TextView) auto.findViewById(R.id.number_text)).getText().toString());
		assertEquals("Hi, I am Alice", ((TextView) auto.findViewById(R.id.welcome_content_text)).getText().toString());

		// a new start: the sender's settings come from the server at login
		session.closeScreens();
		// An empty WelcomeInfo replaces the helper, so every value read below must have come from
		// the login that follows.
		session.app.configHelper = new WelcomeInfo();
		settingsOf("alice", "alice123");
		// Only the welcome message is awaited. The other four values are asserted at once, so they
		// must be set no later than the welcome message.
		waitFor(() -> "Hi, I am Alice".equals(session.app.configHelper.getWelcomeMessage()));
		assertEquals("1", session.app.configHelper.getWelcomeEnabled());
		assertEquals("Back in a moment", session.app.configHelper.getAutoReplyMessage());
		assertEquals("45", session.app.configHelper.getAutoReplyInterval());
		assertEquals("2", session.app.configHelper.getAutoReplyCount());
	}

	@Test
	public void theEditorsRefuseEmptyTooLongAndOutOfRangeInput() {
		AutomaticResponseActivity auto = autoReplyOf(settingsOf("alice", "alice123"));
		ActivityController<AutoTalkContentActivity> reply = editor(auto, R.id.reply_row, AutoTalkContentActivity.class);
		EditText text = (EditText) reply.get().findViewById(R.id.input_view);
		// Blank text counts as empty: three spaces are refused with the please_input_content
		// toast, and the editor stays open.
		text.setText("   ");
		reply.get().findViewById(R.id.confirm_button).performClick();
		assertFalse(reply.get().isFinishing());
		assertEquals(reply.get().getString(R.string.please_input_content), ShadowToast.getTextOfLatestToast());
		// The field caps its length at 120, so 125 characters are cut to 120, and the counter
		// shows used over limit as "120/120".
		text.setText("x".repeat(125));
		assertEquals(120, text.length());
		assertEquals("120/120", ((TextView) reply.get().findViewById(R.id.text_view)).getText().toString());

		ActivityController<AutoTalkDelayTimeActivity> delay = editor(auto, R.id.delay_time_row, AutoTalkDelayTimeActivity.class);
		EditText seconds = (EditText) delay.get().findViewById(R.id.delay_time_view);
		seconds.setText("");
		// A letter key and a minus key are both dropped, leaving the field empty, so it takes
		// digits only and cannot hold a negative number.
		seconds.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		seconds.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MINUS));
		assertEquals("", seconds.getText().toString());
		// Empty seconds are refused as well: the editor stays open, though no toast is checked
		// here.
		delay.get().findViewById(R.id.confirm_button).performClick();
		assertFalse(delay.get().isFinishing());
		// Values are clamped as they are typed, to a range of 1 to 600. For example, 0 becomes 1,
		// 700 becomes 600, and the leading zeros of 007 are stripped to give 7.
		seconds.setText("0");
		assertEquals("1", seconds.getText().toString());
		seconds.setText("700");
		assertEquals("600", seconds.getText().toString());
		seconds.setText("007");
		assertEquals("7", seconds.getText().toString());

		ActivityController<AutoTalkNumberActivity> count = editor(auto, R.id.number_row, AutoTalkNumberActivity.class);
		EditText times = (EditText) count.get().findViewById(R.id.number_view);
		// The reply count field keeps the same range of 1 to 600 and clamps both ends the same
		// way.
		times.setText("0");
		assertEquals("1", times.getText().toString());
		times.setText("601");
		assertEquals("600", times.getText().toString());
	}

	@Test
	public void aSwitchTheServerRefusesFlipsBack() {
		AutomaticResponseActivity auto = autoReplyOf(settingsOf("alice", "alice123"));
		ImageView replySwitch = (ImageView) auto.findViewById(R.id.reply_switch);
		View replyRows = auto.findViewById(R.id.reply_on_layout);
		// The reply rows are visible at first, which means alice's auto reply starts out enabled.
		assertTrue(replyRows.isShown());
		// With the server stopped, the save request that the switch sends cannot succeed.
		session.server.stop();
		replySwitch.performClick();
		// The switch hides the rows at once, before any answer. The failure toast then brings them
		// back, and the stored flag stays "1".
		assertFalse(replyRows.isShown());
		waitFor(() -> auto.getString(R.string.operation_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(replyRows.isShown());
		assertEquals("1", session.app.secondaryConfigHelper.getEnableAutoResponse());
	}

	@Test
	public void theSwitchesAreSavedAndShownAgainAfterARestart() throws Exception {
		// There are six boxes, and index 4 is setautoreply, which is why was[4] is compared with
		// flagBoolean below.
		int[] switches = { R.id.setacceptmessage, R.id.setquakealert, R.id.setsoundalert, R.id.setautologin,
				R.id.setautoreply, R.id.setshowvisitor };
		// A visitor browses before the login, so the poll shows that visitor's entry, and turning
		// show visitors off has something to remove.
		session.visitorBrowses("8001", "Vera");
		LiveSettingActivity page = settingsOf("alice", "alice123");
		assertTrue(polled().contains("tp=\"803\""));
		boolean[] was = new boolean[switches.length];
		for (int i = 0; i < switches.length; i++) {
			CheckBox box = (CheckBox) page.findViewById(switches[i]);
			was[i] = box.isChecked();
			// Each click flips the box, and the old state is kept in was, so the check after the
			// restart needs no knowledge of the defaults.
			box.performClick();
		}
		// show visitors off reaches the server (365): the browsing visitor is left out
		waitFor(() -> !polled().contains("tp=\"803\""));

		// Closing the screens and logging in again rebuilds the page, so every box must be
		// restored from saved state rather than from memory.
		session.closeScreens();
		page = settingsOf("alice", "alice123");
		for (int i = 0; i < switches.length; i++) {
			assertEquals(!was[i], ((CheckBox) page.findViewById(switches[i])).isChecked());
		}
		// A null flagBoolean counts as false. For example, if auto reply was on, was[4] is true,
		// and the flag must now be false.
		assertEquals(!was[4], session.app.flagBoolean != null && session.app.flagBoolean);
		assertFalse("no setting may set the device's bind flag", TokenPreferences.isBind(page));
	}

	/** The screen the settings group shows now. */
	private Activity current() {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Reads the main screen's title bar, which the tests expect to name the screen the group
	 * shows.
	 */
	private String title() {
		return ((TextView) session.main.get().findViewById(R.id.main_title)).getText().toString();
	}

	/**
	 * The main screen's action button, whose meaning depends on the shown screen: save, add,
	 * submit or list edit.
	 */
	private Button headerButton() {
		return (Button) session.main.get().findViewById(R.id.action_btn);
	}

	@Test
	public void theWelcomeAndTheTimedReplyReachAChattingVisitor() throws Exception {
		AutomaticResponseActivity auto = autoReplyOf(settingsOf("alice", "alice123"));
		// A delay of 1, the smallest value the field allows, so the timed reply follows the
		// visitor's message soon after.
		confirm(editor(auto, R.id.delay_time_row, AutoTalkDelayTimeActivity.class), R.id.delay_time_view, "1");
		confirm(editor(auto, R.id.welcome_content_row, AutoWelcomeContentActivity.class), R.id.input_view, "Hi, I am Alice");
		waitFor(() -> polled().contains("WelcomeContent=\"Hi, I am Alice\""));
		// The visitor asks for a chat only after the welcome has been seen saved on the server.
		OperatorSession.Visitor vera = session.visitorAsks("8001", "Vera");
		// A non-empty appRecords shows the request reached the app, and its first record gives the
		// visitorId used in the cmd=308 call.
		waitFor(() -> !session.app.appRecords.isEmpty());
		// the operator takes the chat, as the visitor tab does
		assertEquals("1", NetworkUtils.httpGet(session.app.getLoginUrl() + "/OperatorServer?cmd=308&visitorID="
				+ session.app.appRecords.get(0).visitorId, session.app));
		vera.hears("Hi, I am Alice");
		vera.says("Anyone there?");
		// No reply text is set in this test, so the timed reply the visitor expects is the app's
		// auto_talk_default_content.
		vera.hears(auto.getString(R.string.auto_talk_default_content));
	}

	@Test
	public void theOlderAutoReplyEditorSavesItsSwitch() {
		settingsOf("alice", "alice123");
		// no settings row opens it: the group shows it as it shows its other screens
		group.showActivity("AutoActivity", AutoActivity.class);
		AutoActivity older = (AutoActivity) current();
		((Spinner) older.findViewById(R.id.keySwitch)).setSelection(1);
		((EditText) older.findViewById(R.id.timeAfterCloseDialog)).setText("60");
		((EditText) older.findViewById(R.id.timeRepetitionTimes)).setText("3");
		// On this screen the header button saves. Selection 1 of the keySwitch spinner comes out
		// as EnableAutoResponse "1" in configHelper.
		headerButton().performClick();
		assertEquals("1", session.app.configHelper.getEnableAutoResponse());
	}

	@Test
	public void quickRepliesAreListedAddedAndChanged() {
		settingsOf("alice", "alice123");
		// no settings row opens them: the group shows them as it shows its other screens
		group.showActivity("SetReplyActivity", SetReplyActivity.class);
		SetReplyActivity replies = (SetReplyActivity) current();
		ListView texts = (ListView) replies.findViewById(R.id.text_list_view);
		ListView links = (ListView) replies.findViewById(R.id.url_list_view);

		// With the texts tab shown, the header button opens the editor to add a text reply.
		headerButton().performClick();
		ModifyReplyActivity add = edit(ModifyReplyActivity.class);
		// Both blank text and 31 characters are refused, so an accepted text reply is non-blank
		// and at most 30 characters long.
		String[][] refused = { { "   ", "hint_empty_text_reply" }, { "x".repeat(31), "hint_empty_text_reply" } };
		for (String[] entry : refused) {
			((EditText) add.findViewById(R.id.text_edt)).setText(entry[0]);
			add.findViewById(R.id.action_btn).performClick();
			assertFalse(entry[0], add.isFinishing());
		}
		((EditText) add.findViewById(R.id.text_edt)).setText("Thanks for waiting");
		add.findViewById(R.id.action_btn).performClick();
		assertTrue(add.isFinishing());
		// The new entry is expected only after the list screen has been covered and shown again.
		session.coverAndReturn();
		assertEquals("Thanks for waiting", texts.getAdapter().getItem(0));

		// Clicking a row opens the same editor filled with that row's text. Saving it changes the
		// row in place, so the count stays 1.
		shadowOf(texts).performItemClick(0);
		ModifyReplyActivity change = edit(ModifyReplyActivity.class);
		EditText text = (EditText) change.findViewById(R.id.text_edt);
		assertEquals("Thanks for waiting", text.getText().toString());
		text.setText("Thank you for waiting");
		change.findViewById(R.id.action_btn).performClick();
		session.coverAndReturn();
		assertEquals(1, texts.getAdapter().getCount());
		assertEquals("Thank you for waiting", texts.getAdapter().getItem(0));

		// After switching to the links tab, the header button adds a link, whose editor has title
		// and content fields.
		replies.findViewById(R.id.url_tab_btn).performClick();
		headerButton().performClick();
		ModifyReplyActivity link = edit(ModifyReplyActivity.class);
		((EditText) link.findViewById(R.id.title_edt)).setText("Prices");
		((EditText) link.findViewById(R.id.content_edt)).setText("no link");
		link.findViewById(R.id.action_btn).performClick();
		assertEquals(link.getString(R.string.hint_invalid_link), ShadowToast.getTextOfLatestToast());
		((EditText) link.findViewById(R.id.content_edt)).setText("www.example.com");
		link.findViewById(R.id.action_btn).performClick();
		assertTrue(link.isFinishing());
		session.coverAndReturn();
		assertEquals("www.example.com", ((UrlItem) links.getAdapter().getItem(0)).getUrl());

		// saved: the screen made anew reads them back
		group.showActivity("SetReplyActivity", SetReplyActivity.class);
		assertEquals("Thank you for waiting", ((ListView) current().findViewById(R.id.text_list_view)).getAdapter().getItem(0));
		assertEquals(1, ((ListView) current().findViewById(R.id.url_list_view)).getAdapter().getCount());
	}

	/** The screen the last click started, made from its intent. */
	private <T extends Activity> T edit(Class<T> screen) {
		// No result is passed back here, unlike in editor. The list screen picks up the change
		// after coverAndReturn.
		return Robolectric.buildActivity(screen, OperatorSession.started(screen)).setup().get();
	}

	@Test
	public void passwordChangeChecksTheFormThenTheOldPassword() {
		LiveSettingActivity page = settingsOf("alice", "alice123");
		page.findViewById(R.id.change_password).performClick();
		ChangePasswordActivity form = (ChangePasswordActivity) current();
		assertEquals(page.getString(R.string.change_password_simple), title());
		// The tries run in order on one form: a new password that is too short, a new one equal to
		// the old, a wrong old password, then a valid change.
		String[][] tries = { { "alice123", "abc", "bq5qj26fvkbasiscvflm" }, { "alice123", "alice123", "oldEqualsNewPassword" },
				{ "wrong123", "newpass99", "old_password_wrong" }, { "alice123", "newpass99", "change_password_success" } };
		for (String[] attempt : tries) {
			((EditText) form.findViewById(R.id.old_password_input)).setText(attempt[0]);
			((EditText) form.findViewById(R.id.new_password_input)).setText(attempt[1]);
			headerButton().performClick();
			// The third column holds string resource names, which are resolved here, so each toast
			// is compared with localized text.
			String expected = form.getString(form.getResources().getIdentifier(attempt[2], "string", form.getPackageName()));
			waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
		}
		// The stored password is empty after a successful change.
		assertEquals("", TokenPreferences.getPwd(form));
		session.closeScreens();
		// Logging in with the new password must work, which shows the server kept the change.
		session.loginAs("8001", "alice", "newpass99");
	}

	@Test
	public void manageAccountsListsDeletesAndLogsOut() throws Exception {
		// Bob logs in and out first, so two accounts are stored when alice opens the list.
		session.loginAs("8001", "bob", "bob12345");
		session.closeScreens();
		LiveSettingActivity page = settingsOf("alice", "alice123");
		page.findViewById(R.id.setmanageaccount).performClick();
		ManageAccountActivity accounts = (ManageAccountActivity) current();
		ListView list = (ListView) accounts.findViewById(R.id.list_manage_account);
		// populateItems lays out the list's rows, so they can be counted and searched for text.
		shadowOf(list).populateItems();
		assertEquals(2, list.getAdapter().getCount());

		// Pressed before the row is searched, so the row's toggle and its change-or-delete button
		// are used in the state this button sets.
		headerButton().performClick();
		shadowOf(list).populateItems();
		View bob = shadowOf(list).findItemContainingText("bob");
		bob.findViewById(R.id.account_item_toggle).performClick();
		bob.findViewById(R.id.change_or_delete_button).performClick();
		assertEquals(accounts.getString(R.string.delete_account_text),
				((TextView) OperatorSession.shown(R.id.manage_confirm_text)).getText().toString());
		OperatorSession.shown(R.id.confirm_button).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, session.app.accounts.size());
		assertEquals("alice", session.app.accounts.get(0).getLoginID());
		// alice, who moved up to bob's place, stays the account that a setting changes
		((CheckBox) page.findViewById(R.id.setquakealert)).toggle();
		assertEquals(session.app.isQuakeAlert(), session.app.accounts.get(0).getIsQuakeAlter());

		accounts.findViewById(R.id.layoutAccount).performClick();
		View confirm = OperatorSession.shown(R.id.confirm_button);
		// The confirm click that logs out goes through refuseExit.
		OperatorSession.refuseExit(confirm::performClick);
		// After logout the server reports "3" as the service status for "8001".
		assertEquals("3", OperatorSession.serviceStatus(session.server, "8001"));
		assertTrue(session.main.get().isFinishing());
		// This is com.dorvedor.ui.MainActivity, a different class from the MainActivity that
		// loginAs returns in this package.
		Intent home = OperatorSession.started(com.dorvedor.ui.MainActivity.class);
		assertTrue(home.getBooleanExtra("exitLogin", false));
	}

	@Test
	public void aboutAndHelpOpenInTheGroupAndBackReturnsToTheSettings() {
		LiveSettingActivity page = settingsOf("alice", "alice123");
		page.findViewById(R.id.setliveabout).performClick();
		assertEquals(page.getString(R.string.setting_title_liveabout), title());
		String version = ((TextView) current().findViewById(R.id.version_text)).getText().toString();
		// Only the end of the version text is checked, so a label before "V1.0" is allowed.
		assertTrue(version, version.endsWith("V1.0"));
		back();
		assertTrue(current() instanceof LiveSettingActivity);
		assertEquals(page.getString(R.string.setting), title());

		current().findViewById(R.id.setoperatehelp).performClick();
		assertTrue(current() instanceof LiveOperateHelp);
		assertEquals(page.getString(R.string.setting_help_description), title());
	}

	/**
	 * Sends both the down and the up event to the group rather than to the shown screen, so the
	 * group's own key handling decides what back does.
	 */
	private void back() {
		group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		group.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void feedbackLoadsTheOperatorsPageAndBackStepsThroughItsHistory() throws Exception {
		settingsOf("alice", "alice123").findViewById(R.id.setfeedbacksuggest).performClick();
		FeedbackSuggestActivity feedback = (FeedbackSuggestActivity) current();
		String url = shadowOf(feedback.getWebView()).getLastLoadedUrl();
		// The feedback page is pageno=3, with the session cookie value as jsessionid; TabPagesTest
		// builds pages 1 and 2 the same way.
		assertEquals(session.app.getLoginUrl() + "/OperatorManagerServer?cmd=415&pageno=3&jsessionid="
				+ session.app.cookie.getValue(), url);
		assertTrue(OperatorSession.fetch(url).contains("Feedback"));
		// The shadow WebView keeps no real history, so the history is set by hand. With canGoBack
		// true, back calls goBack once; with it false, back leaves the feedback screen.
		shadowOf(feedback.getWebView()).setCanGoBack(true);
		back();
		assertEquals(1, shadowOf(feedback.getWebView()).getGoBackInvocations());
		shadowOf(feedback.getWebView()).setCanGoBack(false);
		back();
		assertTrue(current() instanceof LiveSettingActivity);
	}

	@Test
	public void theFaqUpdateCheckIsAnswered() {
		LiveSettingActivity page = settingsOf("alice", "alice123");
		page.findViewById(R.id.update_faq).performClick();
		// With the server up, the check answers faq_updatehavetips. Once the server is stopped,
		// the same click answers faq_updatenotips.
		waitFor(() -> page.getString(R.string.faq_updatehavetips).equals(ShadowToast.getTextOfLatestToast()));
		session.server.stop();
		page.findViewById(R.id.update_faq).performClick();
		waitFor(() -> page.getString(R.string.faq_updatenotips).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theChatWithUsRowOpensTheVisitorSdksChat() {
		settingsOf("alice", "alice123").findViewById(R.id.setgetsuggest).performClick();
		Intent chat = OperatorSession.started(LIVChatActivity.class);
		// The chat is started with an empty operatorId, and the screen built from that intent
		// still opens and stays open.
		assertEquals("", chat.getStringExtra("operatorId"));
		assertFalse(Robolectric.buildActivity(LIVChatActivity.class, chat).setup().get().isFinishing());
	}
}
