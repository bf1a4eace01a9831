/*
 * Level-filtered logging that sends each message to logcat, to a daily text file on external
 * storage, or to both. Settings are copied from VsgConf once in the static block, so later changes
 * to VsgConf have no effect. Each public method compares its level against logLevel (error 1, warn
 * 2, info 3, debug 4) and then checks the two switches. File output goes through the synchronized
 * writeLog2File, which makes sure the directory exists and appends one timestamped line.
 */
package app.vsg3.com.vsgsdk.util;

import android.util.Log;

import app.vsg3.com.vsgsdk.conf.VsgConf;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VsgLog {
    private static boolean _showLog;
    private static boolean _writeLog2File;
    private static String _tag;
    private static String _logFileName;
    private static String _log_dir;
    private static SimpleDateFormat _logMsgSDF;
    private static SimpleDateFormat _logFileSDF;
    /**
     * A message is kept when logLevel is at least the method's number, so 0 silences everything
     * and 4 keeps all messages.
     */
    private static int logLevel;

    static {
        _showLog = VsgConf.showLog;
        _writeLog2File = VsgConf.writeLogFile;
        _tag = VsgConf.LOG_TAG;
        // Appended after the yyyy-MM-dd date string, so each day writes to its own file.
        _logFileName = "_vsg_sdk_log.txt";
        _log_dir = VsgConf.LOG_PATH;
        // SimpleDateFormat is not thread-safe. These formatters are used only inside the
        // synchronized writeLog2File.
        _logMsgSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        _logFileSDF = new SimpleDateFormat("yyyy-MM-dd");
        logLevel = VsgConf.LOG_LEVEL;
    }

    public static void debug(String msg) {
        if(logLevel >= 4) {
            if (_showLog) {
                Log.d(_tag, msg);
            }

            if (_writeLog2File) {
                writeLog2File("Debug", _tag, msg);
            }
        }
    }

    /**
     * Overloads that take a tag use it for both logcat and the file line, in place of the
     * configured tag.
     */
    public static void debug(String tag, String msg) {
        if(logLevel >= 4) {
            if (_showLog) {
                Log.d(tag, msg);
            }

            if (_writeLog2File) {
                writeLog2File("Debug", tag, msg);
            }
        }
    }

    public static void error(String msg) {
        if(logLevel >= 1) {
            if (_showLog) {
                Log.e(_tag, msg);
            }

            if (_writeLog2File) {
                writeLog2File("Error", _tag, msg);
            }
        }
    }

    public static void error(String tag, String msg) {
        if(logLevel >= 1) {
            if (_showLog) {
                Log.e(tag, msg);
            }

            if (_writeLog2File) {
                writeLog2File("Error", tag, msg);
            }
        }
    }

    public static void info(String msg) {
        if(logLevel >= 3) {
            if (_showLog) {
                Log.i(_tag, msg);
            }

            if (_writeLog2File) {
                writeLog2File("Info", _tag, msg);
            }
        }
    }

    public static void info(String tag, String msg) {
        if(logLevel >= 3) {
            if (_showLog) {
                Log.i(tag, msg);
            }

            if (_writeLog2File) {
                writeLog2File("Info", tag, msg);
            }
        }
    }

    /**
     * Returns false only when VsgUtil reports an empty SD card path. A failed mkdirs still returns
     * true, and the file write that follows then fails with an IOException that is only printed.
     */
    private static boolean makeLogDir() {
        String sdRoot = VsgUtil.getSdCardPath();
        if(sdRoot.equals("")) {
            Log.d(_tag, "SD卡不存在");
            return false;
        } else {
            File f = new File(sdRoot, _log_dir);
            if(!f.exists() || !f.isDirectory()) {
                Log.d(_tag, "创建Log目录");
                try {
                    f.mkdirs();
                } catch (Exception e) {
                    Log.d("_tag", e.toString());
                }
            }

            return true;
        }
    }

    public static void warn(String msg) {
        if(logLevel >= 2) {
            if (_showLog) {
                Log.i(_tag, msg);
            }

            if (_writeLog2File) {
                writeLog2File("Warn", _tag, msg);
            }
        }
    }

    public static void warn(String tag, String msg) {
        if(logLevel >= 2) {
            if (_showLog) {
                Log.i(tag, msg);
            }

            if (_writeLog2File) {
                writeLog2File("Warn", tag, msg);
            }
        }
    }

    /**
     * Synchronized so that concurrent callers do not interleave lines or use the shared date
     * formatters at the same time.
     */
    private static synchronized void writeLog2File(String type, String tag, String msg) {
        if(makeLogDir()) {
            Date now = new Date();
            String fileDate = _logFileSDF.format(now);
            String logTime = _logMsgSDF.format(now);
            // Line layout: time, type, tag and message, separated by four spaces.
            String logMsg = logTime + "    " + type + "    " + tag + "    " + msg;
            String sdRoot = VsgUtil.getSdCardPath();

            File logDir = new File(sdRoot, _log_dir);
            String logDirPath = logDir.getAbsolutePath();
            File file = new File(logDirPath, fileDate +_logFileName);

            // Opened in append mode and closed by try-with-resources after each line, so every
            // call reopens the file.
            try (FileWriter fileWriter = new FileWriter(file, true);
                 BufferedWriter bw = new BufferedWriter(fileWriter)) {
                bw.write(logMsg);
                bw.newLine();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }

    }
}
