/*
 * Static image helpers: decode a bitmap from a content URI, build a path under the report root,
 * and start the system crop screen. The crop screen gets FileProvider content URIs, so the
 * cropping app can read the source and write the output. AUTHORITY must match the FileProvider
 * declared for the app, or getUriForFile throws.
 */
package com.alvivik.carreport.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.alvivik.carreport.log.LogUtil;

import java.io.File;
import java.io.InputStream;

/**
 * 图片工具类
 */
public class BitmapUtils {

	private static final String AUTHORITY = "com.alvivik.carreport.fileprovider";

	/**
	 * Returns null on any failure, after logging it. decodeStream itself also returns null for
	 * data that is not an image, so callers must check for null either way.
	 */
	public static Bitmap getBitmapFromUri(Context context, Uri uri) {
		try {
			InputStream is = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			LogUtil.logError("BitmapUtils", e.toString());
			return null;
		}
	}

	/**
	 * 根目录下的文件路径
	 */
	public static String toFilePath(String fileName) {
		// Plain concatenation with no separator added, so getRootPath must end with one for
		// fileName to land inside the root.
		return ReportFileUtil.getRootPath() + fileName;
	}

	/**
	 * 调用系统裁剪，把 src 裁剪为正方形写入 out，结果返回 requestCode
	 */
	public static void cropImage(Activity activity, File src, File out, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(FileProvider.getUriForFile(activity, AUTHORITY, src), "image/*");
		// Both grants are needed because the crop app reads src and writes out through content
		// URIs it does not own.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// With return-data false the result is written to the out file rather than returned as a
		// bitmap in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AUTHORITY, out));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		activity.startActivityForResult(intent, requestCode);
	}
}
