/*
 * Small static helpers shared by screens: short toasts, null-or-empty checks, screen size in
 * pixels and an MD5 hex digest of a string.
 */
package com.alvivik.carreport.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.security.MessageDigest;
import java.util.List;

/**
 * 通用工具类
 */
public class CommonUtils {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}

	public static boolean isNull(Object obj) {
		return obj == null;
	}

	/**
	 * 密码摘要：UTF-8 字节的 MD5，32 位小写十六进制
	 */
	public static String encrypt(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff makes the byte unsigned so %02x prints exactly two digits; byte -1
				// becomes ff instead of a sign-extended value. The 16 digest bytes give 32
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// A null str also ends here, as an IllegalStateException wrapping the
			// NullPointerException from getBytes.
			throw new IllegalStateException(e);
		}
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
