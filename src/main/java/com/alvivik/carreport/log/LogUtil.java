/*
 * Static wrappers that pass a tag and message straight to Android's Log at info, debug or error
 * level.
 */
package com.alvivik.carreport.log;

import android.util.Log;

/**
 * @desc 日志输出类
 *
 */

public class LogUtil {

    public static void logInfo(String tag,String msg){
        Log.i(tag,msg);
    }

    public static void logDebug(String tag,String msg){
        Log.d(tag,msg);
    }

    public static void logError(String tag,String msg){
        Log.e(tag,msg);
    }
}
