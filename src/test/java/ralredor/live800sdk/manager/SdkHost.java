package ralredor.live800sdk.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import com.dorvedor.utility.NetworkUtils;
import com.google.gson.Gson;

import ralredor.R;
import ralredor.live800sdk.config.LIVConstant;
import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.db.dao.LIVDataForDB;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVCloseChattingListener;
import ralredor.live800sdk.listener.LIVConnecttListener;
import ralredor.live800sdk.listener.LIVMediaFileListener;
import ralredor.live800sdk.listener.LIVSendMediaMessageListener;
import ralredor.live800sdk.listener.LIVSendMessageListener;
import ralredor.live800sdk.message.LIVMessageContent;
import ralredor.live800sdk.receiver.LIVReceiverService;
import ralredor.live800sdk.request.LIVUserInfo;
import ralredor.ui.activity.LIVChatActivity;
import ralredor.ui.activity.UserActivity;
import ralredor.ui.data.ChatData;
import ralredor.ui.service.ChatService;
import ralredor.ui.view.toolbar.ToolbarView;
import stub.ChatServer;

/**
 * Host wiring for the SDK tests: the in-process stand-in server, the services that Android would
 * create for init's bindService and startService, listeners that record what the SDK reports, and
 * an operator played with plain HTTP calls to the stand-in.
 */
public final class SdkHost {
	public final ChatServer server = ChatServer.start(0);
	public final Application app = RuntimeEnvironment.getApplication();
	final ServiceController<LIVReceiverService> receiver;
	final ServiceController<ChatService> chat;
	/** What the SDK reported: "connected", "sent", "closed", "error <code>" ... */
	public final List<String> events = Collections.synchronizedList(new ArrayList<>());
	/** What reached the receiver listeners. */
	public final List<LIVMessage> received = Collections.synchronizedList(new ArrayList<>());
	private String session;
	/** The chat screen that chatting opened. */
	public LIVChatActivity screen;

	public SdkHost() {
		// One external storage for the whole run, as a device has: the SDK keeps its root in a static field.
		ShadowEnvironment.setExternalStorageDirectory(Path.of("target", "sdk-storage").toAbsolutePath());
		LIVConstant.HOST = server.sdkHost();
		// The SDK's singletons outlive a test in this JVM: start them as a new process would.
		LIVManager.getInstance().isConnect = false;
		ChatData.getInstance().cleanActivityList();
		ChatData.getInstance().setShowEvaluateActivity(false);
		ChatData.getInstance().setShowWebEvaluateActivity(false);
		// A phone used by touch: its screens are in touch mode.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		idle();
		// What Android does for init's bindService and startService: create the services and hand the binder over.
		receiver = Robolectric.buildService(LIVReceiverService.class).create();
		for (ServiceConnection c : shadowOf(app).getBoundServiceConnections())
			if (c instanceof LIVManager$MyServiceConnection)
				c.onServiceConnected(new ComponentName(app, LIVReceiverService.class), receiver.get().onBind(null));
		chat = Robolectric.buildService(ChatService.class).create();
		LIVManager.getInstance().setRecevierListener(received::add);
	}

