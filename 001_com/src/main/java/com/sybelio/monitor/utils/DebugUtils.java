/*
 * Buffers formatted log lines in memory and writes them in batches to a debug log file in the
 * private path, and appends device reports and exception traces to a separate catch log. Every
 * public level method funnels into printLog, which does nothing unless isRecordLog is on, builds a
 * caller header through wrapperContent, echoes to the console and hands the line to recordLog.
 * recordLog fills the shared logs list and, at 200 entries, starts one background flush through
 * writerLogFile, while the recordLogIng flag blocks a second one. setIsRecordLog(true) must run
 * first, because it creates the list and the output stream.
 */
package com.sybelio.monitor.utils;

import android.os.Build;
import android.text.TextUtils;

import com.sybelio.monitor.base.MyConstans;
import com.socks.library.klog.BaseLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedList;

import org.khj.device_library.utils.OtherUtils;

public class DebugUtils {

    private static final String NULL = "null";
    public static final String NULL_TIPS = "Log with null object";
    private static final String PARAM = "Param";
    private static final String SUFFIX = ".java";

    /**
     * Number of buffered lines that triggers a flush to the debug log file.
     */
    private static final int LogRecordOnceCount = 200;

    /**
     * Master switch checked by printLog, recordLog and recordCatchLog. Setting it directly instead
     * of through setIsRecordLog skips creating the buffer and the stream.
     */
    public static boolean isRecordLog = false;
    private static DebugUtils instance;
    /**
     * Pending lines awaiting a flush. Adding and clearing happen while holding the DebugUtils
     * class lock.
     */
    private static LinkedList<String> logs;
    private static File logFile;
    /**
     * True from the moment a flush is scheduled until its success or error callback runs on the
     * main thread. While it is set, recordLog neither buffers new lines nor starts another flush.
     */
    private static boolean recordLogIng = false;
    /**
     * Opened by creatorLogStream and closed and nulled after every flush, so each flush reopens it
     * and reruns the size check.
     */
    private static FileOutputStream logFileStream;

    public static DebugUtils getInstance() {
        if (instance == null) {
            instance = new DebugUtils();
        }
        return instance;
    }

    /**
     * Enabling replaces the buffer with an empty list, which drops any unflushed lines, and opens
     * the debug file stream. Disabling only clears the flag and leaves the list and stream as they
     * are.
     */
    public static void setIsRecordLog(boolean isRecordLog) {
        DebugUtils.isRecordLog = isRecordLog;
        if (isRecordLog) {
            logs = new LinkedList<>();
            getInstance().creatorLogStream();
        }
    }

