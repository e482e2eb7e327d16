/*
 * Launches MainActivity from the package's launch intent, as the launcher would, and checks the
 * home tabs, the clock, the first-run splash and the web tab. Most tests drive time by idling
 * Robolectric's main looper for set durations. The clock test instead waits in real time on a
 * request to a ChatServer started on a free port.
 */
package com.dorvedor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvedor.FlashActivity;
import com.dorvedor.LiveApplication;
import com.dorvedor.R;
import com.dorvedor.util.AppState;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.ChatServer;

/** The operator app's start: the launcher home screen, the first-run splash and the web tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private MainActivity launch() {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Confirms that the launcher entry is MainActivity before building it; setup() then takes
		// it through create, start and resume so its views exist.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	@Test
	public void homeShowsItsThreeTabsAndRunsItsClock() {
		MainActivity home = launch();
		assertEquals(context.getString(R.string.input_serial_number_title),
				((TextView) home.findViewById(R.id.tab_unbind)).getText().toString());
		assertTrue(home.findViewById(R.id.tab_debug).isShown());
		assertTrue(home.findViewById(R.id.tab_login).isShown());

		ProgressBar progress = (ProgressBar) home.findViewById(R.id.progressBar);
		int before = progress.getProgress();
		// Three seconds of looper time must move the progress bar by exactly 3, one step per
		// second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(before + 3, progress.getProgress());
	}

	@Test
	public void clockIsSetFromTheServersTimePage() throws InterruptedException {
		ChatServer server = ChatServer.start(0);
		try {
			((LiveApplication) context).saveLoginUrl(server.operatorUrl());
			// MIN_VALUE marks the value as not yet set. The loop gives the background request up
			// to 500 × 20 ms = 10 s.
			AppState.lastTime = Long.MIN_VALUE;
			launch();
			for (int i = 0; i < 500 && AppState.lastTime == Long.MIN_VALUE; i++) {
				Thread.sleep(20);
			}
			// the stand-in's clock is this machine's
			assertTrue(Math.abs(AppState.lastTime) < 5000);
		} finally {
			// Stopped in finally, so a failed assertion does not leave the server's port bound.
			server.stop();
		}
	}

	@Test
	public void splashShowsOnTheFirstRunOnly() {
		MainActivity first = launch();
		// The first launch starts FlashActivity, and a second MainActivity starts nothing, so the
		// first-run mark outlives the activity that set it.
		Intent splash = shadowOf(first).getNextStartedActivity();
		assertEquals(FlashActivity.class.getName(), splash.getComponent().getClassName());

		MainActivity second = launch();
		assertNull(shadowOf(second).getNextStartedActivity());

		ActivityController<FlashActivity> flash = Robolectric.buildActivity(FlashActivity.class, splash).setup();
		assertFalse(flash.get().isFinishing());
		// Two seconds of looper time are enough for the splash to finish itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(flash.get().isFinishing());
	}

	@Test
	public void webTabOpensTheWebPageInTheApp() {
		MainActivity home = launch();
		// Takes the splash intent first. Without this, the next getNextStartedActivity would
		// return FlashActivity instead of the web screen.
		shadowOf(home).getNextStartedActivity();
		home.findViewById(R.id.tab_debug).performClick();

		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webview);
		// The page opens inside the app at the URL from resources, with InAppWebViewClient as its
		// client.
		assertEquals(context.getString(R.string.web_url), shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getWebViewClient() instanceof InAppWebViewClient);
	}
}
