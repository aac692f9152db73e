/*
 * Instant-messaging handle with the handle in value1. The full constructor also records protocol,
 * custom protocol, data, raw contact and presence ids, and capability flags. getLabel, getIcon and
 * launchIntent branch on getType() compared against the platform Im protocol constants. getIcon
 * and launchIntent also check whether the custom label, lowercased, equals "line". getIcon prefers
 * installed-app icons and otherwise uses the skin's IM icon. launchIntent reports whether it
 * started any app.
 */
package com.brimevik.qcontact.Data.ContactCommonData;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ImageUtility;
import com.brimevik.qcontact.Utility.IntentUtility;

public class ImData extends ContactItemBaseData implements ContactItemInterface {
    public static String IM_MIME_TYPE = "vnd.android.cursor.item/im";

    private int protocol;
    private String customProtocol;
    private long dataId;
    private long rawContactId;
    private long presenceId;
    private int capabilities;

    public ImData(long Id, String Value1, int Type, String CustomLabel, int Protcol, String CustomProtcol, long DataId, long RawContactId, long PresenceId, int Capabilities) {
        id = Id;
        value1 = Value1;
        type = Type;
        customLabel = CustomLabel;
        mimeType = IM_MIME_TYPE;

        protocol = Protcol;
        customProtocol = CustomProtcol;
        dataId = DataId;
        rawContactId = RawContactId;
        presenceId = PresenceId;
        capabilities = Capabilities;
    }
    public ImData() {
    }

    public String getLabel(Context context) {
        // Passes the stored type and custom label to Im.getProtocolLabel.
        return StringUtility.toSafeString(ContactsContract.CommonDataKinds.Im.getProtocolLabel(context.getResources(), getType(), getCustomLabel()));
    }

    @Override
    public Drawable getIcon(Context context) {
        Drawable drawable = null;

        if (getType()==ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE){
	        drawable = ImageUtility.getAppIcon(context, "com.skype.raider");
        }else if (getType()==ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK) {
	        drawable = ImageUtility.getAppIcon(context, "com.google.android.talk");
        }


        // This check runs after the protocol branches and overrides them. A PROTOCOL_SKYPE entry
        // with custom label "LINE" ends up with the jp.naver.line.android icon.
        if (StringUtility.isEqual("line", StringUtility.toSafeString(getCustomLabel()).toLowerCase())) {
	        drawable = ImageUtility.getAppIcon(context, "jp.naver.line.android");
        }

        // Reached when no case matched or an app icon lookup returned null.
        if (drawable==null) {
            drawable = Skin.getSkinDrawable(context, "IC_IM");
        }

        return drawable;
    }

    /**
     * Branch order differs from getIcon: here the protocol cases win, and the "line" check runs
     * only as the last else. A Skype-typed entry labelled "line" therefore goes to
     * openSkypeProfile. Returns false when nothing matched, so the caller can fall back to other
     * handling.
     */
    public boolean launchIntent(Context context){
        boolean result = false;

        if (getType()==ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE){
	        IntentUtility.openSkypeProfile(context, new SkypeData(-1, "", "", ""));
            result =  true;
        }else if (getType()==ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK) {
	        IntentUtility.openGoogleTalkChat(context, getValue1());
            result =  true;
        }else if (StringUtility.isEqual("line", StringUtility.toSafeString(getCustomLabel()).toLowerCase())) {
	        IntentUtility.openLine(context);
            result =  true;
        }

        return result;
    }

    public static ContactItemBaseData createDefault(Context context){
        ImData what = new ImData();
        what.setId(-1);
        what.setValue1(context.getString(R.string.DetailItemIM));
        return what;
    }

    @Override
    public String getDisplayValue(Context context) {
        return value1;
    }
}
