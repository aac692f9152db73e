/*
 * Holds one detail entry of a widget, linked to its WIDGET row by parentId, and reads and writes
 * these entries in the WIDGET_DETAIL table. saveAll replaces a parent's whole set of entries in
 * list order, and listByParent reads them back ordered by ID, optionally keeping only the enabled
 * ones. The ENABLED column stores the flag as 1 or 0.
 */
package com.brimevik.qcontact.Data;

import android.content.ContentValues;
import android.content.Context;
import android.widget.Toast;

import com.brimevik.brimevikLibv4.Base.SQLBase;
import com.brimevik.brimevikLibv4.Base.SQLItem;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Database.Table;
import com.brimevik.qcontact.Database.TableAccess;
import com.brimevik.qcontact.R;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class WidgetDetailData {
    private int parentId;
    private int id;
    private String detailType;
    private String value;
    private boolean enabled;

    /**
     * Any non-zero _enabled counts as enabled, so 1 and 2 both give true and only 0 gives false.
     */
    public WidgetDetailData(int _parentId, int _id, String _type, String _value, int _enabled){
        parentId = _parentId;
        id = _id;
        detailType = _type;
        value = _value;
        if (_enabled == 0){
            enabled = false;
        }else{
            enabled = true;
        }
    }

    /**
     * Removes every existing entry for parentId, then adds one set of values per list item and
     * inserts them all with a single call. The result is the insert's return value, and a toast
     * reports a result of 0 or less.
     */
    public static int saveAll(Context context, List<WidgetDetailData> dataList, int parentId){
        int result;
        SQLBase sqlBase = TableAccess.getInstance(context);
        ContentValues values = new ContentValues();
        values.put("PARENT_ID", parentId);
        sqlBase.addValues(values);
        sqlBase.deleteValues(sqlBase, "WIDGET_DETAIL",
                "PARENT_ID=?",
                new String[]{"PARENT_ID"});
        // Ids are renumbered from 1 in list order and each item's own id is ignored, so a
        // three-item list is saved with ids 1, 2 and 3.
        int id = 1;
        for (WidgetDetailData data: dataList){
            ContentValues ev = new ContentValues();
            ev.put("PARENT_ID", parentId);
            ev.put("ID", id);
            ev.put("DETAIL_TYPE", data.detailType);
            ev.put("VALUE", data.value);
            if (data.enabled) {
                ev.put("ENABLED", 1);
            }else{
                ev.put("ENABLED", 0);
            }
            sqlBase.addValues(ev);
            id++;
        }
        result = (int)sqlBase.insertValues(sqlBase, "WIDGET_DETAIL");

        if (result <= 0){
            Toast.makeText(context, context.getString(R.string.mesDatabaseError),
                    Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * Returns an empty list, never null, when nothing matches; rows come in ID order, which is the
     * list order saveAll wrote.
     */
    public static List<WidgetDetailData> listByParent(Context context, int parentId, boolean enableOnly){
        List<WidgetDetailData> dataList = new ArrayList<>();
        SQLBase sqlBase = TableAccess.getInstance(context);
        List<SQLItem> items = sqlBase.queryItems(sqlBase, "WIDGET_DETAIL", Table.WidgetDetail.widgetDetailColumns,
                "PARENT_ID=?",
                new String[]{StringUtility.toSafeString(parentId)},
                null, null, "ID");
        WidgetDetailData data;
        if (items == null || items.size() == 0) return dataList;
        for (SQLItem item : items){
            data = new WidgetDetailData(parentId,
                    item.getInt("ID"),
                    item.getString("DETAIL_TYPE"),
                    item.getString("VALUE"),
                    item.getInt("ENABLED"));
            // With enableOnly true, disabled entries are skipped; with false, every entry is kept.
            if (enableOnly && !data.enabled){
            }else{
                dataList.add(data);
            }
        }
        return dataList;
    }

    @Override
    public String toString() {
        return "WidgetDetailData(ParentId=" + parentId + ", Id=" + id + ", Type=" + detailType + ", Value=" + value
                + ", isEnabled=" + enabled + ")";
    }
}
