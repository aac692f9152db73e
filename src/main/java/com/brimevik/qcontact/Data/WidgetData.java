/*
 * Holds one widget's settings as a row of the WIDGET table and moves them between memory and the
 * database through the shared TableAccess instance. A row can be loaded by its ID or by its widget
 * id, or rows can be listed, and each loaded row becomes one object whose photo blob is decoded
 * into a Bitmap. save writes every field back: it inserts when dbId is negative and then reads
 * back the largest ID, and otherwise it updates the row by ID. Static helpers change appearance
 * fields with no row condition and delete a widget together with its WIDGET_DETAIL rows.
 */
package com.brimevik.qcontact.Data;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.brimevikLibv4.Base.SQLBase;
import com.brimevik.brimevikLibv4.Base.SQLItem;
import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Database.Table;
import com.brimevik.qcontact.Database.TableAccess;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ImageUtility;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals and hashCode for the fields; the hand-written toString
 * below takes the place of the generated one.
 */
@Data
public class WidgetData{
    /**
     * Widget type codes stored in WIDGET_TYPE; listByType treats any value of 0 or less, TYPE_NONE
     * included, as no filter.
     */
    public static int TYPE_NONE = 0;
    public static int TYPE_PHOTO = 1;
    public static int TYPE_TEXT = 2;

    /**
     * Row ID in WIDGET; -1 means the row is not stored yet, which makes save insert instead of
     * update.
     */
    private int dbId = -1;
    private int widgetId;
    private long contactId;
    private int widgetType;
    private String name;
    private String lookupKey;
    private int styleNo = 0;
    /**
     * Kept as a Bitmap in memory and converted to and from the PNG bytes of the PHOTO_ID column by
     * getPhotoBytes and setPhotoBytes.
     */
    private Bitmap photoImage;
    private int animationNo = 0;
    private int colorNo = 0;
    private int fontColorNo = 0;
    /**
     * These defaults only survive for objects built by the first constructor when no row matches.
     */
    private int fontSize = 10;
    private String gAccountName;
    private String gAccountType;
    private String gGroupName;

    /**
     * Loads the row whose ID equals itemDbId; if the query finds none, every field keeps its
     * default, so dbId stays -1 and a later save inserts a new row.
     */
    public WidgetData(Context context, int itemDbId){
        // a negative id stands for a widget that is not stored yet
        if (itemDbId < 0) {
            dbId = itemDbId;
            return;
        }
        SQLBase sqlBase = TableAccess.getInstance(context);
        List<SQLItem> items = sqlBase.queryItems(sqlBase, "WIDGET",
                Table.Widget.widgetColumns, "ID=?",
                new String[]{StringUtility.toSafeString(itemDbId)}, null, null, null);
        // Only the first returned row is read; the photo goes through setPhotoBytes so it is
        // decoded with the given context.
        if (items != null && items.size() >0) {
            dbId = items.get(0).getInt("ID");
            widgetId = items.get(0).getInt("WIDGET_ID");
            contactId = items.get(0).getLong("CONTACT_ID");
            widgetType = items.get(0).getInt("WIDGET_TYPE");
            name = items.get(0).getString("NAME");
            lookupKey = items.get(0).getString("LOOKUP_KEY");
            styleNo = items.get(0).getInt("STYLE_NO");
            setPhotoBytes(context, items.get(0).getBlob("PHOTO_ID"));
            animationNo = items.get(0).getInt("ANIMATION_NO");
            colorNo = items.get(0).getInt("COLOR_NO");
            fontColorNo = items.get(0).getInt("FONT_COLOR_NO");
            fontSize = items.get(0).getInt("FONT_SIZE");
            gAccountName = items.get(0).getString("G_ACCOUNT_NAME");
            gAccountType = items.get(0).getString("G_ACCOUNT_TYPE");
            gGroupName = items.get(0).getString("G_GROUP_NAME");
        }
    }

    /**
     * Builds an object from column values already read; dbId is taken as given, so passing a row's
     * ID makes save update that row.
     */
    public WidgetData(Context context, int _dbId, int _widgetId, long _contactId, int _widgetType, String _name,
                      String _lookupKey, int _styleNo, byte[] _photoBytes, int _animationNo, int _colorNo, int _fontNo, int _fontSize,
                      String _accountName, String _accountType, String _groupName) {
        dbId = _dbId;
        widgetId = _widgetId;
        contactId = _contactId;
        widgetType = _widgetType;
        name = _name;
        lookupKey = _lookupKey;
        styleNo = _styleNo;
        photoImage = ImageUtility.toBitmap(context, _photoBytes);
        animationNo = _animationNo;
        colorNo = _colorNo;
        fontColorNo = _fontNo;
        fontSize = _fontSize;
        gAccountName = _accountName;
        gAccountType = _accountType;
        gGroupName = _groupName;
    }

