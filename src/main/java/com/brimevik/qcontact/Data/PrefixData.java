/*
 * Holds one row of the PREFIX table (name, prefix number, enabled flag, start-dispose flag and id)
 * and reads and writes it through the shared SQLBase instance from TableAccess. Each write follows
 * one pattern: values are staged with addValues, then insertValues, updateValues or deleteValues
 * applies them to the table. An id below zero marks a row that is not yet stored, so save inserts
 * it, while a non-negative id updates the existing row. The static methods list all rows, delete
 * one row, or replace the whole table.
 */
package com.brimevik.qcontact.Data;

import android.content.ContentValues;
import android.content.Context;
import android.widget.Toast;

import com.brimevik.brimevikLibv4.Base.SQLBase;
import com.brimevik.brimevikLibv4.Base.SQLItem;
import com.brimevik.brimevikLibv4.Utility.BooleanUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Database.Table;
import com.brimevik.qcontact.Database.TableAccess;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.LogUtility;

import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Setter;

@Data
@Setter
public class PrefixData {

	private Boolean enabled = true;
	private String name;
	private String prefixNum;
	private Boolean startDisposeFlag = false;
	/**
	 * No setter, so the id comes only from a constructor or from the lookup by name.
	 */
	@Setter(AccessLevel.NONE)
	private int id;

	public PrefixData(boolean enabled, String name, String prefixNum, boolean startDisposeFlag, int id) {
		this.enabled = enabled;
		this.startDisposeFlag = startDisposeFlag;
		this.name = name;
		this.prefixNum = prefixNum;
		this.id = id;
	}

	/**
	 * A negative id gives an unsaved object with the default fields (enabled true, dispose flag
	 * false, name and number null); any other id is filled from the table by load.
	 */
	public PrefixData(Context context, int id) {
		this.id = id;
		if (this.id >= 0)
			load(context);
	}

	/**
	 * Takes the first row whose NAME matches. If no row matches, id stays 0 and the other fields
	 * keep their defaults.
	 */
	public PrefixData(Context context, String name) {
		SQLBase sqlBase = TableAccess.getInstance(context);
		List<SQLItem> list = sqlBase.queryItems(
				sqlBase, "PREFIX", Table.Prefix.prefixColumns,
				"NAME=?", new String[]{StringUtility.toSafeString(name)}, null, null, null);
		if (list != null && list.size() > 0) {
			this.id = list.get(0).getInt("ID");
			this.name = list.get(0).getString("NAME");
			this.prefixNum = list.get(0).getString("PREFIX_NUM");
			this.enabled = list.get(0).getBoolean("ENABLED", false);
			this.startDisposeFlag = list.get(0).getBoolean("START_DISPOSE_FLG", false);
		}
	}

	@Override
	public String toString() {
		return "PrefixData(Enabled=" + getEnabled() + ", Name=" + getName() + ", Number=" + getPrefixNum()
				+ ", FirstDispose=" + getStartDisposeFlag() + ", Id=" + getId() + ")";
	}

	/**
	 * Finds the row stored under this name and reports a duplicate only when that row's id differs
	 * from this one. Example: this.id -1, this.name "Home", stored row id 3 named "Home" gives
	 * true, because -1 differs from 3.
	 */
	public boolean isDuplicate(Context context) {
		PrefixData prefixData = new PrefixData(context, this.name);
		return prefixData.getId() != this.id && StringUtility.isEqual(this.name, prefixData.getName());
	}

	/**
	 * Changes the in-memory flag first, then updates only the ENABLED column of the row with this
	 * id. A failed update writes an error log entry, but the field keeps its new value.
	 */
	public void saveEnabled(Context context, boolean enabled) {
		this.enabled = enabled;
		SQLBase sqlBase = TableAccess.getInstance(context);
		ContentValues contentValues = new ContentValues();
		contentValues.put("ENABLED", BooleanUtility.toInt(enabled));
		contentValues.put("ID", this.getId());
		sqlBase.addValues(contentValues);
		if (sqlBase.updateValues(sqlBase, "PREFIX",
				"ID=?", new String[]{"ID"}) <= 0)
			LogUtility.insertLog(context, "ERROR", "PrefixData Enabled Error : " + this.getId());
	}