    /**
     * Each frame, including getStackTrace and printCallStack itself, goes through debug and so
     * into the buffer, so a deep stack can fill it and trigger a flush.
     */
    public static void printCallStack(String tag) {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackTraceElement : stackTraceElements) {
            debug(tag, "Called by " + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + " at line " + stackTraceElement.getLineNumber());
        }
    }


    public static void info(String tag, Object... objects) {
        printLog(3, tag, objects);
    }

    public static void info(String msg) {
        printLog(3, null, msg);
    }

    public static void debug(String tag, Object... objects) {
        printLog(2, tag, objects);
    }

    public static void debug(Object msg) {
        printLog(2, null, msg);
    }

    public static void debug(String msg) {
        printLog(2, null, msg);
    }

    public static void error(String tag, Object... objects) {
        printLog(5, tag, objects);
    }

    public static void error(Object msg) {
        printLog(5, null, msg);
    }

    public static void error(String msg) {
        printLog(5, null, msg);
    }

    public static void warn(String msg) {
        printLog(4, null, msg);
    }

    public static void warn(String tag, Object... objects) {
        printLog(4, tag, objects);

    }

    /**
     * The caller frame index assumes a fixed depth of caller, public wrapper, printLog,
     * wrapperContent and getStackTrace. Calling printLog from a different depth makes the header
     * name some other frame.
     */
    private static void printLog(int type, String tagStr, Object... objects) {
        if (!isRecordLog) {
            return;
        }
        final int index = 5;
        String[] contents = wrapperContent(index, tagStr, objects);
        String tag = contents[0];
        String msg = contents[1];
        String headStr = contents[2];

        // Types 1 to 6 are handled the same way and any other value is dropped silently. The file
        // record keeps the given type, but the console call always passes level 3.
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                recordLog(type, tag, headStr + msg);
                BaseLog.printDefault(3, tag, headStr + msg);
                break;
            default:
                break;
        }
    }

    /**
     * Levels map 2 to DEBUG, 3 to INFO, 4 to WARN and 5 to ERROR, and any other level to VERBOSE.
     * A line looks like "123---LEVEL:DEBUG  TAG:Main  MSG:hi", where the leading number is the
     * current time in milliseconds.
     */
    public static void recordLog(int level, String tagStr, String msg) {
        if (!isRecordLog) {
            return;
        }
        // Lines that arrive while a flush is in flight are not buffered, so they are lost from the
        // file. The size check below still runs for them.
        if (!recordLogIng) {
            String levelStr = "VERBOSE";
            switch (level) {
                case 2:
                    levelStr = "DEBUG";
                    break;
                case 3:
                    levelStr = "INFO";
                    break;
                case 4:
                    levelStr = "WARN";
                    break;
                case 5:
                    levelStr = "ERROR";
                    break;
                default:
                    levelStr = "VERBOSE";
                    break;
            }
            long time = System.currentTimeMillis();
            String logStr = time + String.format("---LEVEL:%s  TAG:%s  MSG:%s", levelStr, tagStr, msg);
            synchronized (DebugUtils.class) {
                logs.add(logStr);
            }
        }

        // Example: the 200th buffered line makes the size reach 200, so the flag is set and one
        // flush is scheduled. Further calls return here until a callback clears the flag.
        if (logs.size() >= LogRecordOnceCount) {
            if (recordLogIng) {
                return;
            }
            recordLogIng = true;

            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                    // Writing and clearing under the class lock keeps recordLog from adding a line
                    // between the write and the clear.
                    synchronized (DebugUtils.class) {
                        getInstance().writerLogFile();
                        if (logs != null) {
                            logs.clear();
                        }
                    }
                    e.onNext(true);
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object object) throws Exception {
                            // The completion message goes through info while the flag is still
                            // true, so it reaches the console but not the buffer.
                            final String info = "日志写入完成:" + logFile.getAbsolutePath();
                            info(info);
                            recordLogIng = false;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // An exception thrown out of the subscribe body ends up here. The flag
                            // is still reset, so the next line over the threshold retries with the
                            // uncleared buffer.
                            throwable.printStackTrace();
                            final String error = "写入日志异常:" + throwable.getMessage();
                            error(error);
                            recordLogIng = false;
                        }
                    });
        }

    }

    /**
     * 异常收集
     */
    public static void recordCatchLog(Throwable e) {
        // Writes a device report followed by the throwable's full stack trace to Catch.log,
        // appending to any existing content. Only the report, without the trace, also goes through
        // printLog.
        if (!isRecordLog) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            String exceptionInfo = writer.toString();


            StringBuilder sb = new StringBuilder();
            sb.append("Abnormal time:").append(TimeUtil.getCurrDateTimeMillis()).append("\r\n");
            sb.append("DeviceId:").append(OtherUtils.getDeviceid()).append("\r\n");
            sb.append("IsTabletDevice:").append(OtherUtils.isTabletDevice()).append("\r\n");
            sb.append("ScreenResolutions:").append(OtherUtils.getResolutions()).append("\r\n");
            sb.append("IsRoot:").append(OtherUtils.isAppRoot()).append("\r\n");
            sb.append("IsEmulator:").append(OtherUtils.isEmulator()).append("\r\n");
            sb.append("IsAppDebug:").append(OtherUtils.isAppDebug()).append("\r\n");
            sb.append("IsWifiProxy:").append(OtherUtils.getIsWifiProxy()).append("\r\n");
            sb.append("MODEL:").append(Build.MODEL).append("\r\n");
            sb.append("BRAND:").append(Build.BRAND).append("\r\n");
            sb.append("PRODUCT:").append(Build.PRODUCT).append("\r\n");
            sb.append("BOARD:").append(Build.BOARD).append("\r\n");

            String outInfo = "CatchInfo:\r\n" + sb;
            printLog(2, null, outInfo);
            File catchLogFile = new File(MyConstans.KanHuJiaPrivatePath, "Catch.log");
            fileOutputStream = new FileOutputStream(catchLogFile, true);

            fileOutputStream.write(outInfo.getBytes());
            fileOutputStream.write(exceptionInfo.getBytes());
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 收集数据
     */
    public static void saveSingleLog(String data) {
        // Unlike recordCatchLog, this runs even when recording is off, though its printLog echo is
        // still gated. The same device report is written before the given data. A null data throws
        // after the report is already written, and the catch block swallows the exception.
        FileOutputStream fileOutputStream = null;
        try {

            StringBuilder sb = new StringBuilder();
            sb.append("Abnormal time:").append(TimeUtil.getCurrDateTimeMillis()).append("\r\n");
            sb.append("DeviceId:").append(OtherUtils.getDeviceid()).append("\r\n");
            sb.append("IsTabletDevice:").append(OtherUtils.isTabletDevice()).append("\r\n");
            sb.append("ScreenResolutions:").append(OtherUtils.getResolutions()).append("\r\n");
            sb.append("IsRoot:").append(OtherUtils.isAppRoot()).append("\r\n");
            sb.append("IsEmulator:").append(OtherUtils.isEmulator()).append("\r\n");
            sb.append("IsAppDebug:").append(OtherUtils.isAppDebug()).append("\r\n");
            sb.append("IsWifiProxy:").append(OtherUtils.getIsWifiProxy()).append("\r\n");
            sb.append("MODEL:").append(Build.MODEL).append("\r\n");
            sb.append("BRAND:").append(Build.BRAND).append("\r\n");
            sb.append("PRODUCT:").append(Build.PRODUCT).append("\r\n");
            sb.append("BOARD:").append(Build.BOARD).append("\r\n");

            String outInfo = "CatchInfo:\r\n" + sb;
            printLog(2, null, outInfo);
            File catchLogFile = new File(MyConstans.KanHuJiaPrivatePath, "Catch.log");
            fileOutputStream = new FileOutputStream(catchLogFile, true);

            fileOutputStream.write(outInfo.getBytes());
            fileOutputStream.write(data.getBytes());
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 异常收集
     */
    public static void forceRecordCatchLog(Throwable e, String data) {
        // Ungated like saveSingleLog. It appends the report, then the stack trace, then data, so a
        // null data still leaves the report and the trace in the file.
        FileOutputStream fileOutputStream = null;
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            String exceptionInfo = writer.toString();


            StringBuilder sb = new StringBuilder();
            sb.append("Abnormal time:").append(TimeUtil.getCurrDateTimeMillis()).append("\r\n");
            sb.append("DeviceId:").append(OtherUtils.getDeviceid()).append("\r\n");
            sb.append("IsTabletDevice:").append(OtherUtils.isTabletDevice()).append("\r\n");
            sb.append("ScreenResolutions:").append(OtherUtils.getResolutions()).append("\r\n");
            sb.append("IsRoot:").append(OtherUtils.isAppRoot()).append("\r\n");
            sb.append("IsEmulator:").append(OtherUtils.isEmulator()).append("\r\n");
            sb.append("IsAppDebug:").append(OtherUtils.isAppDebug()).append("\r\n");
            sb.append("IsWifiProxy:").append(OtherUtils.getIsWifiProxy()).append("\r\n");
            sb.append("MODEL:").append(Build.MODEL).append("\r\n");
            sb.append("BRAND:").append(Build.BRAND).append("\r\n");
            sb.append("PRODUCT:").append(Build.PRODUCT).append("\r\n");
            sb.append("BOARD:").append(Build.BOARD).append("\r\n");

            String outInfo = "CatchInfo:\r\n" + sb;
            printLog(2, null, outInfo);
            File catchLogFile = new File(MyConstans.KanHuJiaPrivatePath, "Catch.log");
            fileOutputStream = new FileOutputStream(catchLogFile, true);

            fileOutputStream.write(outInfo.getBytes());
            fileOutputStream.write(exceptionInfo.getBytes());
            fileOutputStream.write(data.getBytes());
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Instance method that copies whichever of the debug log and the catch log exist from the
     * private path into the public path.
     */
    public void exportLog() {
        File log = new File(MyConstans.KanHuJiaPrivatePath, "DebugLog.log");
        File logError = new File(MyConstans.KanHuJiaPrivatePath, "Catch.log");

        if (log.exists()) {
            FileUtil.copyFileToDir(log.getAbsolutePath(), MyConstans.KanHuJiaPath);
        }

        if (logError.exists()) {
            FileUtil.copyFileToDir(logError.getAbsolutePath(), MyConstans.KanHuJiaPath);
        }
    }

    /**
     * Returns tag, message and header in that order, as printLog expects.
     */
    private static String[] wrapperContent(int stackTraceIndex, String tagStr, Object... objects) {

        StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[stackTraceIndex];

        String className = stackTrace.getClassName();
        // Example: "a.b.Foo$1" becomes "Foo$1.java" here, and the "$" step below cuts it to
        // "Foo.java", so inner and anonymous classes report their outer file.
        String[] classNameInfo = className.split("\\.");
        if (classNameInfo.length > 0) {
            className = classNameInfo[classNameInfo.length - 1] + SUFFIX;
        }

        if (className.contains("$")) {
            className = className.split("\\$")[0] + SUFFIX;
        }

        String methodName = stackTrace.getMethodName();
        int lineNumber = stackTrace.getLineNumber();

        // Negative line numbers, which the stack element uses when the line is unknown or native,
        // are shown as 0.
        if (lineNumber < 0) {
            lineNumber = 0;
        }

        // Without an explicit tag, the caller's file name such as "Foo.java" becomes the tag.
        String tag = (tagStr == null ? className : tagStr);

        // The null check only catches an explicitly null varargs array. A single null message
        // arrives as a one-element array and is shown as "null".
        String msg = (objects == null) ? NULL_TIPS : getObjectsString(objects);
        // Example header: "[ (Foo.java:42)#onCreate ] ".
        String headString = "[ (" + className + ":" + lineNumber + ")#" + methodName + " ] ";

        return new String[]{tag, msg, headString};
    }

    private static String getObjectsString(Object... objects) {
        // Two or more arguments are listed one per line, for example "\nParam[0] = a\nParam[1] =
        // null\n".
        if (objects.length > 1) {
            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            for (int i = 0; i < objects.length; i++) {
                Object object = objects[i];
                if (object == null) {
                    sb.append(PARAM).append("[").append(i).append("]").append(" = ").append("null").append("\n");
                } else {
                    sb.append(PARAM).append("[").append(i).append("]").append(" = ").append(object.toString()).append("\n");
                }
            }
            return sb.toString();
        } else {
            // an empty argument list is logged as "null"
            if (objects.length == 1) {
                Object object = objects[0];
                return object == null ? NULL : object.toString();
            }
            return NULL;
        }
    }


    /**
     * Returns the same text that printStackTrace would print, including causes, as a single
     * string.
     */
    public static String getDetailedExceptionInfo(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    private void creatorLogStream() {
        logFile = new File(MyConstans.KanHuJiaPrivatePath, "DebugLog.log");
        try {
            if (!logFile.getParentFile().exists()) {
                logFile.getParentFile().mkdirs();
            }
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            // Files under 15 MB (15,728,640 bytes) are appended to. At or above that size the file
            // is deleted and the stream is opened without append, so the log restarts empty.
            boolean append = FileUtil.getFileSize(logFile) < 1024 * 1024 * 15 ? true : false;

            if (!append) {
                logFile.delete();
            }

            // Closing any previous stream before reassigning keeps two handles from being open on
            // the same file.
            if (logFileStream != null) {
                logFileStream.close();
            }
            logFileStream = new FileOutputStream(logFile, append);
        } catch (IOException e) {
            e.printStackTrace();
            String errorTips = "创建Debug文件异常:" + e.getMessage();
            error(errorTips);
        }
    }

    private void writerLogFile() {
        StringBuilder sb = new StringBuilder();
        try {
            if (logs != null) {
                for (String logStr : logs) {
                    // Null or empty entries are skipped, and each kept entry is ended with CRLF.
                    if (!TextUtils.isEmpty(logStr)) {
                        sb.append(logStr).append("\r\n");
                    }
                }
            } else {
                sb.append("logs is null").append("\r\n");
            }
            // The stream is null after every earlier flush because of the finally block below, so
            // this reopens it and reruns the size check.
            if (logFileStream == null) {
                creatorLogStream();
            }
            logFileStream.write(sb.toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (logFileStream != null) {
                try {
                    logFileStream.close();
                    logFileStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
