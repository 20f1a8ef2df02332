/*
 * Becomes the process-wide handler for uncaught exceptions once init stores the Context and saves
 * the previous handler. On a crash it shows a toast from a new looper thread, gathers the app
 * version and every declared Build field into deviceInfo, writes those plus the stack traces to a
 * text file on external storage, waits three seconds and ends the process. init must run before a
 * crash, because handleException uses the stored context.
 */
package com.alvivik.carreport.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.alvivik.carreport.log.LogUtil;
import com.alvivik.carreport.net.LogPaths;
import com.alvivik.carreport.util.DateTimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误报告.：
 *
 * 1 获取当前程序的版本号. 版本的id
 *
 * 2 用于获取设备信息.
 *
 * 3.把错误的堆栈信息 以及 设备的信息 保存在 sd卡中 .
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{

	/** CrashHandler实例 **/
	private static CrashHandler instance = new CrashHandler();
	/** 程序的Context对象 **/
	private Context context;
	/** 系统默认的UncaughtException处理类 **/
	private Thread.UncaughtExceptionHandler defaultHandler;
	/** 保存设备的信息 **/
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	/**
	 * Optional hook; when it is null, the toast uses a fixed message and no onCrash call is made
	 * before exit.
	 */
	private CrashCallback callback;
	/**
	 * Read from LogPaths.logDirectory when the instance is built; if that value is null or empty,
	 * saveCrashLog replaces it with a folder under external storage.
	 */
	private String logDir = LogPaths.logDirectory;

	/** 获取CrashHandler实例 ,单例模式 **/
	public static CrashHandler getInstance()
	{
		// The single instance is created eagerly when the class loads, so every caller gets the
		// same object.
		return instance;
	}

	/**
	 * Formats a Build field value as text: String arrays and int arrays are joined with commas
	 * inside brackets, and anything else uses toString. A null value throws NullPointerException
	 * at the last toString, and collectDeviceInfo catches it, which ends its field loop.
	 */
	private String formatValue(Object obj)
	{
		if(obj instanceof String)
			return obj.toString();
		else if(obj instanceof String[])
		{
			String[] arr = (String[])obj;
			StringBuilder sb = new StringBuilder();
			int n = arr.length, i = 0;
			sb.append("[");
			// Appends all but the last element with a comma after each, then the last one alone,
			// so {"a","b","c"} gives "[a,b,c]"; an empty array skips both steps and gives "[]".
			for(; i < n - 1; i++)
			{
				sb.append(arr[i]);
				sb.append(",");
			}
			if(n > 0)
				sb.append(arr[i]);
			sb.append("]");
			return sb.toString();
		}
		else if(obj instanceof int[])
		{
			int[] arr = (int[])obj;
			StringBuilder sb = new StringBuilder();
			int n = arr.length, i = 0;
			sb.append("[");
			for(; i < n - 1; i++)
			{
				sb.append(arr[i]);
				sb.append(",");
			}
			if(n > 0)
				sb.append(arr[i]);
			sb.append("]");
			return sb.toString();
		}
		else
			return obj.toString();
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		// 如果用户没有处理则让系统默认的异常处理器来处理
		if(!handleException(ex) && defaultHandler != null)
		{
			// Reached only when handleException returns false, which happens just for a null
			// throwable, and only if a previous handler was saved.
			defaultHandler.uncaughtException(thread, ex);
		}
		else
		{
			try
			{
				// The pause gives the toast thread time to show its message before System.exit
				// ends the process with status 10.
				Thread.sleep(3000);
				if(callback != null)
					callback.onCrash();
				// 退出程序
				System.exit(10);
			}
			catch(InterruptedException e)
			{
				// When interrupted, the sleep ends early and only a log entry is written, so the
				// callback and the exit are both skipped.
				LogUtil.logError("CrashHandler", e.toString());
			}
		}
	}

	/**
	 * 自定义错误处理,收集错误信息 保存错误报告等操作均在此完成.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex)
	{
		if(ex == null)
		{
			return false;
		}
		// 使用Toast来显示异常信息
		new Thread()
		{
			@Override
			public void run()
			{
				// A thread needs a prepared Looper before a Toast can be made on it, and this code
				// runs off the crashed thread.
				Looper.prepare();
				String msg;
				if(instance.callback == null)
					msg = "很抱歉,程序出现异常！";
				else
					msg = instance.callback.getCrashMessage();
				// Uses the context stored by init; if init was never called, this is null.
				Toast.makeText(instance.context, msg, Toast.LENGTH_LONG).show();
				// Runs the message loop so the toast can be shown; this call does not return, so
				// the thread lasts until the process exits.
				Looper.loop();
			}
		}.start();
		// 收集设备信息
		collectDeviceInfo(context);
		// 保存日志文件
		saveCrashLog(ex);
		// Returns true once the file write has been attempted, whether or not it succeeded.
		return true;
	}

	private void saveCrashLog(Throwable ex)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("[DeviceInfo: ]\n");
		// deviceInfo is a HashMap, so the order of entries in the file is not fixed.
		for(Map.Entry<String, String> entry : deviceInfo.entrySet())
		{
			sb.append(entry.getKey() + "=" + entry.getValue() + "\r\n");
		}
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		Throwable cause = ex;
		// ex is non-null here, because handleException returns before this call for null, so the
		// do-while safely starts with the first throwable and then walks each cause in turn.
		do
		{
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		} while(cause != null);
		printWriter.close();
		sb.append("[Exception: ]\n");
		sb.append(writer.toString());

		long time = System.currentTimeMillis();
		// The file name is built from a formatted date and time plus the current milliseconds,
		// giving for example crash-<datetime>-<millis>.txt.
		String fileName = "crash-" + DateTimeUtil.nowDateTimeString() + "-" + time + ".txt";

		// 判断SD卡是否存在 并是可用的
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			// 如果没设置log的存储路径，则使用默认
			if(logDir == null || logDir.length() == 0)
				logDir = Environment.getExternalStorageDirectory().getPath() + "/CarReport/Log";
			// mkdirs also creates any missing parent folders, and its result is not checked; if
			// creation fails, the FileOutputStream below throws and the catch logs it.
			File dir = new File(logDir);
			if(!dir.exists())
			{
				dir.mkdirs();
			}
			FileOutputStream fos = null;
			try
			{
				fos = new FileOutputStream(logDir + "/" + fileName);
				// Writes the text in the platform's default charset.
				fos.write(sb.toString().getBytes());
				fos.close();
			}
			catch(Exception e)
			{
				LogUtil.logError("CrashHandler", "an error occured while writing file..." + e.toString());
				if(fos != null)
					try
					{
						fos.close();
					}
					catch(IOException e1)
					{
						e1.printStackTrace();
					}
			}
		}
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param ctx
	 */
	public void collectDeviceInfo(Context ctx)
	{
		try
		{
			PackageManager pm = ctx.getPackageManager();
			// Flag 0 asks for the basic package info, which is enough to read versionName and
			// versionCode.
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			if(pi != null)
			{
				deviceInfo.put("versionName", pi.versionName);
				deviceInfo.put("versionCode", String.valueOf(pi.versionCode));
			}
			// Reads every field Build declares, mostly static device and OS constants, and stores
			// each one under its field name.
			Field[] fields = Build.class.getDeclaredFields();
			for(Field field : fields)
			{
				field.setAccessible(true);
				// For a static field the object argument of get is ignored, so passing Build.class
				// works the same as passing null.
				deviceInfo.put(field.getName(), formatValue(field.get(Build.class)));
			}
		}
		catch(PackageManager.NameNotFoundException e)
		{
			// If the package lookup fails, the Build fields are not collected either, because both
			// steps share one try block.
			LogUtil.logError("CrashHandler", "error: package " + ctx.getPackageName() + " is not found," + e.toString());
		}
		catch(Exception e)
		{
			LogUtil.logError("CrashHandler", e.toString());
		}
	}

	/**
	 * 初始化,注册Context对象, 获取系统默认的UncaughtException处理器, 设置该CrashHandler为程序的默认处理器
	 * 
	 * @param ctx
	 */
	public void init(Context ctx)
	{
		context = ctx;
		// Saves the handler that was installed before this one so uncaughtException can pass a
		// crash on to it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Lets the app supply the toast text and run its own step before the process exits.
	 */
	public interface CrashCallback
	{
		public void onCrash();
		public String getCrashMessage();
	}
}
