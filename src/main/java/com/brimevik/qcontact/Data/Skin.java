/*
 * Supplies the drawables for named UI icons. When the skin preference holds "1", it takes each
 * image from the SKIN table; otherwise it uses the app's built-in resources. iconIds maps each
 * icon name to its bundled drawable. getSkinDrawable falls back to that map when the skin is off
 * or the table has no row for the name.
 */
package com.brimevik.qcontact.Data;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brimevik.brimevikLibv4.Base.SQLBase;
import com.brimevik.brimevikLibv4.Base.SQLItem;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Database.Table;
import com.brimevik.qcontact.Database.TableAccess;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.PreferenceUtility;

import java.util.HashMap;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@NoArgsConstructor
@EqualsAndHashCode
@ToString
@SuppressWarnings({"UnusedDeclaration", "EmptyMethod"})
public class Skin {

	// Fixed map from icon name to bundled drawable, built in an anonymous HashMap initializer. Its
	// keys are the names that the fallback path of getSkinDrawable can resolve.
	public final static HashMap<String, Integer> iconIds = new HashMap<String, Integer>() {{put("DETAIL", R.drawable.wdt_detail_0);
		put("FRAME", R.drawable.frame_00);
		put("IC_ADD", R.drawable.ic_menu_add);
		put("IC_BACKSPACE", R.drawable.ic_backspace);
		put("IC_CALL", R.drawable.ic_call);
		put("IC_CALL_ALL", R.drawable.ic_call_all);
		put("IC_CALL_INCOMING", R.drawable.ic_call_incoming);
		put("IC_CALL_INCOMING_MINI", R.drawable.ic_call_incoming_mini);
		put("IC_CALL_MISSING", R.drawable.ic_call_missing);
		put("IC_CALL_MISSING_MINI", R.drawable.ic_call_missing_mini);
		put("IC_CALL_OUTGOING", R.drawable.ic_call_outgoing);
		put("IC_CALL_OUTGOING_MINI", R.drawable.ic_call_outgoing_mini);
		put("IC_CONTACT_ADD", R.drawable.ic_contact_add);
		put("IC_CONTACT_PHOTO_DEFAULT", R.drawable.ic_contact_photo_default_1);
		put("IC_DELETE", R.drawable.ic_menu_delete);
		put("IC_EDIT", R.drawable.ic_menu_edit);
		put("IC_EVENT", R.drawable.ic_event);
		put("IC_EXPANDER_CLOSE", R.drawable.ic_expander_close);
		put("IC_EXPANDER_OPEN", R.drawable.ic_expander_open);
		put("IC_GALLERY", R.drawable.ic_gallery);
		put("IC_GROUP", R.drawable.ic_group);
		put("IC_GROUP_MAIL", R.drawable.ic_group_mail);
		put("IC_HUMAN", R.drawable.ic_human);
		put("IC_IM", R.drawable.ic_im);
		put("IC_MAIL", R.drawable.ic_mail);
		put("IC_MENU", R.drawable.ic_menu);
		put("IC_NAMESORT", R.drawable.ic_namesort);
		put("IC_NOTE", R.drawable.ic_note);
		put("IC_ORGANIZATION", R.drawable.ic_organization);
		put("IC_POSTAL", R.drawable.ic_postal);
		put("IC_REFRESH", R.drawable.ic_menu_refresh);
		put("IC_RELATION", R.drawable.ic_relation);
		put("IC_RINGTONE", R.drawable.ic_ringtone);
		put("IC_SAVE", R.drawable.ic_menu_save);
		put("IC_SEARCH", R.drawable.ic_menu_search);
		put("IC_SEND", R.drawable.ic_menu_send);
		put("IC_SETTINGS", R.drawable.ic_menu_settings);
		put("IC_SHARE", R.drawable.ic_menu_share);
		put("IC_SIP", R.drawable.ic_sip);
		put("IC_SMS", R.drawable.ic_sms);
		put("IC_STAR", R.drawable.ic_menu_star);
		put("IC_STAR_ON", R.drawable.ic_menu_star_on);
		put("IC_STAR_OFF", R.drawable.ic_menu_star_off);
		put("IC_COPY", R.drawable.ic_menu_copy);
		put("IC_WEBSITE", R.drawable.ic_website);
	}};

	// Only the preference value "1" turns on the table lookup. The first row whose RESOURCE_NAME
	// matches supplies the IMAGE blob, which is decoded into a bitmap tied to the context's
	// resources. With no match, the name must be a key of iconIds: a missing key gives a null
	// Integer, and unboxing it for getDrawable throws a NullPointerException.
	public static Drawable getSkinDrawable(Context context, String resourceName) {
		if (StringUtility.isEqual("1", PreferenceUtility.getPreferenceByResId(context, R.string.keyPrefSkinState))) {
			SQLBase sqlBase = TableAccess.getInstance(context);
			List<SQLItem> list = sqlBase.queryItems(
					sqlBase,
					"SKIN",
					Table.Skin.skinColumns,
					"RESOURCE_NAME=?",
					new String[]{resourceName},
					null,
					null,
					null);
			if (list != null && list.size() > 0) {
				byte[] imageBytes = list.get(0).getBlob("IMAGE");
				return new BitmapDrawable(
						context.getResources(),
						BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
			}
		}
		return context.getResources().getDrawable(iconIds.get(resourceName));
	}
}
