/*
 * Assembles a diagnostic report: heap and system memory figures, device, model and SDK level,
 * every stored process log row newest first, and the app's package and version. getLogReport
 * returns a two-element list, the version line first and the report body second. Each memory block
 * has its own catch, so a failure there drops only that line.
 */
package com.brimevik.qcontact.Utility;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.brimevik.brimevikLibv4.Base.SQLBase;
import com.brimevik.brimevikLibv4.Base.SQLItem;
import com.brimevik.brimevikLibv4.Base.TableSystem;
import com.brimevik.brimevikLibv4.SQLite.TableAccessSystem;
import com.brimevik.brimevikLibv4.Utility.LogUtilityBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LogUtility extends LogUtilityBase
{

    public static List getLogReport(final Context context)
    {
        // Reads the whole PROCESS_LOG table through the system table access, ordered by PROC_TIME
        // descending; this query runs outside any try block.
        final SQLBase db = TableAccessSystem.getInstance(context.getApplicationContext());
        final List logItemList = db.queryItems(db, "PROCESS_LOG", TableSystem.ProcessLog.columns, null, null, null, null, "PROC_TIME desc");
        final StringBuilder resultStringBuilder = new StringBuilder();

        try
        {
            // Bytes become KB by integer division, e.g. total 8,388,608 and free 3,145,728 give
            // total 8192KB, free 3072KB and used 5120KB.
            resultStringBuilder.append(String.format("Runtime Memory: total: %dKB, free: %dKB, used: %dKB\n", new Object[] {
                Long.valueOf(Runtime.getRuntime().totalMemory() / 1024L), Long.valueOf(Runtime.getRuntime().freeMemory() / 1024L), Long.valueOf((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024L)
            }));

        } catch(final Exception exception)
        {
            exception.printStackTrace();
        }

        try
        {
            final android.app.ActivityManager.MemoryInfo memoryInfo = new android.app.ActivityManager.MemoryInfo();
            final ActivityManager am = (ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Fills memoryInfo from the system, giving memory still available to the device and
            // whether it counts itself low.
            am.getMemoryInfo(memoryInfo);
            resultStringBuilder.append(String.format("availMem: %dKB, lowMemory: %b\n", new Object[] {
                Long.valueOf(memoryInfo.availMem / 1024L), Boolean.valueOf(memoryInfo.lowMemory)
            }));
        } catch(final Exception exception1)
        {
            exception1.printStackTrace();
        }

        resultStringBuilder.append(String.format("DEVICE: %s\n", new Object[] {
            Build.DEVICE
        }));

        resultStringBuilder.append(String.format("MODEL: %s\n", new Object[] {
            Build.MODEL
        }));

        resultStringBuilder.append(String.format("VERSION.SDK: %s\n\n", new Object[] {
            Integer.valueOf(android.os.Build.VERSION.SDK_INT)
        }));

        // Each row becomes LOG_TYPE:PROC_TIME on one line and MESSAGE on the next, appended after
        // the device block's blank line.
        for(final Iterator iterator = logItemList.iterator(); iterator.hasNext();)
        {
            final SQLItem logItem = (SQLItem)iterator.next();
            resultStringBuilder.append((new StringBuilder(String.valueOf(logItem.getString("LOG_TYPE")))).append(":").append(logItem.getString("PROC_TIME")).append("\n").append(logItem.getString("MESSAGE")).append("\n").toString());
        }

        String applicationVersion;
        try
        {
            final PackageManager packageManager = context.getPackageManager();
            final PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Reads package name, versionName and versionCode of this app from the package
            // manager.
            applicationVersion = (new StringBuilder("[LogReporter][")).append(packageInfo.packageName).append("]").append(" versionName:").append(packageInfo.versionName).append(" versionCode:").append(packageInfo.versionCode).toString();

        } catch(final Exception exception2)
        {
            // If the package lookup throws, its exception message takes the place of the version
            // line.
            applicationVersion = exception2.getMessage();
        }

        final List resultList = new ArrayList();
        resultList.add(applicationVersion.toString());
        resultList.add(resultStringBuilder.toString());
        return resultList;
    }

}
