/*
 * Google+ profile entry: value1 holds the profile URI, action names what the entry does, and the
 * sign of the id decides whether it is a cursor row or a web link. getIcon looks the action up in
 * ICON_MAP and loads the named drawable from the com.google.android.apps.plus package. It uses
 * that package's app icon when no action matches or the lookup gives null. The static helpers test
 * account type, MIME and action strings for the "plus" marker. The label is always empty.
 */
package com.brimevik.qcontact.Data.ContactCommonData;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ImageUtility;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class GooglePlusData extends ContactItemBaseData implements ContactItemInterface{

    public enum GPLUS_TYPE{
        Web,
        CursorItem
    }

    /**
     * Action name to resource name pairs, searched in order; the first matching name wins.
     */
    public static final List ICON_MAP = Arrays.asList(
            new KeyMap("addtocircle", "ic_add_circles")
            ,new KeyMap("view", "ic_menu_profile")
    );

    private String accountId;
    private String action;

    public String getAccountId() {
        return accountId;
    }

    public GPLUS_TYPE getGplusType() {
        return gplusType;
    }

    private GPLUS_TYPE gplusType;

    public GooglePlusData(String account_id, String method, String uri, long Id) {
        accountId = account_id;
        action = method;
        value1 = uri;
        id = Id;
        // Only a strictly positive id counts as a cursor row. An id of 0 or a negative id,
        // including the -1 placeholder, is treated as Web.
        if (Id > 0) {
	        gplusType = GPLUS_TYPE.CursorItem;
        } else {
	        gplusType = GPLUS_TYPE.Web;
        }
        // The empty constructor used by createDefault leaves mimeType, action and gplusType null.
        mimeType ="vnd.android.cursor.item/vnd.googleplus.profile";
    }
    public GooglePlusData() {
    }

    /**
     * True only when the account type equals "com.google" and the given string equals "plus".
     * Either match alone returns false.
     */
    public static boolean isGooglePlusProfile(String accountType, String mimeType) {
        boolean isGoogle = StringUtility.isEqual(accountType, "com.google") ? true : false;
        boolean isPlus = StringUtility.isEqual("plus", mimeType) ? true : false;
        return isGoogle && isPlus;
    }

    public static boolean isPlusProfileAction(String action) {
        return StringUtility.isEqual("plus", action) ? true : false;
    }

    @Override
    public String getLabel(Context context) {
        return "";
    }

    @Override
    public Drawable getIcon(Context context) {
        Drawable drawable = null;
        String result = null;

        for(Iterator iterator = ICON_MAP.iterator();iterator.hasNext();) {
            KeyMap element = (KeyMap)iterator.next();
            if (StringUtility.isEqual(action, element.getName())) {
                result = element.getString();
                drawable = ImageUtility.getAppResourceDrawable(context,  "com.google.android.apps.plus", result);
                break;
            }
        }

        // Also reached when the action matched but the resource lookup returned null.
        if (drawable==null) {
            drawable = ImageUtility.getAppIcon(context, "com.google.android.apps.plus");
        }

        return drawable;
    }

    public static ContactItemBaseData createDefault(Context context){
        GooglePlusData what = new GooglePlusData();
        what.setId(-1);
        what.setValue1(context.getString(R.string.DetailItemGooglePlus));
        return what;
    }

    @Override
    public String getDisplayValue(Context context) {
        return value1;
    }
}
