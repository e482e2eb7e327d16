/*
 * Makes LIVManager's connect, send, upload, download and close fail on purpose, and checks the
 * error code each job reports. SdkHost is built before and closed after every test. It runs the
 * ChatServer and records listener calls as strings in host.events, such as "error 19999", which
 * awaitEvent waits for while running the main looper. The SDK takes its server address from the
 * static LIVConstant.HOST, so tests swap it mid-test to send a single call to a dead port.
 */
package ralredor.live800sdk.manager;

import static org.junit.Assert.assertEquals;
import static ralredor.live800sdk.manager.SdkHost.history;
import static ralredor.live800sdk.manager.SdkHost.message;
import static ralredor.live800sdk.manager.SdkHost.visitor;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import ralredor.live800sdk.config.LIVConstant;
import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.message.chat.LIVChatEndMessage;
import ralredor.live800sdk.message.chat.LIVChatImageMessage;
import ralredor.live800sdk.message.chat.LIVChatTextMessage;
import ralredor.live800sdk.message.robot.LIVRobotTextMessage;
import ralredor.live800sdk.response.LIVConnectResponse;

/** The codes LIVManager's jobs report when the network, the file server or the chat fails them. */
@RunWith(RobolectricTestRunner.class)
public class LIVManagerErrorsTest {
	SdkHost host;
	/**
	 * The singleton outlives each test; SdkHost resets its connect flag and receiver listener
	 * around every test.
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

	static String nowhere() throws Exception {
		// Binds a free port and releases it on leaving try, so the URL names a port where nothing
		// listens and connections are refused.
		try (ServerSocket s = new ServerSocket(0)) {
			return "http://127.0.0.1:" + s.getLocalPort();
		}
	}

	@Test
	public void noServer_reports19999_onConnectAndOnSend() throws Exception {
		LIVConstant.HOST = nowhere();
		host.startConnect(visitor("down-1", "Dan"));
		host.awaitEvent("error 19999");

		// Switches back to the real server to set up the chat. The events are then cleared, so the
		// connect error above cannot satisfy the next wait.
		LIVConstant.HOST = host.server.sdkHost();
		host.chat("down-1");
		host.events.clear();
		LIVConstant.HOST = nowhere();
		sdk.sendMessage(message(new LIVChatTextMessage("anyone?")), host.sent());
		host.awaitEvent("error 19999");
		// history() lists oldest first, so its last entry is the failed text, stored with
		// STATUS_ERROR.
		assertEquals(LIVMessage.STATUS_ERROR, history().get(history().size() - 1).getSendOrReceivedStatus());
	}

	@Test
	public void fileServerAnsweringNothing_reports19996() throws Exception {
		host.chat("empty-1");
		HttpServer silent = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		silent.createContext("/", exchange -> {
			// A length of -1 means no body, so the upload gets status 200 with an empty reply.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		silent.start();
		try {
			Gson gson = new Gson();
			// Round-trips the connect response through a Gson tree to replace only
			// content.fileServerUrl, so uploads go to the silent server.
			JsonObject reply = gson.toJsonTree(LIVChaterData.getInstance().getLIVConnectResponse()).getAsJsonObject();
			reply.getAsJsonObject("content").addProperty("fileServerUrl", "http://127.0.0.1:" + silent.getAddress().getPort());
			LIVChaterData.getInstance().setLIVConnectResponse(gson.fromJson(reply, LIVConnectResponse.class));
			sdk.sendMediaMessage(message(new LIVChatImageMessage(host.file("a.png", SdkHost.png()).getPath())),
					host.sentMedia());
			host.awaitEvent("error 19996");
		} finally {
			silent.stop(0);
		}
	}

	@Test
	public void missingFiles_report19997_onUploadAndOnDownload() throws Exception {
		host.chat("io-1");
		// gone.png is never written, so reading it for the upload fails.
		sdk.sendMediaMessage(message(new LIVChatImageMessage(new File(host.app.getCacheDir(), "gone.png").getPath())),
				host.sentMedia());
		host.awaitEvent("error 19997");
		assertEquals(LIVMessage.STATUS_ERROR, history().get(history().size() - 1).getSendOrReceivedStatus());

		host.events.clear();
		LIVChatImageMessage unknown = new LIVChatImageMessage();
		// No upload ever produced this media id. The download fails with the same code as the
		// missing upload file, and the message itself is marked as an error.
		unknown.setMediaId("M404");
		LIVMessage received = new LIVMessage(LIVChaterData.getInstance().getTime(), false, unknown, "LIVChatImageMessage");
		sdk.getMediaFile(received, host.downloaded(), host.app);
		host.awaitEvent("error 19997");
		assertEquals(LIVMessage.STATUS_ERROR, received.getSendOrReceivedStatus());
	}

	@Test
	public void sendingAfterTheChatEnded_reports20043() throws Exception {
		String vid = host.chat("late-1");
		host.operator("cmd=309&visitorID=" + vid);
		// Waits for the end message, so the send below comes only after the chat has ended.
		host.awaitReceived(LIVChatEndMessage.class);
		sdk.sendMessage(message(new LIVChatTextMessage("one more thing")), host.sent());
		host.awaitEvent("error 20043");
	}

	@Test
	public void closingARobotChat_endsTheRobotSession() throws Exception {
		host.connect(visitor("robot-2", "Rex"));
		host.awaitReceived(LIVRobotTextMessage.class);
		sdk.closeChatting(host.closed());
		// Once the robot chat is closed, even a robot message is refused.
		host.awaitEvent("closed");
		sdk.sendMessage(message(new LIVRobotTextMessage("still there?")), host.sent());
		host.awaitEvent("error 20045");
	}
}
