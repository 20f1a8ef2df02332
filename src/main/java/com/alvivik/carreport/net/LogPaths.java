/*
 * Builds the log folder path once, inside the app's private files directory, when the class first
 * loads.
 */
package com.alvivik.carreport.net;

import com.alvivik.carreport.app.CarReportApplication;

/**
 * 日志路径
 * 
 */
public final class LogPaths {
	public static final String logDirectory = CarReportApplication
			.getAppContext().getFilesDir().getPath()
			+ "/CarReport/Log";
}
