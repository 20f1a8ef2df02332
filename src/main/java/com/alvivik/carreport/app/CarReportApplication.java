/*
 * Stores the application Context in a static field when the process starts, so code without its
 * own Context can reach it, and then installs CrashHandler as the default handler for uncaught
 * exceptions.
 */
package com.alvivik.carreport.app;

import android.app.Application;
import android.content.Context;

import com.alvivik.carreport.crash.CrashHandler;

public class CarReportApplication extends Application
{
	/**
	 * Null until onCreate runs, so any call to getAppContext before then returns null.
	 */
	private static Context appContext;

	public static Context getAppContext()
	{
		return appContext;
	}

	private static void setAppContext(Context appContext)
	{
		CarReportApplication.appContext = appContext;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// 设置全局Context
		setAppContext(this.getApplicationContext());
		// Runs after the context is stored, so a crash at any later point is caught by the
		// handler.
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
	}
}