	public void load(Context context) {
		SQLBase sqlBase = TableAccess.getInstance(context);
		List<SQLItem> list = sqlBase.queryItems(
				sqlBase, "PREFIX", Table.Prefix.prefixColumns,
				"ID=?", new String[]{StringUtility.toSafeString(this.getId())}, null, null, null);
		if (list != null && list.size() > 0) {
			this.name = list.get(0).getString("NAME");
			this.prefixNum = list.get(0).getString("PREFIX_NUM");
			this.enabled = list.get(0).getBoolean("ENABLED", false);
			this.startDisposeFlag = list.get(0).getBoolean("START_DISPOSE_FLG", false);
		}
	}

	public int save(Context context) {
		int rowCount;
		SQLBase sqlBase = TableAccess.getInstance(context);
		ContentValues contentValues = new ContentValues();
		contentValues.put("NAME", this.name);
		contentValues.put("PREFIX_NUM", this.prefixNum);
		contentValues.put("ENABLED", BooleanUtility.toInt(this.enabled));
		contentValues.put("START_DISPOSE_FLG", BooleanUtility.toInt(this.startDisposeFlag));
		sqlBase.addValues(contentValues);
		// The long from insertValues is narrowed to int. As with the update count, zero or below
		// counts as failure and shows the error toast.
		if (this.id < 0)
			rowCount = (int) sqlBase.insertValues(sqlBase, "PREFIX");
		else {
			// ID is staged only for updates, where it selects the row to change.
			contentValues.put("ID", this.getId());
			rowCount = sqlBase.updateValues(sqlBase, "PREFIX",
					"ID=?", new String[]{"ID"});
		}
		if (rowCount <= 0)
			Toast.makeText(context, context.getString(R.string.mesDatabaseError), Toast.LENGTH_SHORT).show();
		return rowCount;
	}

	/**
	 * Returns true when at least one row was removed.
	 */
	public static boolean delete(Context context, int id) {
		SQLBase sqlBase = TableAccess.getInstance(context);
		ContentValues contentValues = new ContentValues();
		contentValues.put("ID", id);
		sqlBase.addValues(contentValues);
		return sqlBase.deleteValues(sqlBase, "PREFIX",
				"ID=?", new String[]{"ID"}) > 0;
	}

	/**
	 * With isEnabled false the where clause is empty, so every row is returned. Rows are sorted by
	 * NAME, and an empty or null result gives an empty list.
	 */
	public static List loadPrefixes(Context context, boolean isEnabled) {
		String where = isEnabled ? "ENABLED=1" : "";
		List<PrefixData> list = new ArrayList<>();
		SQLBase sqlBase = TableAccess.getInstance(context);
		List<SQLItem> sqlItems = sqlBase.queryItems(
				sqlBase, "PREFIX", Table.Prefix.prefixColumns,
				where, null, null, null, "NAME");
		if (sqlItems != null && sqlItems.size() > 0) {
			for (SQLItem sqlItem : sqlItems)
				list.add(new PrefixData(
								sqlItem.getBoolean("ENABLED", false),
								sqlItem.getString("NAME"),
								sqlItem.getString("PREFIX_NUM"),
								sqlItem.getBoolean("START_DISPOSE_FLG", false),
								sqlItem.getInt("ID")
						)
				);
			return list;
		}
		return list;
	}

	/**
	 * Replaces the whole table: it deletes every row, stages one value set per list entry and
	 * inserts them all in a single insertValues call. Ids are not written, and an empty list
	 * leaves the table empty.
	 */
	public static void saveAll(Context context, List<PrefixData> prefixDataList) {
		SQLBase sqlBase = TableAccess.getInstance(context);
		ContentValues contentValues = new ContentValues();
		sqlBase.addValues(contentValues);
		// A null where clause deletes every row of PREFIX.
		sqlBase.deleteValues(sqlBase, "PREFIX", null, null);
		for (PrefixData prefixData : prefixDataList) {
			contentValues = new ContentValues();
			contentValues.put("START_DISPOSE_FLG", prefixData.startDisposeFlag);
			contentValues.put("NAME", prefixData.name);
			contentValues.put("PREFIX_NUM", prefixData.prefixNum);
			contentValues.put("ENABLED", prefixData.enabled);
			sqlBase.addValues(contentValues);
		}
		sqlBase.insertValues(sqlBase, "PREFIX");
	}
}
