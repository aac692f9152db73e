/*
 * Records crashes of the app's own process to a cache file, offers to mail that report on a later
 * launch, and writes ERROR and INFO rows to the PROCESS_LOG table with age-based cleanup.
 * initialize must run first: it stores the application context and package info in static fields
 * and installs an instance as the default uncaught-exception handler, and uncaughtException reads
 * those fields. The handler appends to the cache file "BUG"; showBugReport later renames it to
 * "BUG.txt" and builds a mail from it. insertLog stamps each row with a PROC_TIME string that
 * cleanUpLogs parses back with the same pattern to decide which rows are old.
 */
package com.brimevik.brimevikLibv4.Utility;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.brimevikLibv4.Base.SQLBase;
import com.brimevik.brimevikLibv4.Base.SQLItem;
import com.brimevik.brimevikLibv4.R;
import com.brimevik.brimevikLibv4.SQLite.TableAccessSystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LogUtilityBase implements Thread.UncaughtExceptionHandler {

    /**
     * Holds the application context rather than the caller's, so this static reference does not
     * keep an Activity alive.
     */
    private static Context appContext = null;
    /**
     * Stays null when the package lookup fails; the crash header then falls back to the
     * "[BUG][Unkown]" form.
     */
    private static PackageInfo packageInfo = null;
    /**
     * One shared instance that getMemoryInfo overwrites in place on each crash report.
     */
    private static ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    /**
     * Evaluated when the class is initialized, which happens before the body of initialize
     * replaces the default handler, so this holds the earlier handler; uncaughtException hands
     * each exception on to it.
     */
    private static final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * 自己のプロセスが異常終了したときにBUGファイルへの書き出しを行うため、
     * UncaughtExceptionHandler をセットする。
     *
     * @param context Context
     */
    public static void initialize(final Context context) {
        Context applicationContext = context.getApplicationContext();
        try {
            packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext
                    .getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LogUtilityBase.appContext = applicationContext;
        Thread.setDefaultUncaughtExceptionHandler(new LogUtilityBase());
    }

    /**
     * 自己のプロセスが異常終了していたときに、bugファイルを読み込んで、bugレポートを送信するダイアログを表示する。
     *
     * @param activity  UIスレッドで動くActivityのインスタンス
     * @param bugReport bugレポートを受け取るメールアドレス (mailto:...)
     */
    public static void showBugReport(final Activity activity, final String bugReport) {
        File bugFile = new File(FileUtility.getCachePath(activity.getApplicationContext()) + "BUG");
        if (bugFile.exists()) {
            File renamed = new File(FileUtility.getCachePath(activity.getApplicationContext())
                    + "BUG" + ".txt");
            // Once the rename succeeds, the next launch finds no "BUG" file and does not offer the
            // same report again.
            bugFile.renameTo(renamed);
            String subject = null;
            final StringBuilder body = new StringBuilder();
            // 1行目を件名、2行目以降を本文とする
            try {
                BufferedReader reader = new BufferedReader(new FileReader(renamed));
                String line;
                while ((line = reader.readLine()) != null) {
                    // The first line is the "[BUG]" header written by uncaughtException, so it
                    // becomes the subject; headers from later crashes appended to the same file
                    // land in the body.
                    if (subject == null) {
                        subject = line;
                    } else {
                        body.append(line).append("\n");
                    }
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String nnSubject = subject;
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.bug_report)
                    .setMessage(R.string.bug_report_message)
                    .setPositiveButton(R.string.bug_report_positive_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // ACTION_SENDTO with the mailto URI targets apps that handle it; if
                            // none exists the ActivityNotFoundException is only printed.
                            final Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
                                    Uri.parse(bugReport))
                                    .putExtra(Intent.EXTRA_SUBJECT, nnSubject)
                                    .putExtra(Intent.EXTRA_TEXT, body.toString());
                            try {
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(R.string.bug_report_negative_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Nothing to do.
                        }
                    })
                    .show();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        e.printStackTrace();
        try {
            File errLog = new File(FileUtility.getCachePath(appContext) + "BUG");
            // Opened in append mode, so reports from several crashes accumulate until
            // showBugReport renames the file.
            OutputStream os = new FileOutputStream(errLog, true);
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(os, "UTF-8"));
            if (packageInfo != null) {
                writer.printf("[BUG][%s] versionName:%s, versionCode:%d\n",
                        packageInfo.packageName, packageInfo.versionName, packageInfo.versionCode);
            } else {
                writer.printf("[BUG][Unkown]\n");
            }
            // Each memory section has its own catch, so a failure there still lets the device
            // lines and stack trace be written.
            try {
                // Example: totalMemory 8,388,608 bytes and freeMemory 2,097,152 bytes print as
                // total 8192KB, free 2048KB, used 6144KB.
                writer.printf("Runtime Memory: total: %dKB, free: %dKB, used: %dKB\n",
                        Runtime.getRuntime().totalMemory() / 1024,
                        Runtime.getRuntime().freeMemory() / 1024,
                        (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
                writer.printf("availMem: %dKB, lowMemory: %b\n",
                        memoryInfo.availMem / 1024, memoryInfo.lowMemory);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            writer.printf("DEVICE: %s\n", Build.DEVICE);
            writer.printf("MODEL: %s\n", Build.MODEL);
            writer.printf("VERSION.SDK: %s\n", Build.VERSION.SDK_INT);
            writer.println("");
            e.printStackTrace(writer);
            // Closing the writer flushes its buffered text to the file.
            writer.close();
            os.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs after the file is closed, so the report is on disk before the earlier handler takes
        // over.
        defaultHandler.uncaughtException(thread, e);
    }

    /**
     * 例外を出すときのStacktraceの中身を、logに書き込む。
     *
     * @param context   Context
     * @param exception Exception
     */
    public static void logException(Context context, Exception exception) {
        try {
            // A failed insert is caught and printed, so logging an exception does not itself throw
            // to the caller.
            insertLog(context, "ERROR", stackTraceToString(exception));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ExceptionをStack Traceを含めて、Stringに変換する。
     *
     * @param exception 発生した例外
     * @return 変換後の文字列
     */
    public static final String stackTraceToString(Throwable exception) {
        StringWriter writer = null;
        try {
            writer = new StringWriter();
            exception.printStackTrace(new PrintWriter(writer));
            return writer.toString();
        } catch (Exception e) {
            // Falls back to the message alone, which can be null.
            return exception.getMessage();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception e) {
                // A return inside finally would replace the value returned by the try block.
                return exception.getMessage();
            }
        }
    }

    /**
     * ログを出力する。
     *
     * @param context 　Context
     * @param logType 種別 ("ERROR", "INFO" など)
     * @param message ログの内容
     */
    public static void insertLog(Context context, String logType, String message) {
        SQLBase sqlBase = TableAccessSystem.getInstance(context);
        ContentValues values = new ContentValues();
        // The zero-padded, fixed-width pattern makes string order match time order, so the
        // "PROC_TIME desc" sort in cleanUpLogs orders rows by time; cleanUpLogs parses it back
        // with this same pattern.
        values.put("PROC_TIME", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
        values.put("LOG_TYPE", logType);
        values.put("MESSAGE", message);
        sqlBase.addValues(values);
        sqlBase.insertValuesLogged(sqlBase, "PROCESS_LOG");
    }

    /**
     * 指定日数より前のログを消す。日数が0の場合は全てのログを消す。
     *
     * @param appContext Application Context
     * @param cleanDays  日数
     * @return メッセージ
     */
    public static String cleanUpLogs(final Context appContext, final int cleanDays) {
        String message = null;
        Context applicationContext = appContext.getApplicationContext();
        SQLBase sqlBase = TableAccessSystem.getInstance(applicationContext);

        // Zero deletes every row with null selection and arguments; the INFO row recording the
        // cleanup is inserted afterwards, so it survives.
        if (cleanDays == 0) {
            sqlBase.addValues(new ContentValues());
            sqlBase.deleteValues(sqlBase, "PROCESS_LOG", null, null);
            message = applicationContext.getString(R.string.mesLogCleanUp);
            //ログに残す。
            insertLog(applicationContext, "INFO", message);
        } else {

            List<SQLItem> pcmList = sqlBase.queryItems(
                    sqlBase,
                    "PROCESS_LOG",
                    new KeyMap[]{
                            new KeyMap("PROC_TIME", KeyMap.Type.String),
                    },
                    null,
                    null,
                    null,
                    null,
                    "PROC_TIME desc"
            );

            // Returns an empty string here, whereas the other branch returns null when rows were
            // read but none were deleted.
            if (pcmList == null) {
                return "";
            }

            //引数に代入された日数前の日時の取得
            Calendar before = Calendar.getInstance();
            // Example: with cleanDays 7 the cutoff is seven days before now, so a row stamped
            // seven days and one hour ago qualifies; a negative value moves the cutoff into the
            // future, so every parsable row qualifies.
            before.add(Calendar.DAY_OF_MONTH, -cleanDays);

            for (SQLItem pcm : pcmList) {
                String value = pcm.getString("PROC_TIME");
                //比較
                try {
                    if (DateUtility.isBefore(DateUtility.parseDate(value, "yyyy/MM/dd HH:mm:ss"), before)) {
                        ContentValues values = new ContentValues();
                        values.put("PROC_TIME", pcm.getString("PROC_TIME"));
                        // Each qualifying row's PROC_TIME is staged on the shared SQLBase before
                        // the single deleteValues call after the loop.
                        sqlBase.addValues(values);
                    }
                } catch (Exception e) {
                    // A row whose PROC_TIME cannot be parsed is skipped, and logException writes
                    // an ERROR row into this same PROCESS_LOG table.
                    logException(appContext, e);
                }

            }
            int count = sqlBase.deleteValues(sqlBase, "PROCESS_LOG", "PROC_TIME=?", new String[]{"PROC_TIME"});
            // When nothing was deleted the message stays null and no INFO row is added.
            if (count > 0) {
                message = applicationContext.getString(R.string.mesLogCleanUp);
                //ログに残す。
                insertLog(applicationContext, "INFO", message);
            }


        }

        // メッセージを返す。
        return message;
    }
}
