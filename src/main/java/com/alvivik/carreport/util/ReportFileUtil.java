/*
 * Works with a carReport folder under external storage: it reads a file there and returns its
 * bytes as Base64 text, and it checks for or creates that folder. readFileBase64 does not create
 * the folder. getRootPath calls ensureRootDir before it returns the path.
 */
package com.alvivik.carreport.util;

import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import com.alvivik.carreport.log.LogUtil;

/***
 * 检验文件处理
 */
public class ReportFileUtil {

	public static String readFileBase64(String fileFullName) {
		// 当前路径
		File reportFile = null;
		FileInputStream is = null;
		ByteArrayOutputStream baos = null;
		String result = "";
		try {
			// The name is appended after the storage root plus /carReport/, so it may include
			// subfolders below that directory.
			reportFile = new File(Environment.getExternalStorageDirectory()
					+ "/carReport/" + fileFullName);
			is = new FileInputStream(reportFile);
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count = 0;
			// read returns -1 only at end of stream. A zero count writes nothing, and the loop
			// keeps reading.
			while ((count = is.read(buffer)) >= 0) {
				baos.write(buffer, 0, count);
			}

			// With Base64.DEFAULT the output is broken into lines, so the text of larger files
			// spans several lines.
			byte[] encoded = android.util.Base64.encode(baos.toByteArray(),
					Base64.DEFAULT);
			result = new String(encoded);
		} catch (Exception e) {
			// Any failure, including a missing file, yields an empty string and never a partial
			// result.
			result = "";
			LogUtil.logError("Base64Util", e.toString());
		} finally {
			if (is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}	
			if (baos != null){
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/***
	 * 保证根目录存在
	 */
	public static boolean ensureRootDir() {

		String csRootPath = Environment.getExternalStorageDirectory()
				+ "/carReport/";
		File rootPath = new File(csRootPath);
		if (!rootPath.exists()) {
			boolean result = rootPath.mkdirs();
			LogUtil.logDebug("Base64Util", "Alerady create root path:"
					+ csRootPath + result);
			return result;
		}

		// False here means the folder already existed, so false alone does not signal that mkdirs
		// failed.
		return false;
	}

	/***
	 * 获取根目录
	 */
	public static String getRootPath() {
		ensureRootDir();
		return Environment.getExternalStorageDirectory()
				+ "/carReport/";
	}

	/***
	 * 根目录是否存在
	 */
	public static boolean rootExists() {
		String csRootPath = Environment.getExternalStorageDirectory()
				+ "/carReport/";

		File rootPath = new File(csRootPath);
		return rootPath.exists();
	}
}
