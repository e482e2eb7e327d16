/*
 * Tests drive the login screen through OperatorSession's helpers against the ChatServer accounts,
 * checking refusals, prefilled fields, the status picker, the server switch and the captcha and
 * token popups. JUnit makes a new instance per test, so each test gets its own server and login
 * URL setting, and tearDown closes them.
 */
package com.dorvedor;

import static com.dorvedor.OperatorSession.dialogShown;
import static com.dorvedor.OperatorSession.shown;
import static com.dorvedor.OperatorSession.submit;
import static com.dorvedor.OperatorSession.type;
import static com.dorvedor.OperatorSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Operator login from the home screen's login tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private final OperatorSession session = new OperatorSession();

	@After
	public void tearDown() {
		session.close();
	}

	private static String message(android.app.Dialog dialog) {
		// The app shows its refusals as AlertDialogs; tests compare only their message text.
		return shadowOf((AlertDialog) dialog).getMessage().toString();
	}

	@Test
	public void rightAccountOpensTheMainScreenWithFiveTabs() {
		MainActivity main = session.loginAs("8001", "alice", "alice123");
		for (String tab : new String[] { "chat", "visitor", "notes", "message", "setting" }) {
			// getSpecByTag returns null for a missing tab, so each of the five tags is checked by
			// name.
			assertNotNull(tab, shadowOf(main.tabHost).getSpecByTag(tab));
		}
		// The main screen opens on the visitor tab, though chat is the first tab added.
		assertEquals("visitor", main.tabHost.getCurrentTabTag());
		assertEquals("alice", session.app.loginId);
	}

	@Test
	public void wrongPasswordShowsTheServersRefusal() {
		LoginActivity login = session.openLogin();
		type(login, "8001", "alice", "wrong");
		submit(login);
		// The dialog shows the server's own refusal text, not an app string.
		assertEquals("Wrong password", message(dialogShown()));
		// started passes over other screens and gives null when no MainActivity was asked for.
		assertNull(OperatorSession.started(MainActivity.class));
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyRequest() {
		LoginActivity login = session.openLogin();
		// Each row leaves one field empty in turn, company, login id, then password; messages[i]
		// is the refusal that row must bring.
		String[][] forms = { { "", "alice", "alice123" }, { "8001", "", "alice123" }, { "8001", "alice", "" } };
		int[] messages = { R.string.login_toast_companyid, R.string.login_toast_loginid, R.string.login_toast_password };
		for (int i = 0; i < forms.length; i++) {
			type(login, forms[i][0], forms[i][1], forms[i][2]);
			// A plain click instead of submit: no request starts, so there is nothing to wait for
			// and the latest dialog is read at once.
			login.findViewById(R.id.btnStartLogin).performClick();
			assertEquals(login.getString(messages[i]), message(ShadowDialog.getLatestDialog()));
			// A hidden progress bar shows the refusal came before any request.
			assertFalse(login.progressBar.isShown());
		}
	}

	@Test
	public void noNetworkIsRefusedBeforeAnyRequest() {
		LoginActivity login = session.openLogin();
		ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow reports no connection at all.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		type(login, "8001", "alice", "alice123");
		login.findViewById(R.id.btnStartLogin).performClick();
		assertEquals(login.getString(R.string.login_toast_phonenotconnecting), message(ShadowDialog.getLatestDialog()));
		assertFalse(login.progressBar.isShown());
	}

	@Test
	public void unreachableServerIsReported() {
		LoginActivity login = session.openLogin();
		// The server stops after the screen is open, so the request hits a closed port; the app
		// answers with the same text as for no network.
		session.server.stop();
		type(login, "8001", "alice", "alice123");
		submit(login);
		assertEquals(login.getString(R.string.login_toast_phonenotconnecting), message(dialogShown()));
		assertNull(OperatorSession.started(MainActivity.class));
	}

	@Test
	public void statusPickerSetsTheIconAndTheStatusSent() {
		LoginActivity login = session.openLogin();
		login.findViewById(R.id.btnSelectLoginStatus).performClick();
		AlertDialog picker = (AlertDialog) dialogShown();
		ListView rows = picker.getListView();
		// The picker lists four statuses; row 1 is the second one.
		assertEquals(4, rows.getAdapter().getCount());
		assertEquals(login.getString(R.string.live800_status_name_two),
				((TextView) rows.getAdapter().getView(1, null, rows)).getText().toString());
		shadowOf(rows).performItemClick(1);
		ImageButton icon = (ImageButton) login.findViewById(R.id.btnSelectLoginStatus);
		assertEquals(R.drawable.ic_title_l_v3, shadowOf(icon.getDrawable()).getCreatedFromResId());

		type(login, "8001", "alice", "alice123");
		submit(login);
		session.mainAfter(login);
		// Row 1 of the picker is sent as status 2.
		assertEquals(2, session.app.loginStatus);
		// the operator list the server sends shows alice busy
		waitFor(() -> session.app.records.stream().anyMatch(o -> o.operatorId.equals("alice") && o.status.equals("2")));
	}

	@Test
	public void rememberAndAutoLoginPersistAndPrefill() {
		LoginActivity login = session.openLogin();
		type(login, "8001", "bob", "bob12345");
		((CheckBox) login.findViewById(R.id.inpLoginAutoLogin)).setChecked(true);
		assertTrue(((CheckBox) login.findViewById(R.id.inpLoginSave)).isChecked());
		submit(login);
		session.mainAfter(login);

		// the next start of the login screen shows the account and logs in by itself
		LoginActivity again = session.openLogin();
		assertEquals("bob", ((EditText) again.findViewById(R.id.inpLoginLoginID)).getText().toString());
		assertEquals("bob12345", ((EditText) again.findViewById(R.id.inpLoginPassword)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.inpLoginAutoLogin)).isChecked());
		// No submit here: the second screen logs in by itself, and the hidden progress bar means
		// that login came back.
		waitFor(() -> !again.progressBar.isShown());
		assertNotNull(OperatorSession.started(MainActivity.class));
	}

	@Test
	public void forgottenPasswordIsNotPrefilled() {
		LoginActivity login = session.openLogin();
		type(login, "8001", "bob", "bob12345");
		((CheckBox) login.findViewById(R.id.inpLoginSave)).setChecked(false);
		submit(login);
		session.mainAfter(login);

		LoginActivity again = session.openLogin();
		assertEquals("bob", ((EditText) again.findViewById(R.id.inpLoginLoginID)).getText().toString());
		// With remember off, the login id is still prefilled but the password is not, and no
		// automatic login starts.
		assertEquals("", ((EditText) again.findViewById(R.id.inpLoginPassword)).getText().toString());
		assertFalse(((CheckBox) again.findViewById(R.id.inpLoginSave)).isChecked());
		assertFalse(again.progressBar.isShown());
	}

	@Test
	public void serverSwitchStoresItsUrl() {
		LoginActivity login = session.openLogin();
		TextView serverSwitch = (TextView) login.findViewById(R.id.login);
		// Each click moves the setting to the next URL; the last one is also written to the
		// preferences file.
		serverSwitch.performClick();
		assertEquals("http://203.0.113.21/service", session.app.getLoginUrl());
		serverSwitch.performClick();
		assertEquals("http://dev.service.example/service_saas", session.app.getLoginUrl());
		assertEquals("http://dev.service.example/service_saas", login
				.getSharedPreferences("liveloginmessage", 0).getString("login_httpserver_url", null));
	}

	@Test
	public void captchaIsAskedForAndCheckedForReal() {
		LoginActivity login = session.openLogin();
		type(login, "8001", "carol", "carol123");
		submit(login);
		// This account gets the code popup instead of the main screen.
		EditText code = (EditText) shown(R.id.loginputvcode);
		waitFor(() -> ((android.widget.ImageView) shown(R.id.vcodeImageView)).getDrawable() != null);
		// captchaShown reads the code the server drew for this session's cookie.
		String shownCode = session.server.captchaShown(session.app.cookie.getValue());

		// Typing a code that differs from the shown one makes the first try wrong whatever was
		// drawn, e.g. shown "0000" gives typed "1111".
		code.setText(shownCode.equals("0000") ? "1111" : "0000");
		shown(R.id.loginvcodeokbtn).performClick();
		waitFor(() -> !login.progressBar.isShown());
		assertNull(OperatorSession.started(MainActivity.class));

		// the refusal opens the popup again with a new picture
		EditText again = (EditText) shown(R.id.loginputvcode);
		// Wait until the server has drawn a new code for the reopened popup.
		waitFor(() -> session.server.captchaShown(session.app.cookie.getValue()) != null);
		again.setText(session.server.captchaShown(session.app.cookie.getValue()));
		shown(R.id.loginvcodeokbtn).performClick();
		waitFor(() -> !login.progressBar.isShown());
		session.mainAfter(login);
	}

	@Test
	public void everyTokenCodeIsRefused() {
		LoginActivity login = session.openLogin();
		type(login, "8001", "dave", "dave1234");
		submit(login);
		EditText token = (EditText) shown(R.id.loginputtoken);
		// The tip stays hidden until a code has been tried.
		assertFalse(shown(R.id.logintokenokbtn).getRootView().findViewById(R.id.inputTokentipview).isShown());
		token.setText("123456");
		shown(R.id.logintokenokbtn).performClick();
		waitFor(() -> !login.progressBar.isShown());
		TextView tip = (TextView) shown(R.id.inputTokentipview);
		// The server refuses any code, and the tip shows its text.
		assertEquals("The mobile token code is not valid", tip.getText().toString());
		assertNull(OperatorSession.started(MainActivity.class));
	}
}
