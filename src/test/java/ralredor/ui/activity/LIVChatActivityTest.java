/*
 * Exercises the chat screen's sending and receiving paths (text, emoticons, voice, photos, video,
 * gallery picks, location, files, resends and older history) through its real views under
 * Robolectric. Each test opens a chat through a fresh SdkHost, acts on views, then checks what the
 * operator side saw and what the message list holds. Device parts the framework does not supply
 * are filled in by the tests: files are written where the microphone or camera would write them,
 * media durations go to ShadowMediaPlayer, the Gallery provider answers MediaStore, DeviceGeocoder
 * answers Geocoder, and proxy properties route map requests. The tests restore LIVConstant.HOST
 * and the proxy properties after use, and clear Gallery.photos before filling it.
 */
package ralredor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralredor.live800sdk.manager.SdkHost.await;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import ralredor.R;
import ralredor.live800sdk.config.LIVConstant;
import ralredor.live800sdk.db.bean.LIVMessage;
import ralredor.live800sdk.manager.SdkHost;
import ralredor.live800sdk.message.chat.LIVChatImageMessage;
import ralredor.live800sdk.message.chat.LIVChatLocationMessage;
import ralredor.live800sdk.message.chat.LIVChatTextMessage;
import ralredor.live800sdk.message.chat.LIVChatVideoMessage;
import ralredor.live800sdk.message.chat.LIVChatVoiceMessage;
import ralredor.live800sdk.message.chat.LIVchatFileMessage;
import ralredor.ui.data.ChatData;
import ralredor.ui.view.bubbleLayout.FileMessageLayout;

