package com.dorvedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part, not a test: starts one program the way Android does (the Application from the
 * manifest first, then the manifest's MAIN/LAUNCHER activity), writes the shown screen to
 * target/screens/<name>.png and prints the texts on it. The README's start commands run it; the
 * normal test run leaves it out. -Dserver=http://host:port points the operator app's login URL
 * setting at a running stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void home() throws Exception {
		start("com.dorvedor.ui.MainActivity", "home");
	}

	@Test
	public void sdkUser() throws Exception {
		start("ralredor.ui.activity.UserActivity", "sdk-user");
	}

	private void start(String launcher, String name) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String server = System.getProperty("server");
		if (server != null && !server.isEmpty()) {
			((LiveApplication) context).saveLoginUrl(server + "/chat");
		}
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		Intent intent = null;
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(main, 0)) {
			if (info.activityInfo.name.equals(launcher)) {
				intent = new Intent(main).setClassName(context, launcher)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		}
		if (intent == null) {
			throw new IllegalStateException(launcher + " is no MAIN/LAUNCHER activity of the manifest");
		}
		Activity activity = (Activity) Robolectric
				.buildActivity(Class.forName(launcher).asSubclass(Activity.class), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen " + activity.getClass().getName() + " written to " + file);
		printTexts(root);
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				System.out.println("  text: " + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