    /**
     * Returns null when no row has this widget id, and the first row when several do.
     */
    public static WidgetData findByWidgetId(Context context, int widgetId){
        SQLBase sqlBase = TableAccess.getInstance(context);
        List<SQLItem> items = sqlBase.queryItems(sqlBase, "WIDGET",
                Table.Widget.widgetColumns, "WIDGET_ID=?",
                new String[]{StringUtility.toSafeString(widgetId)},
                null, null, null);
        if (items == null || items.size()==0) return null;
        return new WidgetData(context, items.get(0).getInt("ID"),
                items.get(0).getInt("WIDGET_ID"),
                items.get(0).getLong("CONTACT_ID"),
                items.get(0).getInt("WIDGET_TYPE"),
                items.get(0).getString("NAME"),
                items.get(0).getString("LOOKUP_KEY"),
                items.get(0).getInt("STYLE_NO"),
                items.get(0).getBlob("PHOTO_ID"),
                items.get(0).getInt("ANIMATION_NO"),
                items.get(0).getInt("COLOR_NO"),
                items.get(0).getInt("FONT_COLOR_NO"),
                items.get(0).getInt("FONT_SIZE"),
                items.get(0).getString("G_ACCOUNT_NAME"),
                items.get(0).getString("G_ACCOUNT_TYPE"),
                items.get(0).getString("G_GROUP_NAME")
        );
    }

    /**
     * Returns an empty list, never null, when the query yields nothing; rows come ordered by
     * WIDGET_TYPE, then by NAME.
     */
    public static List<WidgetData> listByType(Context context, int widgetType){
        List<WidgetData> dataList = new ArrayList<>();
        String conditionValue = "";
        String[] conditionArray = null;
        // For example, widgetType 2 adds WIDGET_TYPE=? with "2", while 0 leaves an empty condition
        // so every row is listed.
        if (widgetType > 0){
            conditionValue = "WIDGET_TYPE=?";
            conditionArray = new String[]{StringUtility.toSafeString(widgetType)};
        }
        SQLBase sqlBase = TableAccess.getInstance(context);
        List<SQLItem> items = sqlBase.queryItems(sqlBase, "WIDGET",
                Table.Widget.widgetColumns, conditionValue,
                conditionArray,
                null, null, "WIDGET_TYPE,NAME");
        if (items == null) return dataList;
        for (SQLItem item : items){
            dataList.add(new WidgetData(context, item.getInt("ID"),
                    item.getInt("WIDGET_ID"),
                    item.getLong("CONTACT_ID"),
                    item.getInt("WIDGET_TYPE"),
                    item.getString("NAME"),
                    item.getString("LOOKUP_KEY"),
                    item.getInt("STYLE_NO"),
                    item.getBlob("PHOTO_ID"),
                    item.getInt("ANIMATION_NO"),
                    item.getInt("COLOR_NO"),
                    item.getInt("FONT_COLOR_NO"),
                    item.getInt("FONT_SIZE"),
                    item.getString("G_ACCOUNT_NAME"),
                    item.getString("G_ACCOUNT_TYPE"),
                    item.getString("G_GROUP_NAME")
                    ));
        }
        return dataList;
    }

    /**
     * Writes all fields to WIDGET. It returns 1 after an insert or the update result after an
     * update; a value of 0 or less means failure and shows a database error toast.
     */
    public int save(Context context){
        int result;
        SQLBase sqlBase = TableAccess.getInstance(context);
        ContentValues values = new ContentValues();
        values.put("WIDGET_ID", widgetId);
        values.put("CONTACT_ID", contactId);
        values.put("WIDGET_TYPE", widgetType);
        values.put("NAME", name);
        values.put("LOOKUP_KEY", lookupKey);
        values.put("STYLE_NO", styleNo);
        values.put("ANIMATION_NO", animationNo);
        values.put("COLOR_NO", colorNo);
        values.put("FONT_COLOR_NO", fontColorNo);
        values.put("FONT_SIZE", fontSize);
        // The photo is stored as PNG bytes under PHOTO_ID.
        values.put("PHOTO_ID", getPhotoBytes());
        values.put("G_ACCOUNT_NAME", gAccountName);
        values.put("G_ACCOUNT_TYPE", gAccountType);
        values.put("G_GROUP_NAME", gGroupName);

        sqlBase.addValues(values);
        boolean add = true;
        // insert while no row id is known, otherwise update the row by ID
        if (dbId < 0){
            result = (int)sqlBase.insertValues(sqlBase, "WIDGET");
            // Any non-negative insert result becomes 1, so a new row id of 7 returns 1, while -1
            // is passed back unchanged.
            if (result >=0) {
                result = 1;
            }
        }else{
            values.put("ID", dbId);
            result = sqlBase.updateValues(sqlBase, "WIDGET",
                    "ID=?", new String[]{"ID"});
            add = false;
        }
        if (result <= 0){
            Toast.makeText(context, context.getString(R.string.mesDatabaseError),
                    Toast.LENGTH_SHORT).show();
        }
        // After a successful insert, the largest ID in the table is taken as this row's id, so
        // later saves update it instead of inserting again.
        if (add && result > 0) {
            dbId = getMaxId(context);
        }
        return result;
    }


