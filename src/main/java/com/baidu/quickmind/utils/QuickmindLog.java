/*
 * Writes log lines to a NetDisk.log file at the external storage root, opened lazily and appended
 * to. Logcat is used only for the class's own setup messages and for perLog. The level methods
 * funnel into write, which calls init on first use and formats a timestamped entry with an
 * optional stack trace. If the stream is missing or in error, write clears the initialized flag so
 * the next entry retries init. Each file-logging method is gated by a boolean constant; with those
 * all false here, nothing reaches the file. commit rotates the file once it passes a size limit.
 */
package com.baidu.quickmind.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/*****************************************************************************
 * <H1>Baidu's Log manager</H1>
 ****************************************************************************/
public class QuickmindLog {

    private static final String TAG = "QuickmindLog";
    
    // Logcat on/off
    public static final boolean DEBUG = false;

    /**
     * Gates only pimlog; the other level methods all test DEBUG, and ERROR, INFO and WARN are not
     * read by any method here.
     */
    public static final boolean PIM_DEBUG = false;

    public static final boolean ERROR = false;

    public static final boolean INFO = false;

    public static final boolean WARN = false;
    
    // Log level
    static final int LOG_LEVEL_DEBUG = 2;

    /**
     * The level values are distinct bits, so they combine with the | operator: INFO 4 | ERROR 16
     * gives 20.
     */
    static final int LOG_LEVEL_INFO = 4;

    static final int LOG_LEVEL_WARN = 8;

    static final int LOG_LEVEL_ERROR = 16;

    // Log to logcat level
    static final int LOGCAT_LEVEL = LOG_LEVEL_INFO | LOG_LEVEL_ERROR;

    // Log to LogFile level
    static final int FILE_LOG_LEVEL = LOG_LEVEL_DEBUG;

    // Backup log file name prefix
    private static final String LOG_TAG_STRING = "NetDisk";

    // Log file name
    private static final String LOG_FILE_NAME = "NetDisk.log";
    
    // 5M
    private static final long LOG_SIZE = 1024 * 1024 * 5;

    // Log output PrintStream
    static PrintStream logStream;

    // Log library init
    static boolean initialized = false;

    /**
     * perLog appends the current time to this prefix and uses the result as the logcat tag.
     */
    private static final String PER_TAG = "Performance TIME:";
    /**
     * Both %t arguments receive the same Date: %tF prints the year-month-day date and %tT the
     * 24-hour time, followed by level, tag and message.
     */
    private static final String LOG_ENTRY_FORMAT = "[%tF %tT][%s][%s]%s";
    /**
     * The hh field is a 12-hour clock, and the pattern has no AM/PM field.
     */
    private static SimpleDateFormat sDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd  hh:mm:ss:SSS");

    /** debug级别 log */
    public static void d(String tag, String msg) {
        // DEBUG is a compile-time false constant, so this and the other level methods below never
        // reach write.
        if (QuickmindLog.DEBUG) {
            write("D", tag, msg, null);
        }
    }

    /** debug级别 log */
    public static void d(String tag, String msg, Throwable tr) {
        if (QuickmindLog.DEBUG) {
            write("D", tag, msg, tr);
        }
    }

    /** verbose级别 log */
    public static void v(String tag, String msg) {
        if (QuickmindLog.DEBUG) {
            write("V", tag, msg, null);
        }
    }

    /** verbose级别 log */
    public static void v(String tag, String msg, Throwable tr) {
        if (QuickmindLog.DEBUG) {
            write("V", tag, msg, tr);
        }
    }

    /** info级别 log */
    public static void i(String tag, String msg) {
        if (QuickmindLog.DEBUG) {
            write("I", tag, msg, null);
        }
    }

    /** info级别 log */
    public static void i(String tag, String msg, Throwable tr) {
        if (QuickmindLog.DEBUG) {
            write("I", tag, msg, tr);
        }
    }

    /** warn级别 log */
    public static void w(String tag, String msg) {
        if (QuickmindLog.DEBUG) {
            write("W", tag, msg, null);
        }
    }

    /** warn级别 log */
    public static void w(String tag, String msg, Throwable tr) {
        if (QuickmindLog.DEBUG) {
            write("W", tag, msg, tr);
        }
    }

    /** error级别 log */
    public static void e(String tag, String msg) {
        if (QuickmindLog.DEBUG) {
            write("E", tag, msg, null);
        }
    }

    /** error级别 log */
    public static void e(String tag, String msg, Throwable tr) {
        if (QuickmindLog.DEBUG) {
            write("E", tag, msg, tr);
        }
    }

    /** wtf（what a terrible failure） 级别 log */
    public static void wtf(String tag, String msg) {
        if (QuickmindLog.DEBUG) {
            write("F", tag, msg, null);
        }
    }

    /** wtf（what a terrible failure） 级别 log */
    public static void wtf(String tag, String msg, Throwable tr) {
        if (QuickmindLog.DEBUG) {
            write("F", tag, msg, tr);
        }
    }

