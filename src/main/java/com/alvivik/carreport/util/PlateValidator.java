/*
 * Checks plates against one anchored pattern, and null is invalid. 京A12345 passes with five
 * trailing characters, while A12345 fails for lacking the leading province character.
 */
package com.alvivik.carreport.util;

import java.util.regex.Pattern;

/**
 * 车牌号校验：省份简称 + 字母 + 5 或 6 位字母或数字
 */
public class PlateValidator {

	private static final Pattern PLATE = Pattern.compile(
			"^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{5,6}$");

	public static boolean isValid(String plate) {
		return plate != null && PLATE.matcher(plate).matches();
	}
}
