/*
 * Represents a contact group (title, account, account type, data set) along with the app's display
 * settings for it: an order number and an enabled flag stored in the local GROUP_ORDER table.
 * loadVisibleGroups merges the provider's groups with that table, sorts them by order number and
 * drops disabled groups and groups whose account is not enabled. saveOrder rewrites the table as a
 * whole, and updateEnabled changes one row. insertGroup, deleteGroup and renameGroup act on the
 * contacts provider's groups, matched by account name, account type and title.
 */
package com.brimevik.qcontact.Data;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.brimevik.brimevikLibv4.Base.SQLBase;
import com.brimevik.brimevikLibv4.Base.SQLItem;
import com.brimevik.brimevikLibv4.Utility.BooleanUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Database.Table;
import com.brimevik.qcontact.Database.TableAccess;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ContactsUtility;
import com.brimevik.qcontact.Utility.LogUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Natural order is ascending orderNum, which Collections.sort relies on in loadVisibleGroups.
 * Lombok generates the accessors, equals and hashCode.
 */
@Data
@NoArgsConstructor
public class GroupData implements Comparable {

	private String dataSet = null;
	private String name = null;
	private String account = null;
	private String accountType = null;
	private int orderNum = 0;
	private boolean enabled = false;

	/**
	 * Used for provider groups: orderNum and enabled stay 0 and false until loadVisibleGroups
	 * fills them.
	 */
	public GroupData(final String name, final String account,
			final String accountType, final String dataSet) {
		this.name = name;
		this.accountType = accountType;
		this.account = account;
		this.dataSet = dataSet;
	}

	/**
	 * Used when reading GROUP_ORDER rows; dataSet stays null.
	 */
	public GroupData(final String name, final String account,
			final String accountType, final int orderNum,
			final boolean enabled) {

		this.name = name;
		this.accountType = accountType;
		this.account = account;
		this.orderNum = orderNum;
		this.enabled = enabled;
	}

	@Override
	public String toString() {
		return "GroupData(DataSet=" + getDataSet() + ", Name=" + getName() + ", Account=" + getAccount()
				+ ", AccountType=" + getAccountType() + ", OrderNum=" + getOrderNum() + ", Enabled="
				+ isEnabled() + ")";
	}

	/**
	 * The in-memory flag changes first. The row is then matched on account, group name and account
	 * type, with the values queued through addValues. If no row is updated, a toast and an error
	 * log entry follow, but the flag stays changed.
	 */
	public void updateEnabled(final Context context, final boolean enabled) {

		this.enabled = enabled;

		final SQLBase sb = TableAccess.getInstance(context);
		final ContentValues values = new ContentValues();

		values.put("ENABLED", BooleanUtility.toInt(enabled));
		values.put("ACCOUNT", getAccount());
		values.put("ACCOUNT_TYPE", getAccountType());
		values.put("ORDER_NUM", getOrderNum());
		values.put("GROUP_NAME", getName());
		sb.addValues(values);
		if (sb.updateValues(sb,
				"GROUP_ORDER",
				"ACCOUNT=? AND GROUP_NAME=? AND ACCOUNT_TYPE=?", new String[] {
						"ACCOUNT",
						"GROUP_NAME",
						"ACCOUNT_TYPE" }) <= 0) {

			Toast.makeText(context, context.getString(R.string.mesDatabaseError), Toast.LENGTH_SHORT).show();
			LogUtility.insertLog(context, "ERROR", "GroupData Enabled Error : " + getAccount() + "///" + getName());

		}
	}

	/**
	 * Deletes every GROUP_ORDER row, then queues one value set per group and writes them all in a
	 * single insertValues call. Returns true only when that call reports a positive result.
	 */
	public static boolean saveOrder(final Context context,
			final List d) {

		final SQLBase sb = TableAccess.getInstance(context);
		ContentValues values = null;

		values = new ContentValues();
		sb.addValues(values);
		sb.deleteValues(sb, "GROUP_ORDER", null, null);

		for (final GroupData gd : (List<GroupData>) d) {

			values = new ContentValues();

			values.put("ACCOUNT", gd.getAccount());
			values.put("ACCOUNT_TYPE", gd.getAccountType());
			values.put("ENABLED",
					BooleanUtility.toInt(gd.isEnabled()));
			values.put("GROUP_NAME", gd.getName());
			values.put("ORDER_NUM", gd.getOrderNum());
			sb.addValues(values);
		}

		if (sb.insertValues(sb, "GROUP_ORDER") > 0)
			return true;

		return false;
	}

	@Override
	public int compareTo(final Object another) {
		return compareOrder((GroupData) another);
	}

	@SuppressLint("UseValueOf")
	public int compareOrder(final GroupData another) {

		// Ties return 0, and because Collections.sort is stable, groups with equal order numbers
		// keep their earlier relative order.
		return (new Integer(getOrderNum()).compareTo((Integer) another
				.getOrderNum()));
	}

	/**
	 * Reads GROUP_ORDER rows by ascending ORDER_NUM. A missing ENABLED value reads as false.
	 */
	public static List loadOrdered(final Context context) {

		List listDB = null;

		SQLBase sb = TableAccess.getInstance(context);

		List r = sb.queryItems(sb, "GROUP_ORDER",
				Table.GroupOrder.groupOrderColumns, null, null, null, null,
				"ORDER_NUM");

		listDB = new ArrayList<GroupData>();

		for (final Object sobject : r) {
			final SQLItem so = (SQLItem) sobject;
			final GroupData gd = new GroupData(so
					.getString("GROUP_NAME"), so
					.getString("ACCOUNT"), so
					.getString("ACCOUNT_TYPE"), so
					.getInt("ORDER_NUM"), so.getBoolean(
					"ENABLED", false));

			listDB.add(gd);
		}
		return listDB;
	}

