/*
 * Drives the chat screen's back-key close dialog under Robolectric to check three ways a chat can
 * end: leaving the screen, ending it through the web survey, and the operator ending it so the
 * native rating list opens. Each test gets a fresh SdkHost in setUp, which tearDown closes, so no
 * chat carries over between tests. The helpers back() and thank() supply an open close dialog and
 * a visitor line confirmed as sent. The web survey test does the browser's work itself: it fetches
 * the pages and calls the JavaScript bridge by hand.
 */
package ralredor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralredor.live800sdk.manager.SdkHost.await;

import android.app.Dialog;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ralredor.R;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.manager.LIVManager;
import ralredor.live800sdk.manager.SdkHost;
import ralredor.live800sdk.message.chat.LIVChatEndMessage;
import ralredor.live800sdk.message.chat.LIVChatTextMessage;
import ralredor.ui.view.actionbar.ActionbarView;

/** Leaving or ending the chat (CloseViewDialog) and rating it (EvaluateWebActivity, EvaluateActivity). */
@RunWith(RobolectricTestRunner.class)
public class CloseAndEvaluateTest {
	/**
	 * Harness that owns the chat screen and the operator side; it is rebuilt for every test.
	 */
	SdkHost host;

	@Before
	public void setUp() {
		host = new SdkHost();
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** The back key on the chat screen: the close dialog. */
	Dialog back() {
		host.screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The latest dialog ShadowDialog recorded is the one the back key opened. Asserting that
		// it shows makes the later findViewById calls target that dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** The visitor thanks, and the app hears that the line went out. */
	void thank() {
		host.type("Thanks, that helps.");
		LIVMessage line = host.awaitShown(LIVChatTextMessage.class, true);
		// Status 1 is the state the test labels sent. Ending the chat therefore happens only after
		// a visitor line has gone out.
		await("sent", () -> line.getSendOrReceivedStatus() == 1);
	}

	@Test
	public void leave_closesTheScreen_andTheChatGoesOn() throws Exception {
		String vid = host.chatting(R.id.liv_user1);
		back().findViewById(R.id.rlFinishSession).performClick();
		assertTrue(host.screen.isFinishing());
		// The SDK keeps the chat open after the screen finishes, so the operator's next line still
		// arrives and is shown.
		assertTrue(LIVManager.getInstance().isChatting());
		host.say(vid, "Still here when you come back.");
		host.awaitShown(LIVChatTextMessage.class, false);
	}

	@Test
	public void endChat_opensTheWebSurvey_whichRatesIt() throws Exception {
		String vid = host.chatting(R.id.liv_user2);
		thank();
		back().findViewById(R.id.rlLeaveMessage).performClick();
		// The operator side must receive a message that carries this visitor's id in the given
		// attribute layout.
		host.operatorSees(Pattern.compile("tp=\"806\"[^>]* id=\"" + vid + "\" ptp=\"0\""));
		EvaluateWebActivity survey = (EvaluateWebActivity) SdkHost.next(host.screen);
		WebView web = (WebView) survey.findViewById(R.id.webview);
		// The end that the stand-in sends back opens no second survey.
		host.awaitReceived(LIVChatEndMessage.class);
		SdkHost.idle();
		// After the looper idles, the screen has started no further activity.
		assertNull(shadowOf(host.screen).getNextStartedActivity());
		// The browser engine's part: fetch the page, follow the chosen link, run the answer's script call.
		String page = new String(SdkHost.fetch(shadowOf(web).getLastLoadedUrl()), "UTF-8");
		Matcher choice = Pattern.compile("href=\"([^\"]+)\">Satisfied<").matcher(page);
		assertTrue(page, choice.find());
		// The survey link is relative and HTML-escaped, so the host is put in front and each &amp;
		// becomes &. For example, "?a=1&amp;b=2" turns into "?a=1&b=2".
		String link = host.server.sdkHost() + choice.group(1).replace("&amp;", "&");
		// A true return means the client loaded the link into the WebView itself. The next
		// getLastLoadedUrl is therefore the answer page.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		String answer = new String(SdkHost.fetch(shadowOf(web).getLastLoadedUrl()), "UTF-8");
		assertTrue(answer, answer.contains("ExchangeDataObj.evaluateStatus(200, \"rated\")"));
		((EvaluateWebActivity.ExchangeDataObj) shadowOf(web).getJavascriptInterface("ExchangeDataObj")).evaluateStatus(200, "rated");
		SdkHost.idle();
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		assertTrue(survey.isFinishing());
		assertTrue(host.screen.isFinishing());
		host.operatorSees("rated the chat: Satisfied");
	}

	@Test
	public void operatorEnds_theRatingListOpens_andRatesWithAComment() throws Exception {
		// Logs in as a second operator and opens the chat by hand instead of through chatting(),
		// so that this operator can end it.
		host.login("8002", "erin", "erin1234");
		host.screen = host.startChat(host.userScreen(), R.id.liv_user3, host.server.sdkHost(), "8002");
		String vid = host.acceptVisitor();
		await("chatting", () -> LIVManager.getInstance().isChatting());
		thank();
		// An operator-side command naming this visitor. The test then waits until the chat screen
		// starts another activity.
		host.operator("cmd=309&visitorID=" + vid);
		await("the rating screen", () -> shadowOf(host.screen).peekNextStartedActivity() != null);
		EvaluateActivity rating = (EvaluateActivity) SdkHost.next(host.screen);
		ListView choices = (ListView) rating.findViewById(R.id.lv);
		// Picks list position 1. The operator's line later confirms that this is the Satisfied
		// choice.
		choices.performItemClick(null, 1, 1);
		((EditText) rating.findViewById(R.id.et)).setText("quick help");
		// The counter reads 10/200 because "quick help" has 10 characters against the 200 shown as
		// the limit.
		assertTrue(SdkHost.texts(rating.findViewById(R.id.size_tv)).contains("10/200"));
		SdkHost.find(rating.getWindow().getDecorView(), ActionbarView.class).userBtn.performClick();
		host.operatorSees("rated the chat: Satisfied - quick help");
		assertTrue(rating.isFinishing());
		assertTrue(host.screen.isFinishing());
	}
}
