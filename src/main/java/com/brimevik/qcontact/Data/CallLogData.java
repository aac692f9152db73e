/*
 * Reads, marks and deletes rows of the Android call log through the ContentResolver, and wraps
 * each row as a Lombok @Data record. queryCallLogs builds a WHERE clause from a call-type filter,
 * a date cutoff and a list of numbers, then reads rows newest first up to a row limit. When fewer
 * rows come back than were asked for, it appends an end marker. It can also fold consecutive rows
 * with the same number and call type into one group with children. Every constructor call swaps
 * the cached name for a localized label when the number is special, so grouped copies are
 * relabeled in the same way.
 */
package com.brimevik.qcontact.Data;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.CallLog;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Base.Global.CallLogFilterType;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.LogUtility;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class CallLogData {
    private String name;
    private long id;
    private int type;
    private String number;
    private long date;
    private long duration;
    private int numberType;
    private String numberLabel;

    /**
     * Every record starts as group. childList stays null unless queryCallLogs finds that the next
     * row has the same number and type, so readers must null-check it before iterating.
     */
    private ExpandableType expandType = ExpandableType.group;
    private List<CallLogData> childList = null;

    /**
     * 展開任務類型
     * <p/>
     * 決定展開與收合動作
     *
     */
    public enum ExpandableType {
        group,  // 群組模式
        child   // 收合模式
    }

    /**
     * Fields are copied as given, and then the name may be overwritten. For example, number "-2"
     * makes name the sysUnknownNumber string whatever the cached name was.
     */
    public CallLogData(Context context, long id, String name, int type, String number, long date, long duration, int numberType, String numberLabel) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.number = number;
        this.date = date;
        this.duration = duration;
        this.numberType = numberType;
        this.numberLabel = numberLabel;
        String specialNumberLabel = CallLogData.getSpecialNumberLabel(context,number);
        if (!StringUtility.isEmpty(specialNumberLabel)) {
            this.name = specialNumberLabel;
        }
    }

    /**
     * Prints the child list through each child's own toString, so a group prints all of its
     * entries.
     */
    @Override
    public String toString() {
        return "CallLogData(Name=" + getName() + ", Id=" + getId() + ", Type=" + getType() + ", Number=" + getNumber()
                + ", Date=" + getDate() + ", Duration=" + getDuration() + ", NumberType=" + getNumberType()
                + ", NumberLabel=" + getNumberLabel() + ", ExpandType=" + getExpandType()
                + ", childList=" + getChildList() + ")";
    }

    // 標記未接紀錄為已看
    @TargetApi(14)
    public static void markAllAsRead(Context context) {
        // Clears NEW on each row where NEW = 1. IS_READ is only put on API 14 and up, because the
        // column is added only when the version check passes. Any exception from the update is
        // logged and swallowed, so the caller gets no failure signal.
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NEW, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            values.put(CallLog.Calls.IS_READ, 1);
        }
        try {
            cr.update(CallLog.Calls.CONTENT_URI, values, CallLog.Calls.NEW + " = 1", null);
        } catch (Exception e) {
            LogUtility.logException(context, e);
        }
    }

    /**
     * 取得通訊記錄列表
     *
     * @param context
     * @param callLogFilterType  過濾通訊記錄類型
     * @param filterMaxDate      過濾通訊記錄某日期前
     * @param filterTopResult    限制返回比數
     * @param filterNumbers      過濾電話號碼
     * @param groupByNumbers
     * @return 通訊記錄列表
     * @see CallLogData
     */
    public static List<CallLogData> queryCallLogs(Context context, CallLogFilterType callLogFilterType, long filterMaxDate, int filterTopResult, List<String> filterNumbers, boolean groupByNumbers) {
        // With no cutoff (0 or negative), a constant-true condition is used so that every later
        // clause can begin with " AND ". For example, filterMaxDate 1000 gives "date < 1000".
        String selectionClause = (filterMaxDate > 0 ? CallLog.Calls.DATE + " < " + filterMaxDate : "'A'='A' ");
        // INCOM_MISSING wraps the missed and incoming types in one parenthesized OR. ALL and any
        // other value add nothing.
        switch (callLogFilterType) {
            case INCOMING:
                selectionClause += (" AND (" + CallLog.Calls.TYPE + "='" + StringUtility.toSafeString(CallLog.Calls.INCOMING_TYPE) + "')");
                break;
            case OUTGOING:
                selectionClause += (" AND (" + CallLog.Calls.TYPE + "='" + StringUtility.toSafeString(CallLog.Calls.OUTGOING_TYPE) + "')");
                break;
            case MISSING:
                selectionClause += (" AND (" + CallLog.Calls.TYPE + "='" + StringUtility.toSafeString(CallLog.Calls.MISSED_TYPE) + "')");
                break;
            case INCOM_MISSING:
                selectionClause += (" AND (" + CallLog.Calls.TYPE + "='" + StringUtility.toSafeString(CallLog.Calls.MISSED_TYPE) + "' OR "
                        + CallLog.Calls.TYPE + "='" + StringUtility.toSafeString(CallLog.Calls.INCOMING_TYPE) + "'" + ")");
                break;
            case ALL:
            default:
                break;
        }

        // 過濾電話號碼
        if (filterNumbers != null && filterNumbers.size() > 0) {
            // Only the first number goes in without a leading OR, and each number is quoted by
            // sqlEscapeString. For example, ["123","456"] appends " AND ( number='123' OR
            // number='456')".
            boolean firstExcute = true;
            selectionClause += " AND ( ";
            for (String phoneNumber : filterNumbers) {
                if (!firstExcute) {
                    selectionClause += " OR ";
                }
                selectionClause += (CallLog.Calls.NUMBER + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(phoneNumber)));
                firstExcute = false;
            }
            selectionClause += ")";
        }

        ContentResolver cr = context.getContentResolver();

        List<CallLogData> callLogDatas_Temp = new ArrayList<CallLogData>();

        // The row limit is appended to the sort order, so the provider receives "date desc limit
        // N" and rows arrive newest first.
        Cursor cursor = cr.query(
                CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls._ID, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE,
                        CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION,
                        CallLog.Calls.CACHED_NUMBER_TYPE, CallLog.Calls.CACHED_NUMBER_LABEL},//欄位名稱
                selectionClause,    //查詢where部分
                null,            //selectionArgs
                CallLog.Calls.DATE + " desc limit " + filterTopResult);//排序方式(DATE desc)由新到舊
        // A null cursor yields an empty list with no end marker.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    CallLogData callLogData = new CallLogData(context, cursor.getLong(0),//id
                            cursor.getString(1),//name
                            cursor.getInt(2),//type
                            cursor.getString(3),//number
                            cursor.getLong(4),//date
                            cursor.getLong(5),//duration
                            cursor.getInt(6),//numbertype
                            cursor.getString(7));//numberLabel
                    callLogDatas_Temp.add(callLogData);
                }
            }

            // Fewer rows than the limit means no older rows remain, so a sentinel with id -100 and
            // number "EOF" goes last. For example, limit 50 and 30 rows gives 31 entries. In
            // grouped mode the sentinel passes through as its own entry.
            if (cursor.getCount() < filterTopResult) {
                // 目前最底端，設定結尾訊號
                // 最舊的記錄放最後，放入結束動作標記
                callLogDatas_Temp.add(new CallLogData(context, -100, "", 0, "EOF", 0, 0, 0, ""));
            }
            // The cursor is closed only after all rows are copied into records.
            cursor.close();
        }
        if (!groupByNumbers) {
            return callLogDatas_Temp;
        } else {
            // Walks the flat list in date order. The starting values "" and -1 keep the first row
            // from ever joining a previous group.
            List<CallLogData> callLogGroupList = new ArrayList<>();
            String lastPhoneNumber = "";// 上一次號碼
            int lastCallType = -1;// 上一次號碼狀態

            for (int i = 0; i < callLogDatas_Temp.size(); i++) {// 第一層
                // The row repeats the previous row's number and type, so it becomes a child of the
                // last group. That group's childList already exists, because the previous row
                // either created it on the look-ahead or joined it. For example, numbers A, A, B
                // with one type give group A with one child, then B alone.
                if (StringUtility.isEqual(callLogDatas_Temp.get(i).number,lastPhoneNumber)// 號碼相同
                        && callLogDatas_Temp.get(i).type == lastCallType)// 號碼狀態相同
                    {
                    // 相同號碼的名單建立群組，放入子清單
                    CallLogData callLogGroup = callLogGroupList.get(callLogGroupList.size() - 1);
                    callLogGroup.childList.add(
                            new CallLogData(context,//
                                    callLogDatas_Temp.get(i).id,//
                                    callLogDatas_Temp.get(i).name,//
                                    callLogDatas_Temp.get(i).type,//
                                    callLogDatas_Temp.get(i).number,//
                                    callLogDatas_Temp.get(i).date,//
                                    callLogDatas_Temp.get(i).duration,//
                                    callLogDatas_Temp.get(i).numberType,//
                                    callLogDatas_Temp.get(i).numberLabel));//
                } else {
                    // 不同的號碼
                    // 達到尾端，後無資料
                    // 後面號碼不同
                    // 狀態不相同

                    int nextCheckIndex = i + 1;
                    // Looks one row ahead, checking the bound first so the last row never reads
                    // past the end. A row whose next row matches becomes a group head; the head
                    // itself is not repeated in its child list.
                    if (callLogDatas_Temp.size() - 1 > i
                            && StringUtility.isEqual(callLogDatas_Temp.get(i).number,
                            callLogDatas_Temp.get(nextCheckIndex).number)
                            && callLogDatas_Temp.get(i).type == callLogDatas_Temp
                            .get(nextCheckIndex).type) {
                        // 後面號碼相同且狀態相同，建立群組，
                        callLogGroupList.add(new CallLogData(context,//
                                callLogDatas_Temp.get(i).getId(),//
                                callLogDatas_Temp.get(i).name,//
                                callLogDatas_Temp.get(i).type,//
                                callLogDatas_Temp.get(i).number,//
                                callLogDatas_Temp.get(i).date,//
                                callLogDatas_Temp.get(i).duration,//
                                callLogDatas_Temp.get(i).numberType,//
                                callLogDatas_Temp.get(i).numberLabel));//
                        // This is the only place a child list is created, so single entries keep a
                        // null list.
                        callLogGroupList.get(callLogGroupList.size() - 1).childList = new ArrayList<>();
                    } else {
                        // 後面號碼不同,新增號碼至群組，
                        callLogGroupList.add(new CallLogData(context,//
                                callLogDatas_Temp.get(i).getId(),//
                                callLogDatas_Temp.get(i).name,//
                                callLogDatas_Temp.get(i).type,//
                                callLogDatas_Temp.get(i).number,//
                                callLogDatas_Temp.get(i).date,//
                                callLogDatas_Temp.get(i).duration,//
                                callLogDatas_Temp.get(i).numberType,//
                                callLogDatas_Temp.get(i).numberLabel));//
                    }
                }

                // The number and type are stored for the next iteration's comparison, whichever
                // branch ran.
                lastPhoneNumber = callLogDatas_Temp.get(i).number;
                lastCallType = callLogDatas_Temp.get(i).type;
            }// end for
            return callLogGroupList;
        }
    }

    /**
     * Deletes by _id with a bound argument and returns true when at least one row was removed.
     */
    public static boolean deleteCallLog(Context context, int id) {
        int deleteSize = context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "_id=?",
                new String[]{StringUtility.toSafeString(id)});
        return deleteSize > 0;
    }

    /**
     * Order matters: outgoing, incoming, missed. getCallTypeImage picks from this list by these
     * indexes.
     */
    public static List<Drawable> getCallTypeIcons(Context context) {
        List<Drawable> callTypes = new ArrayList<Drawable>();
        callTypes.add(Skin.getSkinDrawable(context,"IC_CALL_OUTGOING_MINI"));
        callTypes.add(Skin.getSkinDrawable(context,"IC_CALL_INCOMING_MINI"));
        callTypes.add(Skin.getSkinDrawable(context,"IC_CALL_MISSING_MINI"));
        return callTypes;
    }

    /**
     * Maps the three known types to list indexes 0, 1 and 2. Any other type value is logged and
     * falls back to the packaged outgoing drawable rather than a skin drawable.
     */
    public static Drawable getCallTypeImage(Context context, int callType1, List<Drawable> callTypes) {
        Drawable retDrawable;
        switch (callType1) {
            case CallLog.Calls.OUTGOING_TYPE:
                retDrawable = callTypes.get(0);
                break;
            case CallLog.Calls.INCOMING_TYPE:
                retDrawable = callTypes.get(1);
                break;
            case CallLog.Calls.MISSED_TYPE:
                retDrawable = callTypes.get(2);
                break;
            default:
                LogUtility.insertLog(context,"ERROR","CallLogTypeImage case error type : " + callType1);
                retDrawable = context.getResources().getDrawable(R.drawable.ic_call_outgoing_mini);
                break;
        }
        return retDrawable;
    }

    /**
     * Only the exact strings "-2" and "-3" give a localized label. Any other number gives null,
     * and the constructor then keeps the cached name.
     */
    public static String getSpecialNumberLabel(Context context, String number) {
        if (StringUtility.isEqual(number,"-2")) {
            // Unknown
            return context.getString( R.string.sysUnknownNumber );
        } else if (StringUtility.isEqual(number,"-3")) {
            // Public Phone
            return context.getString( R.string.sysPublicPhoneNumber );
        }else {
            return null;
        }
    }

    /**
     * Matches the same two values as getSpecialNumberLabel, but needs no Context.
     */
    public static boolean isSpecialNumber(String number) {
        if (StringUtility.isEqual(number,"-2")) {
            // Unknown
            return true;
        } else if (StringUtility.isEqual(number,"-3")) {
            // Public Phone
            return true;
        }else {
            return false;
        }
    }

    /**
     * A negative callType removes every call log row; otherwise only rows of that type are
     * removed. True means no exception was thrown, not that any rows were deleted.
     */
    public static boolean deleteCallLogsByType(Context context, int callType) {
        try{
            ContentResolver contentResolver = context.getContentResolver();
            if(callType < 0){
                contentResolver.delete(CallLog.Calls.CONTENT_URI, null, null);
            }else{
                contentResolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=?",
                        new String[]{StringUtility.toSafeString(callType)});
            }
            return true;
        }catch (Exception e){
            LogUtility.logException(context,e);
            return false;
        }
    }
}