    /**
     * Writes the five appearance columns with no row condition, so the change is not limited to
     * one widget. Separate toasts report a zero, negative or positive result before the result is
     * returned.
     */
    public static int updateAppearance(Context context, int _styleNo, int _animationNo, int _colorNo, int _fontNo, int _fontSize){
        SQLBase sqlBase = TableAccess.getInstance(context);
        int result;
        ContentValues values = new ContentValues();
        values.put("STYLE_NO", _styleNo);
        values.put("ANIMATION_NO", _animationNo);
        values.put("COLOR_NO", _colorNo);
        values.put("FONT_COLOR_NO", _fontNo);
        values.put("FONT_SIZE", _fontSize);
        sqlBase.addValues(values);
        result = sqlBase.updateValues(sqlBase, "WIDGET", null, null);
        if (result == 0){
            Toast.makeText(context, context.getString(R.string.mesDataUpdateNoData), Toast.LENGTH_SHORT).show();
        } else if (result < 0){
            Toast.makeText(context, context.getString(R.string.mesDataUpdateError), Toast.LENGTH_SHORT).show();
        } else{
            Toast.makeText(context, context.getString(R.string.mesDataUpdateSuccess), Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * Queries max (ID) over WIDGET and returns it, or 0 when the query gives no row.
     */
    public static int getMaxId(Context context){
        SQLBase sqlBase = TableAccess.getInstance(context);
        List<SQLItem> items = sqlBase.queryItems(sqlBase, "WIDGET",
                new KeyMap[]{new KeyMap("max (ID)", KeyMap.Type.Int)},
                null, null, null, null, null);
        if (items != null && items.size() > 0){
            return NumberUtility.toInt(items.get(0).getValue(0));
        }
        return 0;
    }

    /**
     * Deletes the widget's WIDGET_DETAIL rows first and then its WIDGET row, adding both delete
     * counts; true means at least one row of either table was removed.
     */
    public static boolean delete(Context context, int id){
        SQLBase sqlBase = TableAccess.getInstance(context);
        ContentValues values = new ContentValues();
        values.put("ID", id);
        sqlBase.addValues(values);
        int result = sqlBase.deleteValues(sqlBase, "WIDGET_DETAIL",
                "PARENT_ID=?",
                new String[]{"ID"});
        // Adds the ID values again ahead of the second delete, which targets the WIDGET row
        // itself.
        sqlBase.addValues(values);
        result += sqlBase.deleteValues(sqlBase, "WIDGET",
                "ID=?",
                new String[]{"ID"});
        return (result > 0);
    }

    public byte[] getPhotoBytes(){
        // PNG is lossless, so the quality argument of 100 does not change the output.
        return ImageUtility.toBytes(photoImage, Bitmap.CompressFormat.PNG,100);
    }

    public void setPhotoBytes(Context context, byte[] bytes){
        photoImage = ImageUtility.toBitmap(context, bytes);
    }

    @Override
    public String toString() {
        // The photo appears as the Bitmap object's own string form, not as its bytes.
        return "WidgetData(Id=" + dbId + ", WidgetId=" + widgetId + ", ContactId=" + contactId + ", WidgetType=" + widgetType
                + ", WidgetName=" + name + ", LookupKey=" + lookupKey + ", StyleNo=" + styleNo + ", PhotoImage=" + photoImage
                + ", AnimationNo=" + animationNo + ", ColorNo=" + colorNo + ", FontColorNo=" + fontColorNo + ", FontSize=" + fontSize
                + ", GAccountName=" + gAccountName + ", GAccountType=" + gAccountType + ", GGroup_Name=" + gGroupName + ")";
    }
}
