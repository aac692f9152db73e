/*
 * Communication entry attached to a Google+ profile, with the URI in value1 and the action
 * selecting the icon. getIcon walks ICON_MAP for the action and loads the named drawable from the
 * com.google.android.talk package. If nothing matches or the load yields null, it falls back to
 * that package's app icon. The sign of the id picks a value of this class's own GPLUS_TYPE enum,
 * which is separate from GooglePlusData's. The label is always empty.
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

public class HangoutData extends ContactItemBaseData implements ContactItemInterface{

    public enum GPLUS_TYPE {
        Web,
        CursorItem
    }

    /**
     * Four actions, searched in list order; the first name that equals the action wins.
     */
    public static final List ICON_MAP = Arrays.asList(
            new KeyMap("conversation", "ic_nav_messenger"),
            new KeyMap("hangout", "ic_nav_hangouts"),
            new KeyMap("addtocircle", "ic_nav_circles"),
            new KeyMap("view", "ic_nav_profile")
    );

    private String accountId;
    private String action;
    private GPLUS_TYPE gplusType;

    public HangoutData(String account_id, String method, String uri, long Id) {
        accountId = account_id;
        action = method;
        value1 = uri;
        id = Id;
        // Same rule as GooglePlusData: only ids above 0 count as CursorItem.
        if (Id > 0) {
            gplusType = GPLUS_TYPE.CursorItem;
        }else {
            gplusType = GPLUS_TYPE.Web;
        }
        mimeType = "vnd.android.cursor.item/vnd.googleplus.profile.comm";
    }
    public HangoutData() {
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
                drawable = ImageUtility.getAppResourceDrawable(context,  "com.google.android.talk", result);
                break;
            }
        }

        // Covers an unknown action, a null action on a placeholder, and a resource that could not
        // be loaded.
        if (drawable==null) {
            drawable = ImageUtility.getAppIcon(context, "com.google.android.talk");
        }

        return drawable;
    }

    @Override
    public String getDisplayValue(Context context) {
        return value1;
    }

    public static ContactItemBaseData createDefault(Context context){
        HangoutData what = new HangoutData();
        what.setId(-1);
        what.setValue1(context.getString(R.string.DetailItemHangout));
        return what;
    }
}
