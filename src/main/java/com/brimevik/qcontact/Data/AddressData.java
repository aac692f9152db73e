/*
 * Address entries of a mail list, stored in MAIL_LIST_DETAIL under the list's parent ID. Saving
 * replaces all rows of that parent, and loading returns them ordered by RUBY. Entries compare by
 * ruby regardless of case, and an entry whose address is "Header" counts as a header.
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

public @Data class AddressData implements Comparable{
	private String title;
	private int parentId;
	private String address;	
	private String ruby;
	/**
	 * The selection and to/cc/bcc flags live only in memory: saveAddresses does not write them,
	 * and loaded entries start false.
	 */
	private boolean checked = false;
	private boolean to = false;
	private boolean cc = false;
	private boolean bcc = false;

	/**
	 * Without a separate reading, the sort key ruby is the name itself.
	 */
	public AddressData(String name, int parentId,String address){
		this.title = name;
		this.parentId = parentId;
		this.address = address;
		this.ruby = name;
	}
	
	public AddressData(String name, int parentId,String address,String headerRuby){
		this.title = name;
		this.parentId = parentId;
		this.address = address;
		this.ruby = headerRuby;
	}

	@Override
	public String toString() {
		return "AddressData(Name=" + getTitle() + ", ParentId=" + getParentId() + ", Address=" + getAddress()
				+ ", Ruby=" + getRuby() + ", check=" + isChecked() + ", to=" + isTo() + ", cc=" + isCc()
				+ ", bcc=" + isBcc() + ")";
	}
	
	/**
	 * Deletes the parent's old rows first, then writes one row per entry. Each row takes the given
	 * parentId rather than the entry's own. A result of zero or less shows a database error toast
	 * and is returned unchanged.
	 */
	public static int saveAddresses(Context context,List<AddressData> addressDatas,int parentId){
		
		SQLBase sqlDB = TableAccess.getInstance(context);
		ContentValues cv = new ContentValues();
		cv.put("PARENT_ID",parentId);
		sqlDB.addValues(cv);
		
		sqlDB.deleteValues(sqlDB,"MAIL_LIST_DETAIL",
                "PARENT_ID=?",new String[]{
                "PARENT_ID"});
		
		for(AddressData addressData : addressDatas) {
			cv = new ContentValues();
			cv.put("ADDRESS",addressData.address);
			cv.put("TITLE",addressData.title);
			cv.put("PARENT_ID",parentId);
			cv.put("RUBY",addressData.ruby);
			sqlDB.addValues(cv);
		}
		
		int index = (int)sqlDB.insertValues(sqlDB,"MAIL_LIST_DETAIL");
		if(index <= 0){
			Toast.makeText(context,context.getString(R.string.mesDatabaseError), Toast.LENGTH_SHORT).show();
		}
		
		return index;
	}
	
	/**
	 * Sorting is done by the RUBY column in the query. No rows or a failed query give an empty
	 * list.
	 */
	public static List<AddressData> loadAddresses(Context context,int mailListID) {
		List<AddressData> addressDatas = new ArrayList<AddressData>(); 
		SQLBase sqlDB = TableAccess.getInstance(context);
		
		List<SQLItem> items = sqlDB.queryItems(sqlDB,
				"MAIL_LIST_DETAIL",
				Table.MailListDetail.mailListDetailColumns, 
				"PARENT_ID=?",
				new String[]{StringUtility.toSafeString(mailListID)},
				null,null,
				"RUBY");
		
		if(items != null && items.size() > 0){
			for(SQLItem item:items){
				addressDatas.add(new AddressData(
                        item.getString("TITLE"),
                        item.getInt("PARENT_ID"),
                        item.getString("ADDRESS"),
                        item.getString("RUBY")));
			}
		} 
		return addressDatas;
	}

	@Override
	public int compareTo(Object another) {
		AddressData cis = (AddressData)another;
		return compareRuby(cis);
	}
	
	/**
	 * Both rubies are uppercased before comparing, so "abc" against "ABD" compares "ABC" with
	 * "ABD" and gives a negative result.
	 */
	public int compareRuby(AddressData cis){
		return ruby.toUpperCase().compareTo(cis.ruby.toUpperCase());
	}
	
	public boolean isHeader() {
		return "Header".equals(getAddress());
	}
}
