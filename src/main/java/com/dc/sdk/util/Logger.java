/*
 * Writes Android log lines prefixed with the calling site's file, line and method, routed by a
 * numeric level; the error paths use level 5 and the debug paths level 2.
 */
package com.dc.sdk.util;

import android.util.Log;

public class Logger {
    private static boolean enabled = false;

    private static void log(int level, String tag, String args) {
        // Logging is off unless enabled is true; it starts false, so by default every call returns
        // here.
        if (!enabled) {
            return;
        }

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[(");
        // Frame 4 is taken as the code that called a public wrapper such as error; reaching this
        // private log through any other path would report a different frame.
        stringBuilder.append(stackTraceElements[4].getFileName());
        stringBuilder.append(":");
        stringBuilder.append(stackTraceElements[4].getLineNumber());
        stringBuilder.append(") | ");
        stringBuilder.append(stackTraceElements[4].getMethodName());
        stringBuilder.append("()] : ");
        stringBuilder.append(args);

        printByLevel(level, tag, stringBuilder.toString());
    }

    public static void error(String msg) {
        log(5, "DC_SDK", msg);
    }

    public static void errorWithTag(String tag, String args) {
        log(5, tag, args);
    }

    public static void debug(String args) {
        log(2, "DC_SDK", args);
    }

    public static void log(String args) {
        log(2, "DC_SDK", args);
    }

    // 级别：1 verbose, 2 debug, 3 info, 4 warn, 5 error
    private static void printByLevel(int level, String tag, String args) {
        // Levels outside 1 to 5 print nothing.
        switch (level) {
            case 1:
                Log.v(tag, args);
                break;
            case 2:
                Log.d(tag, args);
                break;
            case 3:
                Log.i(tag, args);
                break;
            case 4:
                Log.w(tag, args);
                break;
            case 5:
                Log.e(tag, args);
                break;
        }
    }
}
