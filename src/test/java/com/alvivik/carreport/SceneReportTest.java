/*
 * Checks SceneReportActivity's upload form for a site user. The company spinner follows the chosen
 * project, a description and at least one photo are required, photos come through a camera and
 * crop round trip into numbered slots, and submit stores a log on the server. takePhoto plays both
 * the camera and the crop by writing PNGs under ReportFileUtil's root path and returning RESULT_OK
 * for each. It needs the camera and storage permissions granted first.
 */
package com.alvivik.carreport;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.alvivik.carreport.bean.CompanyBean;
import com.alvivik.carreport.util.ReportFileUtil;
import com.alvivik.carreport.view.activity.SceneReportActivity;
import com.alvivik.carreport.view.widget.spinner.CustomSpinnerLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SceneReportTest extends AppTestBase {

	/** takes a photo as the camera and the crop screen would, and returns the cropped file */
	private static File takePhoto(SceneReportActivity activity) throws Exception {
		ShadowActivity shadow = shadowOf(activity);
		click(activity, R.id.img_add);
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera's shot is expected at src.png under the root path, so it is written before
		// the camera result is returned.
		writePng(new File(ReportFileUtil.getRootPath(), "src.png"), 8);
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop's output is pic_1.png, the first slot's file; it is returned so the upload can
		// be compared byte for byte.
		File cropped = new File(ReportFileUtil.getRootPath(), "pic_1.png");
		writePng(cropped, 8);
		shadow.receiveResult(crop, Activity.RESULT_OK, null);
		return cropped;
	}

	@Test
	public void aDescriptionAndAPhotoAreRequiredThenTheUploadIsStored() throws Exception {
		login("site", "123456");
		nextStarted();
		SceneReportActivity activity = Robolectric.buildActivity(SceneReportActivity.class).setup().get();
		CustomSpinnerLayout companies = activity.findViewById(R.id.cus_spi_company);
		// The company spinner fills from the server after setup, so the test waits for its first
		// selection before changing project.
		waitFor(() -> companies.getSelectItem() != null);
		pick(activity, R.id.cus_spi_project, 1);
		// Choosing the second project reloads the companies and moves the selection to company
		// 201.
		waitFor(() -> ((CompanyBean) companies.getSelectItem()).getId() == 201);

		// Submit checks the description first, then the photo, with one toast per try.
		click(activity, R.id.btn_submit);
		assertEquals("请输入文字描述", toast());
		type(activity, R.id.edit_description, "摊铺温度偏低");
		click(activity, R.id.btn_submit);
		assertEquals("请上传图片", toast());

		click(activity, R.id.img_add);
		// The tap checks the permissions the host has granted; they are granted through the
		// application's shadow only after this toast.
		assertEquals("权限被禁用", toast());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		takePhoto(activity);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_pic_1).getVisibility());
		// Closing slot 1 hides it, so the next photo fills slot 1 and pic_1.png again.
		click(activity, R.id.img_close_1);
		assertEquals(View.GONE, activity.findViewById(R.id.layout_pic_1).getVisibility());
		File photo = takePhoto(activity);

		click(activity, R.id.btn_submit);
		waitForToast("上传成功");
		assertTrue(activity.isFinishing());
		// One scene log is stored, with the company id as a string, the text, and picture paths;
		// the first stored picture must match the cropped file's bytes.
		List<JsonObject> logs = server.sceneLogs();
		assertEquals(1, logs.size());
		assertEquals("201", logs.get(0).get("companyId").getAsString());
		assertEquals("摊铺温度偏低", logs.get(0).get("text").getAsString());
		Path stored = Path.of(logs.get(0).getAsJsonArray("pictures").get(0).getAsString());
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(stored));
	}

	@Test
	public void aCancelledCameraOrCropFillsNoSlot() throws Exception {
		login("site", "123456");
		nextStarted();
		SceneReportActivity activity = Robolectric.buildActivity(SceneReportActivity.class).setup().get();
		settle();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowActivity shadow = shadowOf(activity);
		// Empties the queue so that the next intent read is the one the camera tap starts.
		while (shadow.getNextStartedActivityForResult() != null) {
			// the screens started before this one
		}
		takePhoto(activity);
		// Slot 1 is emptied so that each cancelled attempt below can be checked against a hidden
		// slot.
		click(activity, R.id.img_close_1);

		click(activity, R.id.img_add);
		// A cancelled camera starts no crop.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivityForResult());

		click(activity, R.id.img_add);
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		writePng(new File(ReportFileUtil.getRootPath(), "src.png"), 8);
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		// A shot whose crop is cancelled also leaves slot 1 hidden.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, activity.findViewById(R.id.layout_pic_1).getVisibility());
	}
}
