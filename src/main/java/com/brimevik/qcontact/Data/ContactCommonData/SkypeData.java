/*
 * Holds one Skype entry of a contact, with its mime type and Skype name, and reports the name as
 * the display value and the custom label as the label. getIcon finds the icon by matching the mime
 * type against the actions table and loading the named drawable from the Skype app package; if
 * that fails, it falls back to that app's launcher icon. Static helpers recognise the three action
 * mime types and the sync account type. createDefault builds a placeholder entry whose value is a
 * localized string.
 */
package com.brimevik.qcontact.Data.ContactCommonData;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ImageUtility;

import java.util.Arrays;
import java.util.List;

public class SkypeData extends ContactItemBaseData implements
        ContactItemInterface {

    // Skype action mime types mapped to the icon resource names in the Skype app
    public static final List<KeyMap> actions = Arrays.asList(new KeyMap[]{
                    new KeyMap("vnd.android.cursor.item/com.skype.android.chat.action",
                            "quickaction_skype_chat"),
                    new KeyMap(
                            "vnd.android.cursor.item/com.skype.android.skypecall.action",
                            "callout"),
                    new KeyMap(
                            "vnd.android.cursor.item/com.skype.android.videocall.action",
                            "quickaction_skype_video_call")});

    /**
     * Returns true only for exactly the three mime types listed in actions, so a new action needs
     * adding in both places.
     */
    public static boolean isSkypeAction(String mimeType) {
        return (StringUtility.isEqual(mimeType, "vnd.android.cursor.item/com.skype.android.chat.action")
                || StringUtility.isEqual(mimeType, "vnd.android.cursor.item/com.skype.android.skypecall.action") || StringUtility
                .isEqual(mimeType, "vnd.android.cursor.item/com.skype.android.videocall.action"));
    }

    public SkypeData(long id, String m, String customLabel, String skype) {
        this.id = id;
        this.mimeType = m;
        this.customLabel = customLabel;
        this.value1 = skype;
        // Type is fixed at 0 because the label always comes from customLabel, not from a type
        // table.
        this.type = 0;
    }

    public SkypeData() {

    }

    @Override
    public String getDisplayValue(Context context) {
        return this.value1;
    }

    @Override
    public String getLabel(Context context) {
        return this.customLabel;
    }

    @Override
    public Drawable getIcon(Context context) {
        Drawable drawable = null;
        for (KeyMap keyMap : actions) {
            if (StringUtility.isEqual(this.mimeType, keyMap.getName()
            )) {
                // break stops at the first match. A null result from this lookup still reaches the
                // fallback below.
                drawable = ImageUtility.getAppResourceDrawable(context, "com.skype.raider", keyMap.getString());
                break;
            }
        }
        // Covers two cases: a mime type that matches no entry, and a matched resource that could
        // not be loaded.
        if (drawable == null) {
            drawable = ImageUtility.getAppIcon(context, "com.skype.raider");
        }
        return drawable;
    }

    public static boolean isSyncAccount(String accountType) {
        return StringUtility.isEqual(accountType, "com.skype.contacts.sync");
    }

    public static ContactItemBaseData createDefault(Context context) {
        SkypeData skypeData = new SkypeData();
        // The placeholder gets id -1, and only value1 is filled, so its label is null.
        skypeData.setId(-1);
        skypeData.setValue1(context.getString(R.string.DetailItemSkype));
        return skypeData;
    }
}