    /** 写log */
    private static void write(String level, String tag, String msg,
            Throwable tr) {
        // This check runs without the lock; init checks the flag again under its own
        // synchronization, so a second caller does not reopen the stream.
        if (!initialized) {
            init();
        }

        // checkError flushes the stream and turns true once any earlier write through it has
        // failed.
        if (logStream != null && !logStream.checkError()) {
            Date now = new Date();
            PrintStream stream = logStream;

            // Produces an entry such as "[date time][E][tag] : msg", and with autoflush on,
            // println pushes it to the file.
            stream.printf(LOG_ENTRY_FORMAT, now, now, level, tag,
                    " : " + msg);
            stream.println();
            if (tr != null) {
                // The stack trace follows on its own lines, and a blank line then separates it
                // from the next entry.
                tr.printStackTrace(stream);
                stream.println();
            }
        } else {
            // Forces the next write to run init again, which reopens the file if storage is
            // mounted.
            initialized = false;
        }

    }

    /**
     * Synchronized so that concurrent first writes open the file only once. When no storage is
     * mounted it returns with initialized still false, so each later write tries again.
     */
    public static synchronized void init() {
        if (!initialized) {
            try {
                // create log file, for example /sdcard/NetDisk.log
                final File sdRootFile = getSDRootFile();
                if (sdRootFile != null) {
                    final File logFile = new File(sdRootFile, LOG_FILE_NAME);

                    // Creates the file only if it is absent; an existing log is kept and appended
                    // to.
                    logFile.createNewFile();

                    // LOGCAT_LEVEL is 4 | 16 = 20, so this announcement always goes to logcat.
                    if (QuickmindLog.LOGCAT_LEVEL == 20) {
                        Log.d("NetDisk",
                                "QuickmindLog : Log to file : " + logFile);
                    }

                    // Closes any stream left from an earlier open before replacing it.
                    if (logStream != null) {
                        logStream.close();
                    }

                    // Append mode keeps earlier entries; the second true turns on autoflush after
                    // each println.
                    logStream = new PrintStream(new FileOutputStream(logFile,
                            true), true);

                    initialized = true;
                }
            } catch (Exception e) {
                // Any exception is only reported to logcat and leaves initialized false.
                Log.e("NetDisk", "init log stream failed", e);
            }
        }
    }

    /**
     * return true, if sdcard exist
     */
    public static boolean isSdCardAvailable() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SD卡跟目录文件路径
     */
    public static File getSDRootFile() {
        return isSdCardAvailable() ? Environment.getExternalStorageDirectory()
                : null;
    }

    /** 关闭logStream */
    @Override
    protected void finalize() throws Throwable {
        // Runs only when a QuickmindLog instance is collected. The stream is static, so closing it
        // affects all logging until write sees the error and init reopens it.
        super.finalize();
        if (logStream != null) {
            logStream.close();
        }
    }

    /**
     * 日志文件超过大小时备份，并重新打开日志文件
     */
    public static void commit() {
        try {
            final File sdRootFile = getSDRootFile();
            if (sdRootFile != null) {
                final File logFile = new File(sdRootFile, LOG_FILE_NAME);
                // Rotates only beyond 5 * 1024 * 1024 = 5,242,880 bytes; a missing file has length
                // 0 and is left alone.
                if (logFile.length() > LOG_SIZE) {
                    // The backup is named NetDisk_ plus the date and 24-hour minute of rotation,
                    // then .log.
                    File backfile = new File(
                            sdRootFile,
                            LOG_TAG_STRING
                                    + "_"
                                    + new SimpleDateFormat("yyyyMMdd-HHmm")
                                            .format(new Date()) + ".log");
                    logFile.renameTo(backfile);

                    // If the rename did not happen, the delete still discards the oversized log so
                    // that a new one starts.
                    logFile.delete();

                    logFile.createNewFile();

                    if (QuickmindLog.LOGCAT_LEVEL == 20) {
                        Log.v("NetDisk", "QuickmindLog : Create back log file : "
                                + backfile.getName());
                    }

                    // The old stream still refers to the renamed backup, so it is swapped for one
                    // on the new empty file.
                    if (logStream != null) {
                        logStream.close();
                    }

                    logStream = new PrintStream(new FileOutputStream(logFile,
                            true), true);

                }
            }
        } catch (IOException e) {
            Log.e("NetDisk", "Create back log file & init log stream failed",
                    e);
        }
    }

    public static void pimlog(String tag, String msg, Throwable tr) {
        if (QuickmindLog.PIM_DEBUG) {
            write("D", tag, msg, tr);
        }
    }

    public static void pimlog(String tag, String msg) {
        // Routes through d, so this entry also needs DEBUG set, unlike the three-argument pimlog,
        // which calls write directly.
        if (QuickmindLog.PIM_DEBUG) {
            d(tag, msg);
        }
    }

    /**
     * Not gated by any flag: every call goes to logcat at info level and never to the file.
     */
    public static void perLog(String msg) {
        long curTime = System.currentTimeMillis();
        String cur = sDateFormat.format(new Date(curTime));
        Log.i(PER_TAG + cur, msg);
    }
}
