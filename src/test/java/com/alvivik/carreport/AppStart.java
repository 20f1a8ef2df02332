/*
 * Walks the app screen by screen from its launch intent against a local LqzxAppServer seeded from
 * seed.json. Each activity is created and set up, the main looper is drained, and its window is
 * saved as a numbered PNG under target/screens. The activity it starts next becomes the next
 * screen, and the walk ends when none starts within four seconds.
 */
package com.alvivik.carreport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.alvivik.carreport.net.ServiceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import stub.LqzxAppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does, under Robolectric (the Android host here), against the
 * backend stand-in: runs the real CarReportApplication and launcher activity, follows each screen
 * it opens, prints it and saves a PNG of it under target/screens. Not a test: run it with
 * mvn -B test -Dtest=AppStart (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void run() throws Exception {
		// Port 0 lets the server take any free port. Its url replaces the app's static service
		// host, so every later call of the app goes to it.
		LqzxAppServer server = LqzxAppServer.start(0, Path.of("stubs/server/seed.json"), Files.createTempDirectory("lqzx-store"));
		ServiceConfig.serviceHost = server.url();
		System.out.println("backend stand-in at " + server.url());
		File screens = new File("target/screens");
		screens.mkdirs();
		Intent next = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// File names start with n, so the PNGs sort in visiting order; the loop stops once next
		// stays null.
		for (int n = 1; next != null; n++) {
			Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, next).setup().get();
			// Idling runs the work posted during setup, such as server answers that already
			// arrived, before the screen is captured.
			shadowOf(Looper.getMainLooper()).idle();
			File png = new File(screens, n + "-" + screen.getSimpleName() + ".png");
			save(activity.getWindow().getDecorView(), png);
			System.out.println("screen " + n + ": " + screen.getSimpleName() + " (" + png + ")");
			next = null;
			// Polls every 20 ms, idling the looper each time, because a screen may start its
			// successor only after an asynchronous server reply.
			for (long end = System.currentTimeMillis() + 4000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
		}
		server.stop();
	}

	private static void save(View decor, File png) throws Exception {
		// The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
		// 0.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
