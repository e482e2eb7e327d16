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
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
	private final java.util.List<ActivityController<?>> tabs = new java.util.ArrayList<>();
	private boolean hostingTabs;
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
		service = startedService();
		return main.get();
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

	/** A visitor of the company opens a chat through the SDK protocol and waits for an operator; gives the visitor's token. */
	String visitorAsks(String company, String name) throws Exception {
		String token = visitorBrowses(company, name);
		post(server, "/operator/sendMsg?token=" + token, "{\"msgType\":\"event\",\"eventType\":\"begin\",\"nickname\":\"" + name + "\"}");
		return token;
	}

	/** A visitor of the company opens the SDK (browsing, no chat asked for yet); gives the visitor's token. */
	String visitorBrowses(String company, String name) throws Exception {
		String reply = post(server, "/init/getInfo", "{\"serviceAccount\":\"" + company + "\",\"userAccount\":\"" + name + "\"}");
		return reply.replaceAll(".*\"token\":\"([^\"]*)\".*", "$1");
	}

	/** What the visitor's SDK gets from the server: every item of the chat so far (JSON). */
	String visitorSees(String token) throws Exception {
		return fetch(server.sdkHost() + "/operator/getMsg?token=" + token + "&lastMsgTime=0");
	}

	/** The visitor writes in the chat. */
	void visitorSays(String token, String text) throws Exception {
		post(server, "/operator/sendMsg?token=" + token, "{\"msgType\":\"text\",\"content\":\"" + text + "\"}");
	}

	/**
	 * The tab's screen as Android's tab host makes it (Robolectric's makes none): from the intent
	 * setupTabs gives the tab, with the main screen as its parent. Screens that an activity group
	 * starts inside it get the group as their parent, as Android gives it.
	 */
	<T extends Activity> T tab(String tag, Class<T> screen) {
		if (!hostingTabs) {
			hostingTabs = true;
			// Robolectric's package manager can't answer the SDK-sandbox check of an embedded start
			com.android.sdksandbox.flags.FakeFeatureFlagsImpl flags = new com.android.sdksandbox.flags.FakeFeatureFlagsImpl(
					new com.android.sdksandbox.flags.FeatureFlagsImpl());
			flags.setFlag(com.android.sdksandbox.flags.Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
			org.robolectric.util.ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", flags);
			app.registerActivityLifecycleCallbacks(new EmbeddedParents());
		}
		Intent intent = shadowOf(shadowOf(main.get().tabHost).getSpecByTag(tag)).getContentAsIntent();
		ActivityController<T> tab = Robolectric.buildActivity(screen, intent);
		shadowOf(tab.get()).setParent(main.get());
		tabs.add(tab);
		return tab.setup().get();
	}

	/** Another screen covers the tab screen, then closes: the tab screen stops and comes back. */
	void coverAndReturn(Activity tab) {
		for (ActivityController<?> controller : tabs) {
			if (controller.get() == tab) {
				controller.pause().stop().restart().start().resume();
			}
		}
	}

	/** The page at this address, as a browser gets it. */
	static String fetch(String url) throws Exception {
		return new String(new URL(url).openConnection().getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Robolectric answers getParent() from its own record: it is given the parent Android set. */
	private static final class EmbeddedParents implements android.app.Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityPreCreated(Activity activity, android.os.Bundle state) {
			Activity parent = org.robolectric.util.ReflectionHelpers.getField(activity, "mParent");
			if (parent != null) {
				shadowOf(activity).setParent(parent);
			}
		}

		@Override
		public void onActivityCreated(Activity activity, android.os.Bundle state) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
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

	/** Ends the screens and the service, as leaving the app does; the server goes on. */
	void closeScreens() {
		for (ActivityController<?> tab : tabs) {
			if (!tab.get().isDestroyed()) {
				tab.pause().stop().destroy();
			}
		}
		tabs.clear();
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