	public void close() {
		receiver.destroy();
		chat.destroy();
		LIVManager.getInstance().cleanReceiverListener();
		server.stop();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	public static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			tick();
		}
	}

	/** Runs the main looper for the given time. */
	public static void pass(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end)
			tick();
	}

	/** 20 ms pass, for the main looper's clock too. */
	private static void tick() {
		sleep(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	void awaitEvent(String event) {
		await(event + " (so far " + events + ")", () -> events.contains(event));
	}

	/** The first received message with content of that type, once there is one. */
	public <T extends LIVMessageContent> T awaitReceived(Class<T> type) {
		await("a received " + type.getSimpleName(), () -> find(received, type) != null);
		return type.cast(find(received, type).getMessageContent());
	}

	static LIVMessage find(List<LIVMessage> messages, Class<? extends LIVMessageContent> type) {
		synchronized (messages) {
			for (LIVMessage m : messages)
				if (type.isInstance(m.getMessageContent()))
					return m;
		}
		return null;
	}

	/** LIVError keeps its code to itself (nothing in the SDK reads it); Gson sees the field. */
	static String code(LIVError error) {
		return new Gson().toJsonTree(error).getAsJsonObject().get("code").getAsString();
	}

	// ---- the visitor's side

	static LIVUserInfo visitor(String userId, String name) {
		LIVUserInfo info = new LIVUserInfo();
		info.setUserId(userId);
		info.setName(name);
		return info;
	}

	void connect(LIVUserInfo info) {
		startConnect(info);
		awaitEvent("connected");
	}

	void startConnect(LIVUserInfo info) {
		events.remove("connected");
		LIVManager.getInstance().connect(info, new LIVConnecttListener() {
			public void onConnectSuccess() {
				events.add("connected");
			}

			public void onConnectError(LIVError reason) {
				events.add("error " + code(reason));
			}
		}, "", "", "");
	}

	/** alice logs in, the visitor connects and alice accepts: the chat is on; returns the visitor's id. */
	String chat(String userId) throws IOException {
		login("alice", "alice123");
		connect(visitor(userId, "Ann"));
		String vid = acceptVisitor();
		await("chatting", () -> !TextUtils.isEmpty(LIVDataForDB.getInstance().getConversationBean().getMsgId()));
		return vid;
	}

	static LIVMessage message(LIVMessageContent content) {
		return new LIVMessage(LIVChaterData.getInstance().getTime(), true, content, content.getClass().getSimpleName());
	}

	LIVSendMessageListener sent() {
		return new LIVSendMessageListener() {
			public void onSendMessageSucces(LIVMessage message) {
				events.add("sent");
			}

			public void onSendMessageError(LIVMessage message, LIVError reason) {
				events.add("error " + code(reason));
			}
		};
	}

	LIVSendMediaMessageListener sentMedia() {
		return new LIVSendMediaMessageListener() {
			public void onSendMessageProgress(LIVMessage message, int progress) {
			}

			public void onSendMessageSucces(LIVMessage message) {
				events.add("sent");
			}

			public void onSendMessageError(LIVMessage message, LIVError reason) {
				events.add("error " + code(reason));
			}
		};
	}

	LIVMediaFileListener downloaded() {
		return new LIVMediaFileListener() {
			public void onDwonFileProgress(LIVMessage message, int progress) {
			}

			public void onDwonFileSucces(LIVMessage message) {
				events.add("downloaded");
			}

			public void onDwonFileError(LIVMessage message, LIVError reason) {
				events.add("error " + code(reason));
			}
		};
	}

	LIVCloseChattingListener closed() {
		return new LIVCloseChattingListener() {
			public void onCloseChattingSuccess() {
				events.add("closed");
			}

			public void onCloseChattingError(LIVError reason) {
				events.add("error " + code(reason));
			}
		};
	}

	/** The current user's 10 newest stored messages, oldest first. */
	public static List<LIVMessage> history() {
		return LIVManager.getInstance().pullMessage(RuntimeEnvironment.getApplication(), 0, null);
	}

	public File file(String name, byte[] data) throws IOException {
		File f = new File(app.getCacheDir(), name);
		Files.write(f.toPath(), data);
		return f;
	}

	public static byte[] png() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	public static void assertFileHolds(byte[] data, String path) throws IOException {
		assertArrayEquals(data, Files.readAllBytes(new File(path).toPath()));
	}

	public static byte[] fetch(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	// ---- the visitor's screens

	/** UserActivity as the launcher starts it. */
	public UserActivity userScreen() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app, UserActivity.class.getName());
		return Robolectric.buildActivity(UserActivity.class, main).setup().get();
	}

	/** On UserActivity: picks the preset (its button), types host and app key, taps start; returns the chat screen opened. */
	public LIVChatActivity startChat(UserActivity user, int preset, String host, String appKey) {
		user.findViewById(preset).performClick();
		((EditText) user.findViewById(R.id.host)).setText(host);
		((EditText) user.findViewById(R.id.appkey)).setText(appKey);
		user.findViewById(R.id.liv_selection_btn).performClick();
		return (LIVChatActivity) next(user);
	}

	/** The screen that the activity started last, built from the intent as Android would. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
					intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** alice is on duty, the preset starts the chat on UserActivity and alice takes it; returns the visitor's id. */
	public String chatting(int preset) throws IOException {
		login("alice", "alice123");
		screen = startChat(userScreen(), preset, server.sdkHost(), "8001");
		String vid = acceptVisitor();
		await("chatting", () -> LIVManager.getInstance().isChatting());
		return vid;
	}

	/** Types into the chat's input box and taps send. */
	public void type(String text) {
		((EditText) screen.findViewById(R.id.chat_box_text)).setText(text);
		screen.findViewById(R.id.chat_send_text).performClick();
	}

	/** The chat screen's toolbar (voice, camera, photos, faces, more). */
	public ToolbarView toolbar() {
		return find(screen.getWindow().getDecorView(), ToolbarView.class);
	}

	/** The chat screen's list, and the texts it shows. */
	public ListView list() {
		idle();
		return (ListView) screen.findViewById(R.id.chat_listview);
	}

	public String shown() {
		return texts(list());
	}

	/** The shown row of the chat's message, or null. */
	public View row(LIVMessage message) {
		ListView list = list();
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getItemAtPosition(list.getPositionForView(list.getChildAt(i))) == message)
				return list.getChildAt(i);
		return null;
	}

	/** The chat's newest message with content of that type, once there is one. */
	public LIVMessage awaitShown(Class<? extends LIVMessageContent> type, boolean sent) {
		LIVMessage[] found = new LIVMessage[1];
		await("a shown " + type.getSimpleName(), () -> {
			for (LIVMessage m : new ArrayList<>(ChatData.getInstance().getChatDataList()))
				if (type.isInstance(m.getMessageContent()) && m.isMeSend() == sent)
					found[0] = m;
			return found[0] != null;
		});
		return found[0];
	}

	/** The first view of that class under the view. */
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The visible texts under the view, each followed by '|'. */
	public static String texts(View view) {
		StringBuilder b = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView)
			b.append(((TextView) view).getText()).append('|');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				b.append(texts(((ViewGroup) view).getChildAt(i)));
		return b.toString();
	}

	// ---- the operator's side (OperatorServer commands)

	/** Logs an operator of company 8001 in. */
	public void login(String operatorId, String password) throws IOException {
		login("8001", operatorId, password);
	}

	public void login(String companyId, String operatorId, String password) throws IOException {
		HttpURLConnection c = open("cmd=301&companyId=" + companyId + "&operatorId=" + operatorId + "&status=1&epass="
				+ NetworkUtils.md5Hex(password), null);
		String cookie = c.getHeaderField("Set-Cookie");
		read(c);
		session = cookie.substring(0, cookie.indexOf(';'));
	}

	public String operator(String query) throws IOException {
		return read(open(query, null));
	}

	/** Polls until a visitor waits, accepts it and returns its id. */
	public String acceptVisitor() throws IOException {
		String seen = operatorSees(Pattern.compile("tp=\"801\"[^>]* vid=\"([^\"]+)\""));
		Matcher m = Pattern.compile("tp=\"801\"[^>]* vid=\"([^\"]+)\"").matcher(seen);
		m.find();
		assertEquals("1", operator("cmd=308&visitorID=" + m.group(1)));
		return m.group(1);
	}

	/** The operator's polls until they hold the pattern; returns what they held. */
	public String operatorSees(Pattern pattern) {
		StringBuilder seen = new StringBuilder();
		await("the operator to see " + pattern, () -> {
			try {
				seen.append(operator("cmd=303&lastMsgTime=" + (seen.length() == 0 ? "0" : "1")));
			} catch (IOException e) {
				throw new AssertionError(e);
			}
			return pattern.matcher(seen).find();
		});
		return seen.toString();
	}

	public String operatorSees(String text) {
		return operatorSees(Pattern.compile(Pattern.quote(text)));
	}

	public void say(String vid, String text) throws IOException {
		operator("cmd=304&visitorID=" + vid + "&rid=" + operator("cmd=325") + "&msgContent="
				+ URLEncoder.encode(text, "UTF-8"));
	}

	/** cmd=331: the operator sends a file; an image reaches the visitor as one. */
	public void sendFile(String vid, String name, byte[] data) throws IOException {
		assertEquals("1", read(open("cmd=331&ptp=2&act=1&join=0&fsz=" + data.length + "&fna=" + name + "&pid=" + vid
				+ "&rid=" + operator("cmd=325"), data)));
	}

	private HttpURLConnection open(String query, byte[] body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(server.operatorUrl() + "/OperatorServer?" + query)
				.openConnection();
		if (session != null)
			c.setRequestProperty("Cookie", session);
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body);
			}
		}
		return c;
	}

	static String read(HttpURLConnection c) throws IOException {
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
