/*
 * Reads the contact groups that are not marked deleted from the Android contacts provider and
 * turns each row into one bean with its row id, title, account name and type, source id and data
 * set. The caller may limit the query to one account. Lombok generates the accessors, equals and
 * hashCode, while toString is written by hand. The query never sets the enabled flag, so it stays
 * false until a caller sets it.
 */
package com.brimevik.qcontact.Data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.brimevik.brimevikLibv4.Utility.CursorUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.R;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Data
@Setter
@EqualsAndHashCode
@NoArgsConstructor
@SuppressLint("InlinedApi")
public class GroupMemberShipData {

	private boolean enabled;
	private int rowId;
	private String sourceId;
	private String title;
	private String accountName;
	private String accountType;
	private String dataSet;

	@Override
	public String toString() {
		return "GroupMemberShipData(isEnabled=" + isEnabled() + ", rowId=" + getRowId() + ", sourceId=" + getSourceId()
				+ ", title=" + getTitle() + ", accountName=" + getAccountName() + ", accountType=" + getAccountType()
				+ ", data_set=" + getDataSet() + ")";
	}

	@SuppressLint("InlinedApi")
	public static List queryGroups(Context context, String accountName, String accountType) {
		String selection = "";
		String selectionArgs[] = new String[]{};
		if (!StringUtility.isEmpty(accountName) && !StringUtility.isEmpty(accountType)) {
			// The clause starts with AND because it is appended after the DELETED=0 condition in
			// the query call.
			selection = " AND account_name=? AND account_type=?";
			selectionArgs = new String[]{accountName, accountType};
		}
		String projection[];
		// The data_set column exists only from Ice Cream Sandwich (API 14) on, so older devices
		// must not request it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			projection = new String[]{ContactsContract.Groups.TITLE, ContactsContract.Groups._ID, ContactsContract.Groups.ACCOUNT_NAME,
					ContactsContract.Groups.ACCOUNT_TYPE, ContactsContract.Groups.SOURCE_ID};
		else
			projection = new String[]{ContactsContract.Groups.TITLE, ContactsContract.Groups._ID, ContactsContract.Groups.ACCOUNT_NAME,
					ContactsContract.Groups.ACCOUNT_TYPE, ContactsContract.Groups.SOURCE_ID,
					ContactsContract.Groups.DATA_SET};
		Cursor cursor = context.getContentResolver()
				.query(
						ContactsContract.Groups.CONTENT_URI,
						projection,
						ContactsContract.Groups.DELETED + "=0 " + selection,
						selectionArgs,
						ContactsContract.Groups.ACCOUNT_NAME + ","
								+ ContactsContract.Groups.ACCOUNT_TYPE + ","
								+ ContactsContract.Groups.TITLE);
		List list = new ArrayList();
		if (cursor != null) {
			if (cursor.getCount() > 0)
				while (cursor.moveToNext()) {
					GroupMemberShipData groupMemberShipData = new GroupMemberShipData();
					// On older devices the data set stays the empty string rather than null.
					String dataSet = "";
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
						dataSet = CursorUtility.getString(context, cursor, "data_set");
					groupMemberShipData.setRowId(CursorUtility.getInt(context, cursor, ContactsContract.Groups._ID));
					groupMemberShipData.setTitle(CursorUtility.getString(context, cursor, ContactsContract.Groups.TITLE));
					groupMemberShipData.setAccountName(CursorUtility.getString(context, cursor, ContactsContract.Groups.ACCOUNT_NAME));
					groupMemberShipData.setAccountType(CursorUtility.getString(context, cursor, ContactsContract.Groups.ACCOUNT_TYPE));
					groupMemberShipData.setSourceId(CursorUtility.getString(context, cursor, ContactsContract.Groups.SOURCE_ID));
					groupMemberShipData.setDataSet(dataSet);
					list.add(groupMemberShipData);
				}
			// The cursor is closed only on the non-null branch, after every row has been read.
			cursor.close();
		} else
			Toast.makeText(context, context.getString(R.string.mesDatabaseReadError), Toast.LENGTH_SHORT).show();
		return list;
	}
}
