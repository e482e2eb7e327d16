/*
 * Walks each route into device binding and checks that every one ends at the serial-number screen,
 * which refuses every number entered here and stores nothing. openSerialScreen checks that a
 * started intent targets that screen and builds it. closeNotice reads and dismisses the latest
 * notice, a custom dialog with its own message and close button. tearDown clears AppState.ready, a
 * static flag that one test sets, before closing the session.
 */
package com.dorvedor;

import static com.dorvedor.OperatorSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvedor.ui.BindActivity;
import com.dorvedor.ui.InputSerierNoActivity;
import com.dorvedor.ui.UnBindActivity;
import com.dorvedor.util.AppState;
import com.dorvedor.util.TokenPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Device binding, from the home screen's serial tab and the main screen's reminder. No serial
 * number passes the check here, so every way ends at the serial screen's refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindingTest {
	private final OperatorSession session = new OperatorSession();

	@After
	public void tearDown() {
		// A static flag, so it would otherwise carry over into later tests.
		AppState.ready = false;
		session.close();
	}

	private InputSerierNoActivity openSerialScreen(Intent intent) {
		assertEquals(InputSerierNoActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(InputSerierNoActivity.class, intent).setup().get();
	}

	/** The notice shown last: its text, after which its button closes it. */
	private static String closeNotice() {
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		String text = ((TextView) notice.findViewById(R.id.message)).getText().toString();
		notice.findViewById(R.id.close_button).performClick();
		assertFalse(notice.isShowing());
		return text;
	}

	@Test
	public void unboundDeviceRefusesEveryWrongSerial() {
		// The launcher intent opens the home screen, the MainActivity in the ui package.
		Intent launch = session.app.getPackageManager().getLaunchIntentForPackage(session.app.getPackageName());
		com.dorvedor.ui.MainActivity home = Robolectric.buildActivity(com.dorvedor.ui.MainActivity.class, launch)
				.setup().get();
		TextView tab = (TextView) home.findViewById(R.id.tab_unbind);
		assertEquals(home.getString(R.string.input_serial_number_title), tab.getText().toString());
		tab.performClick();
		InputSerierNoActivity serial = openSerialScreen(OperatorSession.started(InputSerierNoActivity.class));

		EditText input = (EditText) serial.findViewById(R.id.edit_text_serier_no);
		String error = serial.getString(R.string.serier_no_error);
		// An empty number gets serier_no_error, and so does the four-character "AB12".
		serial.findViewById(R.id.next_step).performClick();
		assertEquals(error, closeNotice());
		input.setText("AB12");
		serial.findViewById(R.id.next_step).performClick();
		assertEquals(error, closeNotice());
		// ten characters, but the check characters (the 5th and 6th) do not match the others;
		// the keyboard's done key checks it as the button does
		input.setText("AB12ZZ3456");
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// This third refusal brings the serier_no_error_3_times message, while the first two
		// brought the plain error.
		assertEquals(serial.getString(R.string.serier_no_error_3_times), closeNotice());

		// Nothing was bound: the screen stays, no BindActivity starts, and no serial number is
		// stored.
		assertFalse(serial.isFinishing());
		assertNull(OperatorSession.started(BindActivity.class));
		assertEquals("", TokenPreferences.getSerierNo(serial));
		assertFalse(TokenPreferences.isBind(serial));
	}

	@Test
	public void unbindScreenShowsTheStoredBindingAndLeadsOn() {
		// Built without an intent, as when nothing was ever bound.
		UnBindActivity unbind = Robolectric.buildActivity(UnBindActivity.class).setup().get();
		// nothing was ever bound: the labels name no company and no operator
		assertEquals(unbind.getString(R.string.bound_serial_num),
				((TextView) unbind.findViewById(R.id.label_serial_num)).getText().toString());
		assertEquals(unbind.getString(R.string.bound_server_seq),
				((TextView) unbind.findViewById(R.id.label_server_seq)).getText().toString());

		// Accept leads on to the serial screen.
		unbind.findViewById(R.id.btn_accept).performClick();
		openSerialScreen(OperatorSession.started(InputSerierNoActivity.class));

		// The title bar's back goes to the home screen in the ui package.
		unbind.findViewById(R.id.back_title_bar).performClick();
		assertEquals(com.dorvedor.ui.MainActivity.class.getName(),
				shadowOf(unbind).getNextStartedActivity().getComponent().getClassName());
		// opened from the settings tab, back returns to the main screen's settings
		AppState.ready = true;
		unbind.onBackPressed();
		Intent main = shadowOf(unbind).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The flag extra is what sends the main screen to its settings tab.
		assertTrue(main.getBooleanExtra("flag", false));
	}

	@Test
	public void serversBindReminderLeadsToTheSerialScreen() {
		session.loginAs("8001", "alice", "alice123");
		// one day, one hour, one minute and one second left
		session.server.bindReminder("8001", 90061000L);
		String text = session.app.getString(R.string.online_duration_text).replace("{0}", "1")
				.replace("{1}", "1").replace("{2}", "1");
		// A one-element array lets the polling lambda hand the dialog out.
		AlertDialog[] reminder = new AlertDialog[1];
		waitFor(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing() && dialog instanceof AlertDialog
						&& text.equals(shadowOf((AlertDialog) dialog).getMessage().toString())) {
					reminder[0] = (AlertDialog) dialog;
				}
			}
			return reminder[0] != null;
		});
		reminder[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the looper so the start posted by the click runs before the intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		InputSerierNoActivity serial = openSerialScreen(OperatorSession.started(InputSerierNoActivity.class));
		((EditText) serial.findViewById(R.id.edit_text_serier_no)).setText("AB12ZZ3456");
		serial.findViewById(R.id.next_step).performClick();
		// This is the first try on a fresh screen, so the same number gets the plain error, not
		// the three-times message.
		assertEquals(serial.getString(R.string.serier_no_error), closeNotice());
	}

	@Test
	public void loginFromAnUnboundDeviceIsRefusedAndLeadsToTheSerialScreen() {
		// frank's device is not bound, so the login is refused.
		LoginActivity login = session.openLogin();
		OperatorSession.type(login, "8001", "frank", "frank123");
		OperatorSession.submit(login);
		// The refusal shows both as a toast and as a notice.
		assertEquals(login.getString(R.string.not_bind), ShadowToast.getTextOfLatestToast());
		assertEquals(login.getString(R.string.not_bind), closeNotice());
		assertTrue(login.isFinishing());
		openSerialScreen(OperatorSession.started(InputSerierNoActivity.class));
		// Neither main screen of this package is started; the app goes to the serial screen
		// instead.
		assertNull(OperatorSession.started(MainActivity.class));
	}
}
