/*
 * Follows ReportIssureActivity's photo path. A tap on take-photo asks for the camera permission
 * with code 100. Once granted, the screen starts the camera for result with code 100 and an output
 * URI, then a crop of that same URI with code 300, and shows the cropped image. The test plays the
 * permission host, the camera and the crop itself: it writes PNGs into the output file and feeds
 * results back through the activity's shadow. A refused or empty permission answer shows a toast
 * and starts nothing.
 */
package com.alvivik.carreport;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.alvivik.carreport.view.activity.InputReportActivity;
import com.alvivik.carreport.view.activity.ReportIssureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ReportIssureTest extends AppTestBase {

	/** taps 拍照 and gives the host's answer to the permission request that it makes */
	private static void takePhoto(ReportIssureActivity screen, int answer) {
		click(screen, R.id.btn_take_photo);
		PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
		assertEquals(100, request.requestCode);
		assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
		// Taking the permission screen off the queue makes the camera intent the next one read.
		shadowOf(screen).getNextStartedActivityForResult(); // the host's permission screen
		// Robolectric leaves the request unanswered, so the answer is delivered by hand.
		screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {answer});
	}

	/** Robolectric's default graphics decode the PNG's size, so the shown bitmap is the crop's */
	@Test
	public void inputScreenOpensItAndTheCroppedPhotoIsShown() throws Exception {
		login("driver", "123456");
		nextStarted();
		InputReportActivity inputScreen = Robolectric.buildActivity(InputReportActivity.class, stepTwo()).setup().get();
		settle();
		click(inputScreen, R.id.img_add_report);
		Intent next = nextStarted();
		assertStarted(ReportIssureActivity.class, next);
		ReportIssureActivity screen = Robolectric.buildActivity(ReportIssureActivity.class, next).setup().get();

		takePhoto(screen, PackageManager.PERMISSION_GRANTED);
		ShadowActivity shadow = shadowOf(screen);
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(100, camera.requestCode);
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The shot is an 8-pixel PNG written to the output file before the camera result is
		// returned.
		writePng(photo, 8);
		shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);

		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(300, crop.requestCode);
		// The crop reads and writes the same URI, so its result replaces the shot in place.
		assertEquals(crop.intent.getData(), crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// Rewriting the file at 4 pixels tells crop from shot: a shown width of 4 proves the image
		// was read after the crop, not after the camera.
		writePng(photo, 4);
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
		ImageView image = screen.findViewById(R.id.iv);
		assertEquals(4, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void refusedOrInterruptedCameraRequestIsExplainedAndOpensNothing() {
		ReportIssureActivity screen = Robolectric.buildActivity(ReportIssureActivity.class).setup().get();
		takePhoto(screen, PackageManager.PERMISSION_DENIED);
		assertEquals("很遗憾你把相机权限禁用了，请到设置中打开相机权限功能。", toast());
		// A refusal starts neither camera nor crop.
		assertNull(shadowOf(screen).getNextStartedActivityForResult());
		// an interrupted request answers with empty arrays
		screen.onRequestPermissionsResult(100, new String[0], new int[0]);
		// The empty answer is not a grant: it shows a second toast and again starts nothing.
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(shadowOf(screen).getNextStartedActivityForResult());
	}
}
