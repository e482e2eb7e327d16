/*
 * Robolectric tests drive UserActivity through an SdkHost that is built fresh before each test and
 * closed after it. The first test opens a chat as each of the four preset visitors and checks
 * three things: the picked label, the visitor name the operator receives, and that the connect
 * dialog goes away. The second test writes a message as one visitor, deletes that visitor's
 * history and checks that a reopened chat no longer shows it. The third test starts a chat with an
 * empty host and checks the failure text and the state of a video sent afterwards.
 */
package ralredor.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ralredor.live800sdk.manager.SdkHost.await;
import static ralredor.live800sdk.manager.SdkHost.texts;
import static org.robolectric.Shadows.shadowOf;

import java.util.regex.Pattern;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralredor.R;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.message.chat.LIVChatVideoMessage;
import ralredor.live800sdk.manager.SdkHost;

/** The SDK program's start screen: pick a visitor, type host and app key, start the chat; delete history. */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
	/**
	 * Reassigned in setUp, so no test sees another test's host.
	 */
	SdkHost host;

	@Before
	public void setUp() {
		host = new SdkHost();
	}

	@After
	public void tearDown() {
		// JUnit runs this after every test, including a failed one.
		host.close();
	}

	@Test
	public void startChat_asEachPresetVisitorOrTheAnonymousGuest_opensTheChatAndConnects() throws Exception {
		host.login("alice", "alice123");
		// Index i pairs a preset button with names[i], a regex for the name the operator receives,
		// and labels[i], the text expected in the liv_user view.
		int[] presets = { R.id.liv_user0, R.id.liv_user1, R.id.liv_user2, R.id.liv_user3 };
		// The guest goes without its name: the stand-in names it.
		String[] names = { "Visitor \\d+", "user1", "user2", "user3" };
		String[] labels = { "游客", "user1", "user2", "user3" };
		for (int i = 0; i < presets.length; i++) {
			UserActivity user = host.userScreen();
			// Each round opens a new UserActivity and a new chat with the server's host and
			// "8001".
			LIVChatActivity chat = host.startChat(user, presets[i], host.server.sdkHost(), "8001");
			assertTrue(texts(user.findViewById(R.id.liv_user)).contains(labels[i]));
			// For i = 0 this matches, for example, tp="801" ... vna="Visitor 42".
			host.operatorSees(Pattern.compile("tp=\"801\"[^>]* vna=\"" + names[i] + "\""));
			await("connected", () -> !chat.connectDialog.isShowing());
		}
	}

	@Test
	public void deleteHistory_ofThePickedVisitor() throws Exception {
		// The message is written and seen by the operator before the screen closes, so there is
		// history to delete.
		host.chatting(R.id.liv_user3);
		host.type("please forget this");
		host.operatorSees("please forget this");
		host.screen.finish();
		UserActivity user = host.userScreen();
		// The visitor is picked first because delete acts on the picked visitor.
		user.findViewById(R.id.liv_user3).performClick();
		user.findViewById(R.id.delete).performClick();
		await("history deleted", () -> SdkHost.history().isEmpty());
		// Reopening as the same visitor shows whether anything from the deleted history comes
		// back.
		host.screen = host.startChat(user, R.id.liv_user3, host.server.sdkHost(), "8001");
		assertFalse(host.shown().contains("please forget this"));
	}

	@Test
	public void emptyHost_theChatShowsTheFailedConnect() throws Exception {
		host.screen = host.startChat(host.userScreen(), R.id.liv_user2, "", "8001");
		await("the failure shown", () -> host.shown().contains("连接失败"));
		// a video taken then is marked failed, not left waiting to be sent
		host.toolbar().more_iv.performClick();
		host.screen.findViewById(R.id.media_iv).performClick();
		Intent take = new Intent().putExtra("SendVideoManager", host.file("take.mp4", "video".getBytes()).getPath())
				.putExtra("SendVideoManagerThumbnail", host.file("take.png", SdkHost.png()).getPath())
				.putExtra("SendVideoManagerTime", "3");
		// The activity that media_iv started is answered with result code 2 and the take intent,
		// which carries the video path, thumbnail path and time "3".
		shadowOf(host.screen).receiveResult(shadowOf(host.screen).getNextStartedActivityForResult().intent, 2, take);
		LIVMessage video = host.awaitShown(LIVChatVideoMessage.class, true);
		await("marked failed", () -> video.getSendOrReceivedStatus() == 2);
	}
}
