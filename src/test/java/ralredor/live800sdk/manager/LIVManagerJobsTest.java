/*
 * Runs each LIVManager job end to end through the SDK's own database, services and listeners
 * against an in-process ChatServer, with the operator played by SdkHost over plain HTTP. A typical
 * test calls host.chat, which logs the operator in, connects a visitor, accepts it and waits until
 * the conversation has a message id. It then calls the SDK with a recording listener and waits on
 * host.events or host.received. Results are checked three ways: what the listeners recorded, what
 * the operator's polls return through operatorSees, and what history() reads back from the
 * database.
 */
package ralredor.live800sdk.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralredor.live800sdk.manager.SdkHost.await;
import static ralredor.live800sdk.manager.SdkHost.find;
import static ralredor.live800sdk.manager.SdkHost.history;
import static ralredor.live800sdk.manager.SdkHost.message;
import static ralredor.live800sdk.manager.SdkHost.visitor;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import ralredor.live800sdk.config.LIVConstant;
import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVConversationBean;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.bean.LIVUserInfoBean;
import ralredor.live800sdk.db.dao.LIVDataForDB;
import ralredor.live800sdk.db.dao.LIVDataManager;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVDelateListener;
import ralredor.live800sdk.listener.LIVEvaluateListener;
import ralredor.live800sdk.listener.LIVToChatServiceListener;
import ralredor.live800sdk.message.chat.LIVChatEndMessage;
import ralredor.live800sdk.message.chat.LIVChatImageMessage;
import ralredor.live800sdk.message.chat.LIVChatLocationMessage;
import ralredor.live800sdk.message.chat.LIVChatSystemMessage;
import ralredor.live800sdk.message.chat.LIVChatTextMessage;
import ralredor.live800sdk.message.chat.LIVChatVideoMessage;
import ralredor.live800sdk.message.chat.LIVChatVoiceMessage;
import ralredor.live800sdk.message.chat.LIVchatFileMessage;
import ralredor.live800sdk.message.robot.LIVRobotTextMessage;
import ralredor.live800sdk.request.LIVUserInfo;
import ralredor.ui.service.ChatService;

