package com.alvivik.carreport;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.alvivik.carreport.view.activity.ReportIssureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ReportIssureTest extends AppTestBase {

	private final ReportIssureActivity screen = Robolectric.buildActivity(ReportIssureActivity.class).setup().get();

	private void answer(int requestCode, String permission, int result) {
		screen.onRequestPermissionsResult(requestCode, new String[] {permission}, new int[] {result});
	}

	@Test
	public void cameraPermissionOpensTheCamera() {
		answer(100, Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
		IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
		assertEquals(100, started.requestCode);
	}

	@Test
	public void deniedPermissionsAreExplained() {
		answer(100, Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
		assertEquals("很遗憾你把相机权限禁用了，请到设置中打开相机权限功能。", toast());
		answer(199, Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_DENIED);
		assertEquals("很遗憾你把录音权限禁用了，请到设置中打开录音权限功能。", toast());
		assertNull(shadowOf(screen).getNextStartedActivityForResult());
	}

	/** Robolectric's default graphics decode the PNG's size, so the shown bitmap is the file's */
	@Test
	public void photoResultIsShown() throws Exception {
		File photo = new File(Environment.getExternalStorageDirectory(), "1.png");
		photo.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(screen).callOnActivityResult(300, Activity.RESULT_OK, null);
		ImageView image = screen.findViewById(R.id.iv);
		assertEquals(4, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}
}
