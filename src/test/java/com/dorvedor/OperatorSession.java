package com.dorvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import stub.ChatServer;

/**
 * The operator app's tests start here: a stand-in server, the login URL setting pointed at it,
 * and the way in through the real screens (home, login tab, login, main screen). Robolectric
 * starts no services, so started() creates the service the main screen asked for, as Android
 * would.
 */
final class OperatorSession {
	final ChatServer server = ChatServer.start(0);
	final LiveApplication app = (LiveApplication) RuntimeEnvironment.getApplication();
	ActivityController<MainActivity> main;
	ServiceController<LiveService> service;
	private final java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();

	OperatorSession() {
		app.saveLoginUrl(server.operatorUrl());
	}

	/** The login screen, opened from the home screen's login tab. */
	LoginActivity openLogin() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		com.dorvedor.ui.MainActivity home = Robolectric
				.buildActivity(com.dorvedor.ui.MainActivity.class, launch).setup().get();
		home.findViewById(R.id.tab_login).performClick();
		return Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
	}

	static void type(LoginActivity login, String company, String operator, String password) {
		((EditText) login.findViewById(R.id.inpLoginCompanyID)).setText(company);
		((EditText) login.findViewById(R.id.inpLoginLoginID)).setText(operator);
		((EditText) login.findViewById(R.id.inpLoginPassword)).setText(password);
	}

	/** Presses the login button and waits for the login to come back. */
	static void submit(LoginActivity login) {
		login.findViewById(R.id.btnStartLogin).performClick();
		waitFor(() -> login.progressBar.getVisibility() != View.VISIBLE);
	}

	/** Logs in through the login screen and opens the main screen it starts, with its service. */
	MainActivity loginAs(String company, String operator, String password) {
		LoginActivity login = openLogin();
		// with auto-login on, the screen first logs in by itself with what it saved
		waitFor(() -> login.progressBar.getVisibility() != View.VISIBLE);
		if (!login.isFinishing()) {
			type(login, company, operator, password);
			submit(login);
		}
		return mainAfter(login);
	}

	MainActivity mainAfter(Activity login) {
		Intent next = started(MainActivity.class);
		assertNotNull("the login opened no main screen", next);
		main = Robolectric.buildActivity(MainActivity.class, next).setup();
		// the tab host starts its first tab's screen when the tab is added, then the current one's
		tab("chat");
		tab(main.get().tabHost.getCurrentTabTag());
		service = startedService();
		return main.get();
	}

	/**
	 * The screen of a main-screen tab, started (or brought back) as the tab host does when the
	 * tab shows: Robolectric's TabHost starts none, so the test does what it would do.
	 */
	@SuppressWarnings("unchecked")
	<T extends Activity> T tab(String tag) {
		MainActivity m = main.get();
		Intent content = shadowOf(shadowOf(m.tabHost).getSpecByTag(tag)).getContentAsIntent();
		View screen = m.getLocalActivityManager().startActivity(tag, content).getDecorView();
		ViewGroup frame = (ViewGroup) m.findViewById(android.R.id.tabcontent);
		for (int i = 0; i < frame.getChildCount(); i++) {
			frame.getChildAt(i).setVisibility(View.GONE);
		}
		if (screen.getParent() != frame) {
			frame.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		screen.setVisibility(View.VISIBLE);
		return (T) m.getLocalActivityManager().getActivity(tag);
	}

	/** The next screen of this class the app asked for (the others before it are passed over), or null. */
	static Intent started(Class<?> screen) {
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (intent != null && !screen.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}

	/** Creates and starts the LiveService the app asked for, as Android would. */
	static ServiceController<LiveService> startedService() {
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertNotNull("no LiveService started", intent);
		} while (!LiveService.class.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildService(LiveService.class, intent).create().startCommand(0, 1);
	}

	/** The text of the dialog shown last, once one shows. */
	static Dialog dialogShown() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** The view with this id in any window shown now (popups are windows of their own), once one shows. */
	static View shown(int id) {
		View[] found = new View[1];
		waitFor(() -> {
			for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
				View view = root.findViewById(id);
				if (view != null && view.isShown()) {
					found[0] = view;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Runs the main thread's messages until the condition holds; worker threads do real I/O. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The visitor tab's row of the visitor with that name, once it shows. */
	static View visitorRow(VisitorActivity tab, String name) {
		ExpandableListView list = tab.getExpandableListView();
		View[] row = new View[1];
		waitFor(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView text = (TextView) list.getChildAt(i).findViewById(R.id.txtName);
				if (text != null && name.equals(text.getText().toString())) {
					row[0] = list.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		return row[0];
	}

	/** Opens the visitor's row on the visitor tab and returns its detail row. */
	static View visitorDetails(VisitorActivity tab, String name) {
		ExpandableListView list = tab.getExpandableListView();
		View row = visitorRow(tab, name);
		list.performItemClick(row, list.getPositionForView(row), 0);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(list.getPositionForView(visitorRow(tab, name)) - list.getFirstVisiblePosition() + 1);
	}

	/** Accepts the waiting visitor on the visitor tab; returns the chat window that opens, once the chat is on. */
	ChatWithVisitorActivity accept(Visitor visitor) {
		MainActivity m = main.get();
		visitorDetails(tab("visitor"), visitor.name).findViewById(R.id.btnCreateChat).performClick();
		waitFor(() -> "chat".equals(m.tabHost.getCurrentTabTag()));
		ChatActivityGroup group = tab("chat");
		waitFor(() -> app.findChatData(app.currentChatId) != null);
		return (ChatWithVisitorActivity) group.getLocalActivityManager().getCurrentActivity();
	}

	/** A small PNG picture. */
	static byte[] png() throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(6, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** The lines the chat window shows, oldest first. */
	static List<String> lines(ChatWithVisitorActivity chat) {
		List<String> lines = new ArrayList<>();
		ListAdapter adapter = chat.chatListView.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, chat.chatListView);
			TextView text = (TextView) row.findViewById(R.id.txtContent);
			lines.add((text == null ? (TextView) row.findViewById(R.id.txtInfo) : text).getText().toString());
		}
		return lines;
	}

	/** Waits until the chat window shows the line. */
	static void shows(ChatWithVisitorActivity chat, String line) {
		waitFor(() -> lines(chat).contains(line));
	}

	/** Another screen covers the main screen, then closes: the main screen and its tab screens stop and come back. */
	void coverAndReturn() {
		main.pause().stop().restart().start().resume();
	}

	/** The page at this address, as a browser gets it. */
	static String fetch(String url) throws Exception {
		return new String(new URL(url).openConnection().getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** A visitor of the company opens a chat through the SDK protocol and waits for an operator. */
	Visitor visitorAsks(String company, String name) throws Exception {
		Visitor visitor = visitorBrowses(company, name);
		visitor.send("{\"msgType\":\"event\",\"eventType\":\"begin\",\"nickname\":\"" + name + "\"}");
		return visitor;
	}

	/** A visitor of the company opens the SDK (browsing, no chat asked for yet). */
	Visitor visitorBrowses(String company, String name) throws Exception {
		return new Visitor(company, name);
	}

	/** A visitor played with the SDK's calls: connecting makes it a browsing visitor of the company. */
	final class Visitor {
		final String name, token;

		Visitor(String company, String name) throws Exception {
			this.name = name;
			String reply = post(server, "/init/getInfo", "{\"mobileOsName\":\"android\",\"channelType\":\"sdkchat\",\"serviceAccount\":\""
					+ company + "\",\"userAccount\":\"" + name + "\",\"info\":{\"name\":\"" + name + "\"},\"token\":\"\"}");
			token = reply.replaceAll(".*\"token\":\"([^\"]*)\".*", "$1");
		}

		String send(String json) throws Exception {
			return post(server, "/operator/sendMsg?token=" + token, json);
		}

		void says(String text) throws Exception {
			send("{\"msgType\":\"text\",\"content\":\"" + text.replace("\n", "\\n") + "\"}");
		}

		/** Uploads the file to the file server and sends it, as the SDK sends a picture (image) or a file. */
		void sends(String type, String fileName, byte[] data) throws Exception {
			HttpURLConnection c = (HttpURLConnection) new URL(server.sdkHost() + "/media/upload?token=" + token
					+ "&type=" + type + "&fna=" + fileName).openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(data);
			}
			String id = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)
					.replaceAll(".*\"mediaId\":\"([^\"]*)\".*", "$1");
			send("{\"msgType\":\"" + type + "\",\"mediaId\":\"" + id + "\",\"name\":\"" + fileName + "\"}");
		}

		void leaves() throws Exception {
			send("{\"msgType\":\"event\",\"eventType\":\"end\"}");
		}

		/** Everything the visitor's polls have brought so far (the getMsg items, as JSON). */
		String heard() throws Exception {
			return fetch(server.sdkHost() + "/operator/getMsg?token=" + token + "&lastMsgTime=0");
		}

		/** Waits until what the visitor's polls brought holds the text. */
		void hears(String text) {
			waitFor(() -> {
				try {
					return heard().contains(text);
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			});
		}
	}

	/** Types the line into the chat window's input and presses its send button. */
	static void say(ChatWithVisitorActivity chat, String text) {
		chat.inputText.setText(text);
		chat.emotionButton.performClick();
	}

	/** What a visitor of the company is told: "1" while one of its operators is logged in, else "3". */
	static String serviceStatus(ChatServer server, String company) throws Exception {
		return post(server, "/init/getInfo", "{\"serviceAccount\":\"" + company + "\",\"userAccount\":\"probe\"}")
				.replaceAll(".*\"serviceStatus\":\"([^\"]*)\".*", "$1");
	}

	/**
	 * Runs the action with System.exit refused, until the app has asked to exit (the exit
	 * dialogs end the process); the app's crash handler is set aside meanwhile.
	 */
	static void refuseExit(Runnable action) {
		boolean[] asked = new boolean[1];
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkPermission(java.security.Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				asked[0] = true;
				throw new SecurityException("exit refused by the test");
			}
		});
		try {
			action.run();
			waitFor(() -> asked[0]);
		} catch (SecurityException e) {
			// the exit came on the main thread
		} finally {
			System.setSecurityManager(null);
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}

	private static String post(ChatServer server, String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.sdkHost() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = c.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Another operator of the company, played with plain HTTP calls to the server, as its own app would send them. */
	final class Operator {
		private final String cookie;
		private final StringBuilder seen = new StringBuilder();

		Operator(String company, String id, String password) throws Exception {
			HttpURLConnection c = open("cmd=301&companyId=" + company + "&operatorId=" + id + "&status=1&epass="
					+ com.dorvedor.utility.NetworkUtils.md5Hex(password), null);
			String header = c.getHeaderField("Set-Cookie");
			c.getInputStream().readAllBytes();
			cookie = header.substring(0, header.indexOf(';'));
		}

		String command(String query, String form) throws Exception {
			HttpURLConnection c = open(query, form);
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		}

		/** Polls (cmd=303) until what the polls brought holds the text; returns all of it. */
		String sees(String text) {
			waitFor(() -> {
				try {
					seen.append(command("cmd=303&lastMsgTime=" + (seen.length() == 0 ? "0" : "1"), null));
				} catch (Exception e) {
					throw new AssertionError(e);
				}
				return seen.indexOf(text) >= 0;
			});
			return seen.toString();
		}

		/** Takes the chat of the waiting visitor with that name (cmd=308), once the polls list it; returns the visitor's id. */
		String accepts(String visitorName) throws Exception {
			String vid = sees("vna=\"" + visitorName + "\"")
					.replaceAll("(?s).*vid=\"([^\"]+)\" vtp=\"1\" vna=\"" + visitorName + "\".*", "$1");
			assertEquals("1", command("cmd=308&visitorID=" + vid, null));
			return vid;
		}

		private HttpURLConnection open(String query, String form) throws Exception {
			HttpURLConnection c = (HttpURLConnection) new URL(server.operatorUrl() + "/OperatorServer?" + query)
					.openConnection();
			if (cookie != null) {
				c.setRequestProperty("Cookie", cookie);
			}
			if (form != null) {
				c.setDoOutput(true);
				try (OutputStream out = c.getOutputStream()) {
					out.write(form.getBytes(StandardCharsets.UTF_8));
				}
			}
			return c;
		}
	}

	/** Ends the screens and the service, as leaving the app does; the server goes on. */
	void closeScreens() {
		if (service != null) {
			service.destroy();
			service = null;
		}
		if (main != null && !main.get().isDestroyed()) {
			main.pause().stop().destroy();
		}
	}

	void close() {
		closeScreens();
		try {
			server.stop();
		} catch (IllegalStateException e) {
			// a test stopped it already
		}
		// the app's worker threads end while the test's Android still stands
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
				thread.interrupt();
				try {
					thread.join(15000);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
	}
}
