/*
 * Checks the client form an operator opens from an accepted chat: values typed and picked there
 * are saved to the stub server and come back when the form is opened again. openForm reaches the
 * form through the main screen's button and waits for the form's load to finish. pick drives the
 * list screen that the form starts for a result, then hands that result back by hand, because
 * Robolectric does not run that round trip itself.
 */
package com.dorvedor;

import static com.dorvedor.OperatorSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The client form of the visitor in the open chat: its details, the chat's subject and grade, the pick lists. */
@RunWith(RobolectricTestRunner.class)
public class ClientInfoTest {
	private final OperatorSession session = new OperatorSession();

	@After
	public void tearDown() {
		session.close();
	}

	/** The client form, opened from the chat title's button; once its load (cmd=334) is in. */
	private ClientInfoActivity openForm(ChatWithVisitorActivity chat) {
		// The button sits in the main screen, but the start is recorded on the chat window's
		// shadow, which is where the intent is read from.
		session.main.get().findViewById(R.id.close).performClick();
		Intent open = shadowOf(chat).getNextStartedActivity();
		ClientInfoActivity form = Robolectric.buildActivity(ClientInfoActivity.class, open).setup().get();
		// Building the activity does not wait for its load; the form is ready once its progress
		// bar is no longer visible.
		waitFor(() -> form.progressBar.getVisibility() != android.view.View.VISIBLE);
		return form;
	}

	/** Picks the entry from the list screen the form opens with that row, and hands the choice back. */
	private static void pick(ClientInfoActivity form, int row, String entry) {
		form.findViewById(row).performClick();
		Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
		ActivityController<ClientInfoListActivity> chooser = Robolectric.buildActivity(ClientInfoListActivity.class, request).setup();
		ListView list = chooser.get().listView;
		// The chooser's entries load asynchronously, and the test data always has three of them.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// Every matching entry is clicked; if none matches, nothing is selected before confirming.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (entry.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		chooser.get().findViewById(R.id.confirmButton).performClick();
		// The chooser's result code and intent go back to the form as onActivityResult would
		// receive them.
		shadowOf(form).receiveResult(request, shadowOf(chooser.get()).getResultCode(), shadowOf(chooser.get()).getResultIntent());
		chooser.destroy();
	}

	@Test
	public void theClientsDetailsAreSavedAndLoadedAgain() throws Exception {
		session.loginAs("8001", "alice", "alice123");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		ChatWithVisitorActivity chat = session.accept(walt);
		ClientInfoActivity form = openForm(chat);
		// A visitor with no saved details opens with an empty name.
		assertEquals("", form.nameEditText.getText().toString());
		form.nameEditText.setText("Walt Smith");
		form.genderSpinner.setSelection(1);
		form.phoneEditText.setText("13800138000");
		form.memoEditText.setText("Prefers mail");
		pick(form, R.id.to_categoryLayout, "Regular customer");
		form.findViewById(R.id.confirmButton).performClick();
		// Confirming saves first and finishes afterwards, so the test waits for finishing.
		waitFor(form::isFinishing);

		// Reopening loads the form afresh from the server, so these checks prove the save round
		// trip.
		form = openForm(chat);
		assertEquals("Walt Smith", form.nameEditText.getText().toString());
		assertEquals(1, ((Spinner) form.genderSpinner).getSelectedItemPosition());
		assertEquals("13800138000", form.phoneEditText.getText().toString());
		assertEquals("Prefers mail", form.memoEditText.getText().toString());
		assertEquals("Regular customer", form.categoryTextView.getText().toString());
	}

	@Test
	public void theChatsSubjectAndGradeAreSaved() throws Exception {
		session.loginAs("8001", "alice", "alice123");
		OperatorSession.Operator bob = session.new Operator("8001", "bob", "bob12345");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		ChatWithVisitorActivity chat = session.accept(walt);
		String vid = session.app.currentChatId;
		ClientInfoActivity form = openForm(chat);
		// The row opened from gradeLayout fills the subject field.
		pick(form, R.id.gradeLayout, "Order status");
		assertEquals("Order status", form.subjectTextView.getText().toString());
		// Spinner position 3 is stored as grade="3".
		form.gradeSpinner.setSelection(3);
		((EditText) form.findViewById(R.id.submitEdit)).setText("Very kind");
		form.findViewById(R.id.confirmButton).performClick();
		waitFor(form::isFinishing);
		// what the server keeps for the visitor, as any operator loads it
		String saved = bob.command("cmd=334&action=1&cookieid=" + vid + "&visitorid=" + vid, null);
		// The raw response doubles as the failure message, so a failing check shows what the
		// server kept.
		assertTrue(saved, saved.contains("subject=\"Order status\"") && saved.contains("grade=\"3\"")
				&& saved.contains("comment=\"Very kind\""));
		// the form shows them again
		form = openForm(chat);
		assertEquals("Order status", ((TextView) form.findViewById(R.id.subjectText)).getText().toString());
		assertEquals(3, form.gradeSpinner.getSelectedItemPosition());
	}
}