/** LIVManager's jobs, each through the SDK's own classes, its database and services, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LIVManagerJobsTest {
	SdkHost host;
	/**
	 * One singleton for every test; the state each test needs is rebuilt by SdkHost in setUp.
	 */
	final LIVManager sdk = LIVManager.getInstance();

	@Before
	public void setUp() {
		host = new SdkHost();
	}

	@After
	public void tearDown() {
		host.close();
	}

	/**
	 * Returns the first match in history(), which holds the 10 newest stored messages oldest
	 * first. With several messages of a type it gives the oldest of those ten, and it gives null
	 * when none matches.
	 */
	LIVMessage stored(Class<?> type) {
		for (LIVMessage m : history())
			if (type.isInstance(m.getMessageContent()))
				return m;
		return null;
	}

	@Test
	public void initAtApplicationStart_bindsThePollingServiceStartsChatServiceAndListens() {
		// LiveApplication.onCreate ran init before the test.
		assertSame(host.app, LIVChaterData.getInstance().getContext());
		boolean started = false;
		// Each loop ORs into its flag, so one matching started service, bound connection or
		// registered action is enough.
		for (Intent i : shadowOf(host.app).getAllStartedServices())
			started |= i.getComponent().getClassName().equals(ChatService.class.getName());
		assertTrue(started);
		boolean bound = false;
		for (ServiceConnection c : shadowOf(host.app).getBoundServiceConnections())
			bound |= c instanceof LIVManager$MyServiceConnection;
		assertTrue(bound);
		boolean listening = false;
		for (ShadowApplication.Wrapper w : shadowOf(host.app).getRegisteredReceivers())
			listening |= w.getIntentFilter().hasAction("com.live800sdk.manager");
		assertTrue(listening);
	}

	@Test
	public void connectAnonymousVisitor_keepsOneAccountAndItsToken() throws Exception {
		host.login("alice", "alice123");
		// An empty LIVUserInfo connects anonymously; the SDK makes up a 32-character account for
		// it.
		host.connect(new LIVUserInfo());
		LIVUserInfoBean user = LIVDataForDB.getInstance().getUserInfoBean();
		String token = LIVChaterData.getInstance().getLIVConnectResponse().getContent().getToken();
		assertEquals(32, user.getUserAccount().length());
		assertEquals(token, LIVDataManager.getToken(host.app, user));

		// A second anonymous connect keeps the same account and token, so the anonymous identity
		// is stored and not made again.
		host.connect(new LIVUserInfo());
		assertEquals(user.getUserAccount(), LIVDataForDB.getInstance().getUserInfoBean().getUserAccount());
		assertEquals(token, LIVChaterData.getInstance().getLIVConnectResponse().getContent().getToken());
	}

	@Test
	public void connectNamedVisitor_storesTheTokenAndIsKnownNextTime() throws Exception {
		host.login("alice", "alice123");
		host.connect(visitor("named-1", "Nora"));
		String token = LIVChaterData.getInstance().getLIVConnectResponse().getContent().getToken();
		assertEquals(token, LIVDataManager.getToken(host.app, LIVDataForDB.getInstance().getUserInfoBean()));
		// The operator's poll carries the visitor's name in the vna attribute.
		host.operatorSees("vna=\"Nora\"");

		host.connect(visitor("named-1", "Nora"));
		assertEquals(token, LIVChaterData.getInstance().getLIVConnectResponse().getContent().getToken());
	}

	@Test
	public void chatWithAnOperator_beginsAndCarriesTextBothWays() throws Exception {
		String vid = host.chat("chat-1");
		LIVConversationBean conversation = LIVDataForDB.getInstance().getConversationBean();
		// Mode 0 marks an operator chat; the robot test below expects 1.
		assertEquals(0, conversation.getCsMode());
		assertTrue(sdk.isChatting());
		// mid must equal the conversation's msgId with every non-digit stripped; for example, a
		// msgId "ab12c3" is expected as mid="123".
		host.operatorSees(Pattern.compile("tp=\"802\"[^>]* mid=\"" + conversation.getMsgId().replaceAll("\\D", "") + "\""));

		sdk.sendMessage(message(new LIVChatTextMessage("Where is my parcel?")), host.sent());
		host.awaitEvent("sent");
		host.operatorSees("Where is my parcel?");
		host.say(vid, "It left today.");
		await("the operator's answer", () -> history().stream().anyMatch(m -> m.getMessageContent() instanceof LIVChatTextMessage
				&& ((LIVChatTextMessage) m.getMessageContent()).getContent().equals("It left today.")));
		// The first stored text is the visitor's own line, stored before the operator's answer, so
		// it must be sent (status 1) and marked as sent by this side.
		assertEquals(1, stored(LIVChatTextMessage.class).getSendOrReceivedStatus());
		assertTrue(stored(LIVChatTextMessage.class).isMeSend());
		assertNotNull(stored(LIVChatSystemMessage.class));
	}

	@Test
	public void sendAndReceiveImages() throws Exception {
		String vid = host.chat("image-1");
		byte[] png = SdkHost.png();
		File photo = host.file("photo.png", png);
		sdk.sendMediaMessage(message(new LIVChatImageMessage(photo.getPath())), host.sentMedia());
		host.awaitEvent("sent");
		Pattern link = Pattern.compile("<img src=\"(http[^\"]+\\.png)\"");
		Matcher url = link.matcher(host.operatorSees(link));
		// find() is bound to succeed: operatorSees returned only once this same pattern matched.
		url.find();
		// The linked URL must serve exactly the uploaded bytes.
		assertArrayEquals(png, SdkHost.fetch(url.group(1)));
		assertFalse(((LIVChatImageMessage) stored(LIVChatImageMessage.class).getMessageContent()).getMediaId().isEmpty());

		host.sendFile(vid, "shelf.png", png);
		// ChatService downloads a received image and stores its path.
		await("the received image downloaded", () -> history().stream().anyMatch(m -> !m.isMeSend()
				&& m.getMessageContent() instanceof LIVChatImageMessage && m.getSendOrReceivedStatus() == 1));
		// Checks every received image, not just the first, against the bytes the operator sent.
		for (LIVMessage m : history())
			if (!m.isMeSend() && m.getMessageContent() instanceof LIVChatImageMessage)
				SdkHost.assertFileHolds(png, ((LIVChatImageMessage) m.getMessageContent()).getFilePath());
	}

	@Test
	public void sendVoice() throws Exception {
		host.chat("voice-1");
		// ISO-8859-1 turns each character into one byte, so the file starts with the AMR header
		// bytes.
		File amr = host.file("note.amr", "#!AMR\n voice".getBytes(StandardCharsets.ISO_8859_1));
		sdk.sendMediaMessage(message(new LIVChatVoiceMessage(amr.getPath(), 3)), host.sentMedia());
		host.awaitEvent("sent");
		host.operatorSees(Pattern.compile("tp=\"835\"[^>]* ftp=\"voice\""));
		assertEquals(1, stored(LIVChatVoiceMessage.class).getSendOrReceivedStatus());
	}

	@Test
	public void sendVideo() throws Exception {
		host.chat("video-1");
		LIVChatVideoMessage video = new LIVChatVideoMessage(host.file("clip.mp4", "video".getBytes()).getPath(),
				host.file("clip.png", SdkHost.png()).getPath());
		video.setDuration("4");
		sdk.sendMediaMessage(message(video), host.sentMedia());
		host.awaitEvent("sent");
		host.operatorSees(Pattern.compile("tp=\"835\"[^>]* ftp=\"video\""));
		LIVChatVideoMessage sent = (LIVChatVideoMessage) stored(LIVChatVideoMessage.class).getMessageContent();
		assertFalse(sent.getThumbMediaId().isEmpty());
		// The video and its thumbnail are uploaded separately and get different media ids.
		assertFalse(sent.getMediaId().equals(sent.getThumbMediaId()));
	}

	@Test
	public void sendAndReceiveFiles() throws Exception {
		String vid = host.chat("file-1");
		LIVchatFileMessage file = new LIVchatFileMessage();
		file.setName("invoice.pdf");
		file.setFilePath(host.file("invoice.pdf", "%PDF-1.4 invoice".getBytes()).getPath());
		sdk.sendMediaMessage(message(file), host.sentMedia());
		host.awaitEvent("sent");
		host.operatorSees(Pattern.compile("tp=\"835\"[^>]* fna=\"invoice.pdf\"[^>]* ftp=\"file\""));
		assertFalse(((LIVchatFileMessage) stored(LIVchatFileMessage.class).getMessageContent()).getMediaId().isEmpty());

		byte[] text = "opening hours: 9-18".getBytes(StandardCharsets.UTF_8);
		host.sendFile(vid, "hours.txt", text);
		LIVchatFileMessage got = host.awaitReceived(LIVchatFileMessage.class);
		assertEquals("hours.txt", got.getName());
		// getMediaFile takes the LIVMessage wrapper, which find pulls from the same received list
		// that awaitReceived returned the content of.
		LIVMessage received = find(host.received, LIVchatFileMessage.class);
		sdk.getMediaFile(received, host.downloaded(), host.app);
		host.awaitEvent("downloaded");
		// got is read after the download, so the SDK set the path on that same content object.
		SdkHost.assertFileHolds(text, got.getFilePath());
		assertTrue(got.getFilePath().endsWith(".txt"));
		// The newest stored message carries the same path, so the download also updated the
		// database row.
		assertEquals(got.getFilePath(), ((LIVchatFileMessage) history().get(history().size() - 1).getMessageContent()).getFilePath());
	}

	@Test
	public void sendLocation() throws Exception {
		host.chat("location-1");
		// With a label and no map image, the coordinates go as they are (LIVSender picks by label).
		sdk.sendMessage(message(new LIVChatLocationMessage(121.47, 31.23, 17, "Central Station")), host.sent());
		host.awaitEvent("sent");
		// The order flips in the text: the constructor's second number, 31.23, comes before its
		// first, 121.47.
		host.operatorSees("[location] Central Station 31.23,121.47");
		assertEquals("Central Station", ((LIVChatLocationMessage) stored(LIVChatLocationMessage.class).getMessageContent()).getLabel());
	}

	@Test
	public void visitorEndsTheChat() throws Exception {
		String vid = host.chat("end-1");
		sdk.closeChatting(host.closed());
		host.awaitEvent("closed");
		// The operator sees the close with the visitor's id and ptp="0" before the visitor side
		// gets its end message.
		host.operatorSees(Pattern.compile("tp=\"806\"[^>]* id=\"" + vid + "\" ptp=\"0\""));
		host.awaitReceived(LIVChatEndMessage.class);
		assertFalse(sdk.isChatting());
	}

	@Test
	public void operatorEndsTheChat() throws Exception {
		String vid = host.chat("end-2");
		assertEquals("1", host.operator("cmd=309&visitorID=" + vid));
		host.awaitReceived(LIVChatEndMessage.class);
		assertFalse(sdk.isChatting());
	}

	@Test
	public void robotAnswersAndHandsOverToAnOperator() throws Exception {
		// No operator on duty: the robot serves.
		host.connect(visitor("robot-1", "Rita"));
		// No operator has logged in yet in this test, so the conversation opens in mode 1.
		assertEquals(1, LIVDataForDB.getInstance().getConversationBean().getCsMode());
		assertTrue(host.awaitReceived(LIVRobotTextMessage.class).getContent().startsWith("Hello, I am the shop assistant"));
		// Cleared so the next awaitReceived returns the robot's reply and not its greeting, since
		// it returns the first match.
		host.received.clear();
		sdk.sendMessage(message(new LIVRobotTextMessage("How many days does delivery take?")), host.sent());
		assertEquals("Orders are delivered within three working days; shipping is free above 50.",
				host.awaitReceived(LIVRobotTextMessage.class).getContent());

		sdk.robotServiceToChatService(new LIVToChatServiceListener() {
			public void onToChatServiceSuccess() {
				host.events.add("switched");
			}

			public void onToChatServiceErorr(LIVError reason) {
				host.events.add("error " + SdkHost.code(reason));
			}
		});
		host.awaitEvent("switched");
		// Only after the switch does an operator log in and accept. The wait for a message id
		// shows the operator chat has begun, and mode 0 confirms it.
		host.login("bob", "bob12345");
		String vid = host.acceptVisitor();
		await("chatting with bob", () -> !TextUtils.isEmpty(LIVDataForDB.getInstance().getConversationBean().getMsgId()));
		assertEquals(0, LIVDataForDB.getInstance().getConversationBean().getCsMode());
		host.say(vid, "Bob here.");
		assertEquals("Bob here.", host.awaitReceived(LIVChatTextMessage.class).getContent());
	}

	/** The visitor sends a line, the operator ends, the visitor rates. */
	String finishedChat(String userId) throws Exception {
		// The chat ends from the operator's side after one sent line. The returned msgId is what
		// the web survey address needs as imsgid.
		String vid = host.chat(userId);
		sdk.sendMessage(message(new LIVChatTextMessage("Thanks!")), host.sent());
		host.awaitEvent("sent");
		host.operator("cmd=309&visitorID=" + vid);
		host.awaitReceived(LIVChatEndMessage.class);
		return LIVDataForDB.getInstance().getConversationBean().getMsgId();
	}

	@Test
	public void evaluateAFinishedChat_fromTheList() throws Exception {
		finishedChat("rate-1");
		// Five choices are offered; the first one's value reaches the operator as "Very satisfied"
		// together with the comment.
		assertEquals(5, sdk.getEvaluate().size());
		sdk.evaluate(sdk.getEvaluate().get(0).getValue(), "quick help", new LIVEvaluateListener() {
			public void onEvaluateSuccess() {
				host.events.add("rated");
			}

			public void onEvaluateError(LIVError reason) {
				host.events.add("error " + SdkHost.code(reason));
			}
		});
		host.awaitEvent("rated");
		host.operatorSees("rated the chat: Very satisfied - quick help");
	}

	@Test
	public void evaluateAFinishedChat_onTheWebSurvey() throws Exception {
		String msgId = finishedChat("rate-2");
		assertTrue(sdk.isWebEvaluate());
		// The address EvaluateWebActivity opens.
		String page = SdkHost.read((HttpURLConnection) new URL(LIVChaterData.getInstance().getLIVConnectResponse()
				.getContent().getUrl() + "&imsgid=" + msgId + "&syslanguage=en&isClose=isClose&os=Android").openConnection());
		// The link labelled Satisfied is taken from the survey page's HTML. &amp; is turned back
		// into & before the link is requested from the SDK host.
		Matcher choice = Pattern.compile("href=\"([^\"]+)\">Satisfied<").matcher(page);
		assertTrue(page, choice.find());
		SdkHost.read((HttpURLConnection) new URL(host.server.sdkHost() + choice.group(1).replace("&amp;", "&")).openConnection());
		host.operatorSees("rated the chat: Satisfied");
	}

	@Test
	public void pullOlderMessages_tenAtATime() throws Exception {
		host.chat("history-1");
		for (int i = 1; i <= 11; i++)
			sdk.sendMessage(message(new LIVChatTextMessage("line " + i)), host.sent());
		// Sends finish in the background, so the test waits for all 11 "sent" events before
		// reading the database.
		await("11 lines sent", () -> host.events.stream().filter("sent"::equals).count() == 11);
		List<LIVMessage> newest = sdk.pullMessage(host.app, 0, null);
		assertEquals(10, newest.size());
		assertEquals("line 2", ((LIVChatTextMessage) newest.get(0).getMessageContent()).getContent());
		assertEquals("line 11", ((LIVChatTextMessage) newest.get(9).getMessageContent()).getContent());
		List<LIVMessage> older = sdk.pullMessage(host.app, newest.get(0).getId(), null);
		assertEquals(2, older.size());
		assertTrue(older.get(0).getMessageContent() instanceof LIVChatSystemMessage);
		assertEquals("line 1", ((LIVChatTextMessage) older.get(1).getMessageContent()).getContent());
	}

	LIVDelateListener deleted() {
		return new LIVDelateListener() {
			public void onSuccess() {
				host.events.add("deleted");
			}

			public void onError() {
				host.events.add("delete failed");
			}
		};
	}

	@Test
	public void deleteHistoryOfAUser() throws Exception {
		host.chat("delete-1");
		sdk.sendMessage(message(new LIVChatTextMessage("forget me")), host.sent());
		host.awaitEvent("sent");
		assertFalse(history().isEmpty());
		sdk.deleteMessageForUser(host.app, "delete-1", deleted());
		host.awaitEvent("deleted");
		assertTrue(history().isEmpty());
	}

	@Test
	public void deleteHistoryOfTheAnonymousVisitor() throws Exception {
		// An empty user id gives the anonymous visitor, whose history deleteMessageForAnonymous
		// then clears.
		host.chat("");
		sdk.sendMessage(message(new LIVChatTextMessage("forget me too")), host.sent());
		host.awaitEvent("sent");
		assertFalse(history().isEmpty());
		sdk.deleteMessageForAnonymous(deleted());
		host.awaitEvent("deleted");
		assertTrue(history().isEmpty());
	}

	@Test
	public void switchUser_showsThatUsersHistory() throws Exception {
		host.chat("switch-1");
		sdk.sendMessage(message(new LIVChatTextMessage("from the first")), host.sent());
		host.awaitEvent("sent");
		// Cleared so the second awaitEvent waits for the second send, not the earlier "sent".
		host.events.clear();
		host.connect(visitor("switch-2", "Sam"));
		sdk.sendMessage(message(new LIVChatTextMessage("from the second")), host.sent());
		host.awaitEvent("sent");

		// switchUser changes the current user, and history() follows it: each account sees only
		// its own single text.
		sdk.switchUser("switch-1");
		assertEquals("switch-1", LIVDataForDB.getInstance().getUserInfoBean().getUserAccount());
		assertEquals("from the first", ((LIVChatTextMessage) stored(LIVChatTextMessage.class).getMessageContent()).getContent());
		sdk.switchUser("switch-2");
		assertEquals("from the second", ((LIVChatTextMessage) stored(LIVChatTextMessage.class).getMessageContent()).getContent());
	}

	@Test
	public void pollingKeepsRunningAcrossErrorsAndStopsWhenTheChatEnds() throws Exception {
		String vid = host.chat("poll-1");
		int closedPort;
		// The port is released on leaving try, so requests to it are refused: the network-error
		// case.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		// A poll comes every 2 s: each window holds at least one.
		LIVConstant.HOST = "http://127.0.0.1:" + closedPort; // no server: network errors
		SdkHost.pass(2500);
		// This page answers, but not with JSON: the parse-error case.
		LIVConstant.HOST = host.server.operatorUrl() + "/live800time.jsp?"; // a reply that is no JSON
		SdkHost.pass(2500);
		LIVConstant.HOST = host.server.sdkHost();
		host.say(vid, "Still there?");
		// The operator's line still arrives, so polling survived both kinds of failure.
		assertEquals("Still there?", host.awaitReceived(LIVChatTextMessage.class).getContent());

		host.operator("cmd=309&visitorID=" + vid);
		host.awaitReceived(LIVChatEndMessage.class);
		// Were it still polling, the stand-in's "no chat" (20043) would end the chat a second time.
		SdkHost.pass(3000);
		// Exactly one end message must be received. A poll still running after the end would bring
		// a second one.
		assertEquals(1, host.received.stream().filter(m -> m.getMessageContent() instanceof LIVChatEndMessage).count());
	}
}