	public static List loadVisibleGroups(final Context context) {

		List ret = null;

		// Group Load
		List groups = ContactsUtility.getGroups(context);
		// No Group を先頭に追加
		groups.add(0, new GroupData(context.getString(R.string.sysNoGroupName),
				"", "", ""));

		// 設定ロード
		boolean isError = false;
		final SQLBase sb = TableAccess.getInstance(context);

		List r = sb.queryItems(sb, "GROUP_ORDER",
				Table.GroupOrder.groupOrderColumns, null, null, null, null,
				"ORDER_NUM");

		if (r != null) {
			boolean containsGroupName = false;
			// Groups with no stored row are enabled and numbered from 999 upward in provider
			// order. For example, the first two new groups get 999 and 1000, which places them
			// after stored groups with lower numbers.
			int orderNum = 999;
			List listDB = null;
			listDB = r;

			for (final Object gobject : groups) {
				final GroupData g = (GroupData) gobject;
				containsGroupName = false;

				if (listDB != null) {
					for (final Object ldbObject : listDB) {
						SQLItem sobject = (SQLItem) ldbObject;

						// A row matches only when account, account type and title are all equal;
						// the first match supplies the flag and the order number.
						if (StringUtility.isEqual(g.getAccount(), sobject
								.getString("ACCOUNT"))
								&& StringUtility.isEqual(g.getAccountType(), sobject
										.getString("ACCOUNT_TYPE"))) {

							if (StringUtility.isEqual(g.getName(), sobject
									.getString("GROUP_NAME"))) {

								g.setEnabled(sobject.getBoolean(
										"ENABLED", false));
								g.setOrderNum(sobject
										.getInt("ORDER_NUM"));

								containsGroupName = true;
								break;
							}
						}
					}

					if (!containsGroupName) {
						g.setEnabled(true);
						g.setOrderNum(orderNum);
						orderNum += 1;
					}
				}
			}
		} else {
			isError = true;
		}

		// A failed GROUP_ORDER query is logged and returns null.
		if (isError) {
			LogUtility.insertLog(context, "ERROR", "group db get error");
			return ret;
		}

		// データ側にあってもアカウント側にない場合は表示させない
		Collections.sort(groups);

		List accounts = AccountData.getAllEnabledAccounts(context);

		// Returns null when the enabled accounts cannot be read.
		if (accounts == null) {
			return ret;
		}

		for (final Object gobject : groups) {
			boolean findAccount = false;
			GroupData g = (GroupData) gobject;

			// Groups with an empty account, such as the "no group" entry, skip this check and keep
			// their flag.
			if (!StringUtility.isEmpty(g.getAccount())) {
				for (final Object dobject : accounts) {
					AccountData d = (AccountData) dobject;

					if (StringUtility.isEqual(d.getAccountId(), g.getAccount())
							&& StringUtility.isEqual(d.getAccountType(), g.getAccountType())) {
						findAccount = true;
						break;
					}
				}

				if (!findAccount) {
					g.setEnabled(false);
				}
			}
		}

		ret = new ArrayList<GroupData>();

		for (final GroupData g : (List<GroupData>) groups) {
			if (g.isEnabled())
				ret.add(g);
		}

		return ret;
	}

	/**
	 * Inserts a provider group with its title, account name and type; dataSet is not written.
	 * Returns whether the provider returned a uri.
	 */
	public boolean insertGroup(final Context context) {

		final ContentValues values = new ContentValues();
		values.put(ContactsContract.Groups.TITLE,
				name);

		values.put(
				ContactsContract.Groups.ACCOUNT_NAME,
				account);
		values.put(ContactsContract.Groups.ACCOUNT_TYPE,
				accountType);

		final Uri ret = context
				.getContentResolver()
				.insert(
						ContactsContract.Groups.CONTENT_URI,
						values);

		if (ret == null)
			return false;

		return true;
	}

	/**
	 * Deletes provider groups matching account name, type and title; true only when at least one
	 * row was removed.
	 */
	public boolean deleteGroup(final Context context) {

		int ret = 0;

		ret = context
				.getContentResolver()
				.delete(
						ContactsContract.Groups.CONTENT_URI,
						ContactsContract.Groups.ACCOUNT_NAME
								+ "=? AND "
								+ ContactsContract.Groups.ACCOUNT_TYPE
								+ "=? AND "
								+ ContactsContract.Groups.TITLE + "=?",
						new String[] { account, accountType, name });

		if (ret > 0)
			return true;

		return false;
	}

	/**
	 * Changes the title of the groups matching the current account, type and name, but leaves this
	 * object's name field as the old title. Returns true even when no row matched and false only
	 * when an exception is thrown.
	 */
	public boolean renameGroup(final Context context, final String newName) {

		try {

			final ContentResolver resolver = context.getContentResolver();
			final ContentValues values = new ContentValues();

			values.put(ContactsContract.Groups.TITLE, newName);

			values.put(ContactsContract.Groups.ACCOUNT_NAME, account);

			values.put(ContactsContract.Groups.ACCOUNT_TYPE, accountType);

			resolver.update(ContactsContract.Groups.CONTENT_URI, values,
					ContactsContract.Groups.ACCOUNT_NAME + "=? AND "
							+ ContactsContract.Groups.ACCOUNT_TYPE
							+ "=? AND " + ContactsContract.Groups.TITLE
							+ "=?", new String[] { account, accountType, name });

		} catch (final Exception ex) {
			LogUtility.logException(context, ex);
			return false;
		}
		return true;
	}
}
