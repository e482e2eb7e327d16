/*
 * Drives the operator's chat window against the stub chat server through Robolectric. Each test
 * logs in, has a visitor ask for a chat and accepts it through the shared OperatorSession, then
 * works the window's views. It checks both what the message list shows and what the visitor hears.
 * Panels such as the emoticon pager, the quick-reply tabs and the "+" menu are reached by clicks.
 * Activities that the window starts for a result are built by hand, and their results are fed back
 * to the parent ChatActivityGroup. DeviceMedia stands in for the media store, so the gallery and
 * camera flows have pictures to find.
 */
package com.dorvedor;

import static com.dorvedor.OperatorSession.lines;
import static com.dorvedor.OperatorSession.shows;
import static com.dorvedor.OperatorSession.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dorvedor.ui.dialog.TransferDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The chat window with one visitor: what comes in, what goes out, and its panels. */
@RunWith(RobolectricTestRunner.class)
public class ChatWindowTest {
	/**
	 * Each test instance gets a fresh session, and tearDown closes it after every test.
	 */
	private final OperatorSession session = new OperatorSession();

	@After
	public void tearDown() {
		session.close();
	}

	/**
	 * Runs pending main-looper work first so the adapter has its rows, then builds the row's view
	 * and clicks it. The position is passed as the id too, so a listener that reads the id gets
	 * the same number.
	 */
	private static void click(AdapterView<?> list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void theVisitorsLinesAndPicturesShow() throws Exception {
		session.loginAs("8001", "alice", "alice123");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		ChatWithVisitorActivity chat = session.accept(walt);
		walt.says("Hello\nthere");
		walt.sends("image", "sun.png", OperatorSession.png());
		shows(chat, "Hello\nthere");
		// The picture may land after the text is already shown, so the row count is polled rather
		// than read once.
		waitFor(() -> lines(chat).size() == 2);
		// Row 1 is the second row, the picture, and its content must carry exactly one ImageSpan.
		Spanned picture = ((com.dorvedor.utility.MessageContent) chat.messageAdapter.getItem(1)).getContent();
		assertEquals(1, picture.getSpans(0, picture.length(), ImageSpan.class).length);
	}

	@Test
	public void textGoesOutWithAFreshMessageIdEachTime() throws Exception {
		session.loginAs("8001", "alice", "alice123");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		ChatWithVisitorActivity chat = session.accept(walt);
		// the first line asks for an id (cmd=325) and goes with it, which spends it
		OperatorSession.say(chat, "How can I help?");
		walt.hears("How can I help?");
		// the reply to the send is the id of the next one
		waitFor(() -> chat.curChattingVid != null && !chat.curChattingVid.equals(chat.lastVid));
		// the next goes straight with the id the last send brought, which is then spent
		String next = chat.curChattingVid;
		OperatorSession.say(chat, "Line one\nline two");
		// Sending spends the pending id: lastVid now holds what curChattingVid held before the
		// send.
		assertEquals(next, chat.lastVid);
		// The visitor hears the line break escaped as backslash-n, while the window shows a real
		// line break.
		walt.hears("Line one\\nline two");
		shows(chat, "Line one\nline two");
		// A successful send empties the input.
		assertEquals("", chat.inputText.getText().toString());
		waitFor(() -> !next.equals(chat.curChattingVid));
	}

	@Test
	public void anEmoticonGoesIntoTheInputAndOut() throws Exception {
		session.loginAs("8001", "alice", "alice123");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		ChatWithVisitorActivity chat = session.accept(walt);
		// The toggle opens the emoticon pager, and the looper is idled so its pages get built.
		chat.findViewById(R.id.toggle_emotion).performClick();
		assertEquals(View.VISIBLE, chat.emotionPager.getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		// The pager's first page is a grid of emoticons, and position 2 is the third one, whose
		// tag names 03.gif.
		GridView page = (GridView) chat.emotionPager.getChildAt(0);
		click(page, 2);
		String tag = "<img src=\"http://chat.example/test1/chatClient/emotion/images/03.gif\"/>";
		// The input holds the img tag as text, with one ImageSpan over it so it shows as a
		// picture.
		assertEquals(tag, chat.inputText.getText().toString());
		assertEquals(1, chat.inputText.getText().getSpans(0, tag.length(), ImageSpan.class).length);
		// With text in the input, emotionButton sends it; with an empty input, as in menu(), the
		// same button opens the "+" grid instead.
		chat.emotionButton.performClick();
		walt.hears("03.gif");
		waitFor(() -> lines(chat).size() == 1);
		// The row is rendered through the adapter so the check covers the TextView as shown, not
		// only the stored content.
		Spanned shown = (Spanned) ((android.widget.TextView) chat.messageAdapter.getView(0, null, chat.chatListView)
				.findViewById(R.id.txtContent)).getText();
		assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
	}

	@Test
	public void quickRepliesFaqAndLinksFillTheInput() throws Exception {
		session.loginAs("8001", "alice", "alice123");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		ChatWithVisitorActivity chat = session.accept(walt);
		// The menu button opens the container that holds the FAQ, history and online tabs.
		chat.findViewById(R.id.chat_menu_button).performClick();
		assertEquals(View.VISIBLE, chat.emotionContainer.getVisibility());
		// the company FAQ shows first
		click(chat.chatTabList, 1);
		assertEquals("Orders are delivered within three working days.", chat.inputText.getText().toString());
		chat.findViewById(R.id.tab_message_history).performClick();
		// Row 1 of the history tab puts its link into the input.
		click(chat.historyList, 1);
		assertEquals("https://shop.example/help/returns", chat.inputText.getText().toString());
		chat.findViewById(R.id.tab_message_online).performClick();
		// Row 2 of the online tab is the farewell line.
		click(chat.onlineList, 2);
		assertEquals("Thank you for your visit. Goodbye!", chat.inputText.getText().toString());
		chat.emotionButton.performClick();
		walt.hears("Thank you for your visit. Goodbye!");
	}

	/** Opens the "+" menu and picks its entry. */
	private static void menu(ChatWithVisitorActivity chat, int entry) {
		chat.emotionButton.performClick();
		// The grid only opens because the input is empty. In these tests, entry 0 is the gallery,
		// 1 the camera, 2 the transfer and 3 the survey.
		assertEquals(View.VISIBLE, chat.emotionGrid.getVisibility());
		click(chat.emotionGrid, entry);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPhotoFromTheGalleryGoesToTheVisitor() throws Exception {
		session.loginAs("8001", "alice", "alice123");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		ChatWithVisitorActivity chat = session.accept(walt);
		// the device's gallery holds one picture
		File photo = new File(Environment.getExternalStorageDirectory(), "beach.png");
		Files.write(photo.toPath(), OperatorSession.png());
		// DeviceMedia is registered under the media store's authority, so the app's media queries
		// reach it and list beach.png.
		Robolectric.setupContentProvider(DeviceMedia.class, "media").photos.add(photo);

		menu(chat, 0);
		// The window runs inside a ChatActivityGroup, and the group starts the picker for a
		// result, so both the intent and the result go through the group's shadow.
		ChatActivityGroup group = (ChatActivityGroup) chat.getParent();
		Intent pick = shadowOf(group).getNextStartedActivityForResult().intent;
		assertEquals(ShowPhotoActivity.class.getName(), pick.getComponent().getClassName());
		// Robolectric does not launch started activities itself, so the picker is built from the
		// captured intent.
		ActivityController<ShowPhotoActivity> picker = Robolectric.buildActivity(ShowPhotoActivity.class, pick).setup();
		click((GridView) picker.get().findViewById(R.id.image_grid_view), 0);
		picker.get().findViewById(R.id.show_photo_top_second_confirm).performClick();
		// Confirming finishes the picker with its result set, and that result is then handed back
		// to the group.
		assertTrue(picker.get().isFinishing());
		shadowOf(group).receiveResult(pick, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
		picker.destroy();

		walt.hears("\"msgType\":\"image\"");
		// the picture's row shows its text once the image loader has the picture
		waitFor(() -> lines(chat).get(0).startsWith("msgphoto_tag@!#" + photo.getPath()));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPhotoFromTheCameraGoesToTheVisitor() throws Exception {
		session.loginAs("8001", "alice", "alice123");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		ChatWithVisitorActivity chat = session.accept(walt);
		// No gallery pictures this time; the provider is only there for the camera flow's scan
		// request through call().
		Robolectric.setupContentProvider(DeviceMedia.class, "media");
		menu(chat, 1);
		ChatActivityGroup group = (ChatActivityGroup) chat.getParent();
		Intent capture = shadowOf(group).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// the camera writes its picture where it was asked to
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test plays the camera by writing PNG bytes to the file named in EXTRA_OUTPUT.
		Files.write(new File(output.getPath()).toPath(), OperatorSession.png());
		// The result intent is empty, so the window has to find the picture at the output path it
		// asked for.
		shadowOf(group).receiveResult(capture, Activity.RESULT_OK, new Intent());
		walt.hears("\"msgType\":\"image\"");
		shows(chat, "msgphoto_tag@!#" + output.getPath());
	}

	@Test
	public void aFileFromTheVisitorShowsAsALink() throws Exception {
		session.loginAs("8001", "alice", "alice123");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		ChatWithVisitorActivity chat = session.accept(walt);
		walt.sends("file", "order.pdf", "%PDF-1.4".getBytes());
		// A file row reads as the answer_link string followed by the file's name.
		String link = chat.getString(R.string.answer_link) + "order.pdf";
		shows(chat, link);
		// Tapping the row's text starts an ACTION_VIEW whose URL must serve the same bytes the
		// visitor sent.
		chat.messageAdapter.getView(0, null, chat.chatListView).findViewById(R.id.txtContent).performClick();
		Intent open = shadowOf(session.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertArrayEquals("%PDF-1.4".getBytes(), new java.net.URL(open.getData().toString()).openStream().readAllBytes());
	}

	@Test
	public void theChatIsHandedToAnotherOperator() throws Exception {
		session.loginAs("8001", "alice", "alice123");
		// Bob logs in before the visitor asks, so he is online when the transfer list is built.
		OperatorSession.Operator bob = session.new Operator("8001", "bob", "bob12345");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		ChatWithVisitorActivity chat = session.accept(walt);
		menu(chat, 2);
		// Menu entry 2 opens the TransferDialog.
		TransferDialog transfer = (TransferDialog) OperatorSession.dialogShown();
		ListView operators = (ListView) transfer.findViewById(R.id.operator_list);
		// only the other online operator is offered
		assertEquals(1, operators.getAdapter().getCount());
		// Row 0 is bob, the only operator offered.
		click(operators, 0);
		((EditText) transfer.findViewById(R.id.input)).setText("Walt asks about invoices");
		transfer.findViewById(R.id.confirm_button).performClick();
		assertFalse(transfer.isShowing());
		String seen = bob.sees("Walt asks about invoices");
		// Pulls the vid attribute out of the tp="823" element in what bob sees; (?s) lets .* run
		// across line breaks.
		String vid = seen.replaceAll("(?s).*tp=\"823\"[^>]* vid=\"([^\"]+)\".*", "$1");
		assertEquals(session.app.findChatData(vid).visitorName, "Walt");
		// Bob accepts the transfer with cmd=312 and accept=1.
		bob.command("cmd=312&visitorID=" + vid + "&operatorID=alice&accept=1&view=1", "msgContent=");
		// taken by bob: the chat leaves alice's list and her window closes
		waitFor(() -> session.app.findChatData(vid) == null);
		// Once the chat is gone, the group falls back to its ChatActivity list.
		waitFor(() -> ((ChatActivityGroup) chat.getParent()).getLocalActivityManager().getCurrentActivity() instanceof ChatActivity);
		walt.hears("Bob is now serving you.");
	}

	@Test
	public void theSurveyIsPushedToTheVisitor() throws Exception {
		session.loginAs("8001", "alice", "alice123");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		ChatWithVisitorActivity chat = session.accept(walt);
		menu(chat, 3);
		// Menu entry 3 sends the survey; the window shows its notice line and the visitor gets an
		// evaluate message.
		shows(chat, "您向访客发送了一份调查表");
		walt.hears("\"msgType\":\"evaluate\"");
	}

	@Test
	public void theVisitorLeavingClosesTheChat() throws Exception {
		session.loginAs("8001", "alice", "alice123");
		OperatorSession.Visitor walt = session.visitorAsks("8001", "Walt");
		ChatWithVisitorActivity chat = session.accept(walt);
		// The id of the accepted chat, used to follow it after the visitor leaves.
		String vid = session.app.currentChatId;
		walt.leaves();
		ChatActivityGroup group = (ChatActivityGroup) chat.getParent();
		waitFor(() -> group.getLocalActivityManager().getCurrentActivity() instanceof ChatActivity);
		assertEquals("", session.app.currentChatId);
		assertEquals(null, session.app.findChatData(vid));
		// The chat is dropped from the open chats, but the visitor stays in the pending list under
		// the same id.
		assertEquals("Walt", session.app.findPendingData(vid).visitorName);
	}

	/** The device's media store: its pictures for the gallery, and the scan a camera request asks of it. */
	public static class DeviceMedia extends ContentProvider {
		/**
		 * Pictures in the order they were added.
		 */
		final List<File> photos = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// MatrixCursor.addRow needs exactly one value per column, so the caller's projection
			// must have three columns, read as id, path and name. Ids are 1-based list positions;
			// indexOf returns the first match, so a file added twice gets the same id in both
			// rows.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (File photo : photos) {
				cursor.addRow(new Object[] { photos.indexOf(photo) + 1, photo.getPath(), photo.getName() });
			}
			return cursor;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