/** The chat screen's jobs, through its own views, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LIVChatActivityTest {
	SdkHost host;

	@Before
	public void setUp() {
		host = new SdkHost();
	}

	@After
	public void tearDown() {
		host.close();
	}

	/**
	 * Sends one touch event at the current uptime, with x fixed at 10 and the given y. The down
	 * time equals the event time. Hold-to-talk and pull-down both rely on how y changes between
	 * calls.
	 */
	static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	@Test
	public void textWithEmoticons_reachesTheOperator_andTheAnswerShows() throws Exception {
		String vid = host.chatting(R.id.liv_user1);
		host.toolbar().emotion_iv.performClick();
		SdkHost.idle();
		GridView faces = (GridView) host.screen.findViewById(R.id.gvEmotion);
		// Grid position 1 puts the text [laugh] into the box. The assertions show that it stays
		// text but is drawn through exactly one ImageSpan.
		faces.performItemClick(null, 1, 1);
		EditText box = (EditText) host.screen.findViewById(R.id.chat_box_text);
		assertEquals("[laugh]", box.getText().toString());
		assertEquals(1, box.getText().getSpans(0, box.length(), ImageSpan.class).length);
		box.append(" thanks");
		host.screen.findViewById(R.id.chat_send_text).performClick();
		host.operatorSees("[laugh] thanks");
		host.say(vid, "You are welcome.");
		await("the answer shown", () -> host.shown().contains("You are welcome."));
		// The sent line stays in the list next to the answer.
		assertTrue(host.shown().contains("[laugh] thanks"));
	}

	@Test
	public void emptyText_sendsNothing() throws Exception {
		host.chatting(R.id.liv_user1);
		int shown = host.list().getCount();
		host.type("");
		host.type("   ");
		// Waits 300 ms so that any send would have reached the list before the counts are
		// compared. Both the empty and the whitespace-only input must leave the count unchanged.
		SdkHost.pass(300);
		assertEquals(shown, host.list().getCount());
	}

	@Test
	public void holdToTalk_sendsVoice_andTapPlaysIt() throws Exception {
		host.chatting(R.id.liv_user2);
		host.toolbar().voice_iv.performClick();
		View talk = host.screen.findViewById(R.id.progressbar);
		touch(talk, MotionEvent.ACTION_DOWN, 100);
		// The device's microphone fills the file the recorder was given.
		Files.write(new File(host.screen.userPanelModle.record.getFilePath()).toPath(), "#!AMR\n voice".getBytes());
		// A hold of 1300 ms counts as a real recording. The next test shows that releasing at once
		// is refused with a toast.
		SdkHost.pass(1300);
		touch(talk, MotionEvent.ACTION_UP, 100);
		LIVMessage voice = host.awaitShown(LIVChatVoiceMessage.class, true);
		host.operatorSees(Pattern.compile("tp=\"835\"[^>]* ftp=\"voice\""));
		// The device plays any sound file for a second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		await("the voice shown", () -> host.row(voice) != null);
		// The first tap starts playback and the second stops it, which isPlay reflects.
		host.row(voice).performClick();
		LIVChatVoiceMessage sound = (LIVChatVoiceMessage) voice.getMessageContent();
		assertTrue(sound.isPlay());
		host.row(voice).performClick();
		assertFalse(sound.isPlay());
	}

	@Test
	public void holdToTalk_tooShortOrSlidUp_sendsNothing() throws Exception {
		host.chatting(R.id.liv_user2);
		int shown = host.list().getCount();
		host.toolbar().voice_iv.performClick();
		View talk = host.screen.findViewById(R.id.progressbar);
		// Pressing and releasing at once gives the too-short toast and no message.
		touch(talk, MotionEvent.ACTION_DOWN, 300);
		touch(talk, MotionEvent.ACTION_UP, 300);
		assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());
		SdkHost.idle();
		touch(talk, MotionEvent.ACTION_DOWN, 300);
		SdkHost.pass(1300);
		// Moving from y 300 to 50 slides the finger up by 250 px. The screen then shows the cancel
		// prompt, and releasing there sends nothing.
		touch(talk, MotionEvent.ACTION_MOVE, 50);
		assertTrue(SdkHost.texts(talk.getRootView()).contains("松开手指 ，取消发送"));
		touch(talk, MotionEvent.ACTION_UP, 50);
		SdkHost.pass(300);
		assertEquals(shown, host.list().getCount());
	}

	@Test
	public void cameraPhoto_isSent() throws Exception {
		host.chatting(R.id.liv_user1);
		host.toolbar().camera_iv.performClick();
		IntentForResult camera = shadowOf(host.screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera intent names an output file. The test writes a PNG there as the camera would,
		// then answers RESULT_OK with no data, so the screen reads the photo from its own output
		// path.
		File photo = new File(((android.net.Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(photo.toPath(), SdkHost.png());
		shadowOf(host.screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		LIVMessage image = host.awaitShown(LIVChatImageMessage.class, true);
		host.operatorSees(Pattern.compile("<img src=\"http[^\"]+\""));
		await("sent", () -> image.getSendOrReceivedStatus() == 1);
		// The half-screen copy went, not the photo itself.
		assertFalse(photo.exists());
	}

	@Test
	public void shortVideo_isSent_andPlaysInTheViewer() throws Exception {
		host.chatting(R.id.liv_user1);
		host.toolbar().more_iv.performClick();
		host.screen.findViewById(R.id.media_iv).performClick();
		IntentForResult camera = shadowOf(host.screen).getNextStartedActivityForResult();
		// Video capture goes to the app's own MediaActivity. The intent below mimics its result:
		// result code 2 with the clip path, a thumbnail path and a duration string of 3.
		assertEquals(MediaActivity.class.getName(), camera.intent.getComponent().getClassName());
		Intent take = new Intent().putExtra("SendVideoManager", host.file("take.mp4", "video".getBytes()).getPath())
				.putExtra("SendVideoManagerThumbnail", host.file("take.png", SdkHost.png()).getPath())
				.putExtra("SendVideoManagerTime", "3");
		shadowOf(host.screen).receiveResult(camera.intent, 2, take);
		LIVMessage video = host.awaitShown(LIVChatVideoMessage.class, true);
		host.operatorSees(Pattern.compile("tp=\"835\"[^>]* ftp=\"video\""));
		// The row binds asynchronously, so the test waits for both the row and its click listener
		// before tapping.
		await("the video shown", () -> host.row(video) != null
				&& host.row(video).findViewById(R.id.chating_bybble_iv).hasOnClickListeners());
		host.row(video).findViewById(R.id.chating_bybble_iv).performClick();
		ShowVideoActivity player = (ShowVideoActivity) SdkHost.next(host.screen);
		// The device's screen gives the player its surface.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		// Records every player created, so the wait below finds whichever one the viewer starts.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(mediaPlayer));
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.surview);
		// Nothing creates the surface on its own here. Calling surfaceCreated on each registered
		// callback is what lets the viewer begin playback.
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(surface.getHolder());
		await("playing", () -> players.stream().anyMatch(MediaPlayer::isPlaying));
		// A touch down on the video surface finishes the viewer.
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(player.isFinishing());
	}

	@Test
	public void failedMessage_isResentByTappingItsMark() throws Exception {
		host.chatting(R.id.liv_user3);
		String server = LIVConstant.HOST;
		LIVConstant.HOST = "http://127.0.0.1:1"; // nobody listens: the send fails
		host.type("are you there?");
		LIVMessage text = host.awaitShown(LIVChatTextMessage.class, true);
		await("the send failed", () -> text.getSendOrReceivedStatus() == 2);
		// The real host comes back before the resend, so the retry reaches the operator side.
		LIVConstant.HOST = server;
		// On a failed text row the resend mark is the view with id voice_iv.
		View mark = host.row(text).findViewById(R.id.voice_iv);
		assertEquals(View.VISIBLE, mark.getVisibility());
		mark.performClick();
		host.operatorSees("are you there?");
		await("sent", () -> text.getSendOrReceivedStatus() == 1);
	}

	@Test
	public void failedVideo_isResentByTappingItsMark() throws Exception {
		host.chatting(R.id.liv_user3);
		host.toolbar().more_iv.performClick();
		host.screen.findViewById(R.id.media_iv).performClick();
		IntentForResult camera = shadowOf(host.screen).getNextStartedActivityForResult();
		File clip = new File(host.app.getCacheDir(), "late.mp4"); // not on storage yet: the upload fails
		Intent take = new Intent().putExtra("SendVideoManager", clip.getPath())
				.putExtra("SendVideoManagerThumbnail", host.file("late.png", SdkHost.png()).getPath())
				.putExtra("SendVideoManagerTime", "2");
		shadowOf(host.screen).receiveResult(camera.intent, 2, take);
		LIVMessage video = host.awaitShown(LIVChatVideoMessage.class, true);
		await("the send failed", () -> video.getSendOrReceivedStatus() == 2);
		// The clip is written only after the first upload failed, so the retry started from the
		// mark finds the file.
		Files.write(clip.toPath(), "video".getBytes());
		await("the video shown", () -> host.row(video) != null);
		View mark = host.row(video).findViewById(R.id.liv_send_type);
		assertEquals(View.VISIBLE, mark.getVisibility());
		mark.performClick();
		host.operatorSees(Pattern.compile("tp=\"835\"[^>]* ftp=\"video\""));
		await("sent", () -> video.getSendOrReceivedStatus() == 1);
	}

	@Test
	public void pullDown_loadsOlderMessages() throws Exception {
		host.chatting(R.id.liv_user2);
		for (int i = 1; i <= 12; i++)
			host.type("line " + i);
		host.operatorSees("line 12");
		// Open again: the newest 10 stored messages show.
		host.screen.finish();
		host.screen = host.startChat(host.userScreen(), R.id.liv_user2, host.server.sdkHost(), "8001");
		ListView list = host.list();
		assertEquals(10, host.screen.list.size());
		assertEquals("line 3", ((LIVChatTextMessage) host.screen.list.get(0).getMessageContent()).getContent());
		// Scrolls to the top so that the following drag, from y 10 to 300, counts as a pull-down
		// that loads older rows.
		list.setSelection(0);
		SdkHost.idle();
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 100);
		touch(list, MotionEvent.ACTION_MOVE, 300);
		touch(list, MotionEvent.ACTION_UP, 300);
		assertEquals("更新消息成功", ShadowToast.getTextOfLatestToast());
		assertTrue(host.shown(), host.shown().startsWith("line 2|line 3|"));
	}

	/** The device's photo library: MediaStore answers with the photos the test put in it. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so the provider instance that Robolectric creates sees the files this test adds.
		 */
		static final List<File> photos = new ArrayList<>();

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < photos.size(); i++)
				cursor.addRow(new Object[] { i + 1, photos.get(i).getPath(), photos.get(i).getName() });
			return cursor;
		}

		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void galleryPhotos_upToFive_areSent() throws Exception {
		Gallery.photos.clear();
		for (int i = 1; i <= 6; i++)
			Gallery.photos.add(host.file("shelf" + i + ".png", SdkHost.png()));
		// Registering under MediaStore.AUTHORITY sends the picker's MediaStore queries to Gallery.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		host.chatting(R.id.liv_user1);
		host.toolbar().library_iv.performClick();
		IntentForResult pick = shadowOf(host.screen).getNextStartedActivityForResult();
		// The picker is built from the intent the chat screen asked for, because
		// startActivityForResult does not launch it here.
		ShowPhotoActivity picker = Robolectric.buildActivity(ShowPhotoActivity.class, pick.intent).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.gridview);
		SdkHost.idle();
		// Six taps on six photos. The sixth is refused with a toast and the counter stops at
		// (5/5).
		for (int i = 0; i < 6; i++)
			grid.performItemClick(grid.getChildAt(i), i, i);
		assertEquals("传送图片不应该超过五张", ShadowToast.getTextOfLatestToast());
		assertTrue(SdkHost.texts(picker.getWindow().getDecorView()).contains("(5/5)"));
		SdkHost.find(picker.getWindow().getDecorView(), ralredor.ui.view.actionbar.ActionbarView.class).userBtn.performClick();
		assertTrue(picker.isFinishing());
		// Hands the picker's result back to the chat screen as the system would.
		shadowOf(host.screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The operator must see at least five image tags.
		host.operatorSees(Pattern.compile("(<img src=\"http[^\"]+\"[\\s\\S]*){5}"));
		// Five distinct file paths among the image messages means no photo was sent twice.
		assertEquals(5, ChatData.getInstance().getChatDataList().stream().filter(m -> m.getMessageContent() instanceof LIVChatImageMessage)
				.map(m -> ((LIVChatImageMessage) m.getMessageContent()).getFilePath()).distinct().count());
	}

	/** The device's geocoder: the address of the place the test put the device at. */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		static List<Address> addresses;

		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			return addresses;
		}
	}

	@Test
	@Config(shadows = DeviceGeocoder.class)
	public void location_isSentWithItsMap_andShowsInTheViewer() throws Exception {
		host.chatting(R.id.liv_user3);
		// The device's position and address; the map vendor's host is reached through the JVM's proxy setting.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		Address address = new Address(Locale.US);
		address.setCountryName("China");
		address.setAdminArea("Shanghai");
		address.setLocality("Shanghai");
		address.setAddressLine(0, "Central Station");
		DeviceGeocoder.addresses = Collections.singletonList(address);
		// Routes plain HTTP through the harness server's port. The finally block clears both
		// properties even when the send fails.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(host.server.port()));
		try {
			host.toolbar().more_iv.performClick();
			host.screen.findViewById(R.id.location_iv).performClick();
			// The operator line carries the address line and the coordinates 31.23,121.47 set
			// above.
			host.operatorSees("[location] Central Station 31.23,121.47");
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		LIVMessage place = host.awaitShown(LIVChatLocationMessage.class, true);
		View map = host.row(place).findViewById(R.id.Liv_FileView_image);
		// The map is clickable only once its row has finished binding.
		await("the map shown", () -> map.hasOnClickListeners());
		map.performClick();
		Activity viewer = SdkHost.next(host.screen);
		assertTrue(viewer instanceof LocationActivity);
		// Texts are joined with |. The viewer shows the address line, then country, admin area and
		// locality joined by ·.
		assertTrue(SdkHost.texts(viewer.getWindow().getDecorView()).contains("Central Station|China · Shanghai · Shanghai|"));
	}

	@Test
	public void receivedFile_downloadsOnTap_andOpens() throws Exception {
		String vid = host.chatting(R.id.liv_user2);
		byte[] text = "opening hours: 9-18".getBytes();
		// The operator sends a 19-byte text file. The row shows its name before anything is
		// downloaded.
		host.sendFile(vid, "hours.txt", text);
		LIVMessage file = host.awaitShown(LIVchatFileMessage.class, false);
		SdkHost.idle();
		assertTrue(SdkHost.texts(host.row(file)).contains("hours.txt|"));
		FileMessageLayout layout = SdkHost.find(host.row(file), FileMessageLayout.class);
		layout.performClick();
		// The first tap downloads the file, then the bytes on disk must match what was sent.
		await("downloaded", () -> SdkHost.texts(host.row(file)).contains("已经下载"));
		SdkHost.assertFileHolds(text, ((LIVchatFileMessage) file.getMessageContent()).getFilePath());
		// A second tap on the downloaded file opens it with ACTION_VIEW, typed text/plain from the
		// .txt name.
		SdkHost.find(host.row(file), FileMessageLayout.class).performClick();
		Intent open = shadowOf(host.screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("text/plain", open.getType());
	}

	@Test
	public void receivedImage_opensInTheViewer_andZooms() throws Exception {
		String vid = host.chatting(R.id.liv_user1);
		host.sendFile(vid, "parcel.png", SdkHost.png());
		LIVMessage image = host.awaitShown(LIVChatImageMessage.class, false);
		await("the image shown", () -> host.row(image) != null
				&& host.row(image).findViewById(R.id.Liv_FileView_image).hasOnClickListeners());
		host.row(image).findViewById(R.id.Liv_FileView_image).performClick();
		ImageViewActivity viewer = (ImageViewActivity) SdkHost.next(host.screen);
		// Waits until the viewer's attacher holds a loaded drawable before touching.
		await("the image loaded", () -> viewer.mAttacher.getImageView().getDrawable() != null);
		View photo = viewer.findViewById(R.id.imageview);
		long t = SystemClock.uptimeMillis();
		// For the times t, t+60, t+120 and t+180, an offset of 0 or 120 gives a down and an offset
		// of 60 or 180 gives an up. The result is two taps 120 ms apart, a double tap that zooms
		// past 1.5.
		for (long at : new long[] { t, t + 60, t + 120, t + 180 })
			photo.dispatchTouchEvent(MotionEvent.obtain(t, at, (at - t) % 120 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 40, 40, 0));
		await("zoomed in", () -> viewer.mAttacher.getScale() > 1.5f);
	}
}
