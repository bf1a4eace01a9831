/*
 * Logging layer over android.util.Log that stays silent until getDebugMode finds the APK channel
 * equal to "Debug". Every public method passes to analyze or analyzeException, which prefix the
 * message with the caller's file, line and method taken from the current stack. Both then call
 * print, which picks the Log level. showLog is a static switch, and no shown code turns it off
 * once it is set.
 */
package com.dc.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
    
    private static final int LOG_TYPE_V = 1;
    private static final int LOG_TYPE_D = 2;
    private static final int LOG_TYPE_I = 3;
    private static final int LOG_TYPE_W = 4;
    private static final int LOG_TYPE_E = 5;
    private static boolean showLog = false;
    
    /**
     * Stack index of the code that called the public method. The frames before it belong to
     * getStackTrace itself, to analyze or analyzeException, and to the public wrapper. Routing
     * through one more method would point every log at the wrong caller.
     */
    private final static int CALL_LOG_CLASS_INDEX = 4;
    public static final String TAG_COMMON = "DC_SDK";
    
    public static void getDebugMode(Context context){
        // This line uses Log directly, so it appears even while showLog is false. Each of the
        // three getChannel calls reads the APK again.
        Log.e(TAG_COMMON, "Walle channel: " + ChannelUtils.getChannel(context));
        if (!TextUtils.isEmpty(ChannelUtils.getChannel(context))){
            if (ChannelUtils.getChannel(context).equals("Debug")){
                showLog = true;
            }
        }
    }
    
    public static void v(String msg) {
        analyze(LOG_TYPE_V, TAG_COMMON, msg);
    }
    
    public static void v(String tag, String msg) {
        analyze(LOG_TYPE_V, tag, msg);
    }
    
    public static void d(String msg) {
        analyze(LOG_TYPE_D, TAG_COMMON, msg);
    }
    
    public static void d(String tag, String msg) {
        analyze(LOG_TYPE_D, tag, msg);
    }
    
    public static void i(String msg) {
        analyze(LOG_TYPE_I, TAG_COMMON, msg);
    }
    
    public static void i(String tag, String msg) {
        analyze(LOG_TYPE_I, tag, msg);
    }
    
    public static void w(String msg) {
        analyze(LOG_TYPE_W, TAG_COMMON, msg);
    }
    
    public static void w(String tag, String msg) {
        analyze(LOG_TYPE_W, tag, msg);
    }
    
    public static void e(String msg) {
        analyze(LOG_TYPE_E, TAG_COMMON, msg);
    }
    
    public static void e(String tag, String msg) {
        analyze(LOG_TYPE_E, tag, msg);
    }
    
    public static void exception(Exception e) {
        analyzeException(LOG_TYPE_E, TAG_COMMON, e);
    }
    
    public static void exception(String tag, Exception e) {
        analyzeException(LOG_TYPE_E, tag, e);
    }
    
    private static void analyze(int type, String tag, String msg) {
        if(!showLog) {
            return;
        }
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        
        // Produces, for example, "[(MainActivity.java:42) | onCreate()] : msg".
        String targetStack = "[(" + sts[CALL_LOG_CLASS_INDEX].getFileName() + ":" + sts[CALL_LOG_CLASS_INDEX].getLineNumber() + ") | " + sts[CALL_LOG_CLASS_INDEX].getMethodName() + "()] : ";
        
        print(type, tag, targetStack + msg);
        
    }
    
    private static void analyzeException(int type, String tag, Exception e) {
        if(!showLog) {
            return;
        }
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        StackTraceElement[] exs = e.getStackTrace();
        
        String targetStack = "[(" + sts[CALL_LOG_CLASS_INDEX].getFileName() + ":" + sts[CALL_LOG_CLASS_INDEX].getLineNumber() + ") | " + sts[CALL_LOG_CLASS_INDEX].getMethodName() + "()] : " + e.toString();
        
        // Searches the exception's frames for one in the caller's file and method. If one is
        // found, its line, where the exception arose, replaces the line of the logging call, and
        // the last match wins. Only e.toString() is printed, never the full trace.
        for (StackTraceElement st : exs) {
            if (st.getFileName() != null && st.getFileName().equals(sts[CALL_LOG_CLASS_INDEX].getFileName())) {
                if (st.getMethodName() != null && st.getMethodName().equals(sts[CALL_LOG_CLASS_INDEX].getMethodName())) {
                    targetStack = "[(" + st.getFileName() + ":" + st.getLineNumber() + ") | " + st.getMethodName() + "()] : " + e.toString();
                }
            }
        }
        
        print(type, tag, targetStack);
        
    }
    
    private static void print(int type, String tag, String msg) {
        // Any other type value prints nothing.
        switch (type) {
            case LOG_TYPE_V:
                Log.v(tag, msg);
                break;
            case LOG_TYPE_D:
                Log.d(tag, msg);
                break;
            case LOG_TYPE_I:
                Log.i(tag, msg);
                break;
            case LOG_TYPE_W:
                Log.w(tag, msg);
                break;
            case LOG_TYPE_E:
                Log.e(tag, msg);
                break;
        }
        
    }
    
}
