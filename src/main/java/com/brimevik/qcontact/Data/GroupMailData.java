/*
 * Represents a mail list (title, id, order number and enabled flag) stored as a row in the local
 * MAIL_LIST table, with its addresses in MAIL_LIST_DETAIL under PARENT_ID. save inserts or updates
 * one row depending on the sign of the id, and after an insert it reads the new id back from
 * max(ID). saveWithAddresses rebuilds both tables from a map of lists to address lists. reload
 * reads one list by id, loadMailLists reads all lists or only enabled ones ordered by ORDER_NUM,
 * and nextOrderNum and maxId query aggregates.
 */
package com.brimevik.qcontact.Data;

import android.content.ContentValues;
import android.content.Context;
import android.widget.Toast;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.brimevikLibv4.Base.SQLBase;
import com.brimevik.brimevikLibv4.Base.SQLItem;
import com.brimevik.brimevikLibv4.Utility.BooleanUtility;
import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Database.Table;
import com.brimevik.qcontact.Database.TableAccess;
import com.brimevik.qcontact.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Natural order is ascending orderNum. Lombok generates the accessors, equals and hashCode.
 */
@Data
public class GroupMailData implements Comparable{
	  private String title = null;
	  private int id = 0;
	  private int orderNum = 0;
	  private boolean enabled = false;
	  
	  /**
	   * Fills the other fields from the MAIL_LIST row with this id. If no row exists, title stays
	   * null and the rest keep their defaults.
	   */
	  public GroupMailData(final Context context, final int id){
		  this.id = id;
		  
		  reload(context);
	  }
	  
	  public GroupMailData(final String name, final int id, final int orderNum, final boolean enabled) {
	    this.title = name;
	    this.id = id;
	    this.orderNum = orderNum;
	    this.enabled = enabled;
	  }

	  @Override
	  public String toString() {
		  return "GroupMailData(Name=" + getTitle() + ", Id=" + getId() + ", OrderNum=" + getOrderNum()
				  + ", Enabled=" + isEnabled() + ")";
	  }
	  
	  /**
	   * Only the first returned row is used. An empty or failed query leaves every field
	   * unchanged.
	   */
	  public void reload(final Context context){
		  final SQLBase sb = TableAccess.getInstance(context);
		  List data = null;
		  data = sb.queryItems(sb, "MAIL_LIST", Table.MailList.mailListColumns, "ID=?",
				  new String[]{StringUtility.toSafeString(getId())}, null, null,null);
		  
		  if (data == null || data.size() <= 0)
			  return;
		  
		  this.title = ((SQLItem) data.get(0)).getString("TITLE");
		  this.id = ((SQLItem) data.get(0)).getInt("ID");
		  this.enabled = ((SQLItem) data.get(0)).getBoolean("ENABLED",false);
		  this.orderNum = ((SQLItem) data.get(0)).getInt("ORDER_NUM");
		  
	  }
	  
	  /**
	   * Empties both tables and then re-inserts each list whose id is zero or more. The later save
	   * call for such a list then updates its row instead of inserting a new one.
	   */
	  public static void saveWithAddresses(final Context context, final Map addressMap){
			final SQLBase sb = TableAccess.getInstance(context);
			sb.addValues(new ContentValues());
			sb.deleteValues(sb, "MAIL_LIST", null, null);
			sb.addValues(new ContentValues());
			sb.deleteValues(sb, "MAIL_LIST_DETAIL", null, null);
			
			// Lists that already have an id get their row back with that id, so save can update it.
			for(final Object key : addressMap.keySet()){
				final GroupMailData existing = (GroupMailData)key;
				if (0>existing.getId())
					continue;
				final ContentValues values = new ContentValues();
				values.put("ID", existing.getId());
				values.put("ENABLED", BooleanUtility.toInt(existing.isEnabled()));
				values.put("ORDER_NUM", existing.getOrderNum());
				values.put("TITLE", existing.getTitle());
				sb.addValues(values);
				sb.insertValues(sb, "MAIL_LIST");
			}
			
			// Pairs each list with its addresses by position in the keySet and values arrays, so
			// the map's key and value views must iterate in the same order.
			for(int i=0;i<addressMap.keySet().size();i++){
				GroupMailData gm = (GroupMailData)(addressMap.keySet().toArray()[i]);

				// A list with a negative id is inserted here and takes its id from maxId; that id
				// then becomes the parent for saveAddresses.
				gm.save(context);
				
				// The addresses are filed under the list's id, which save sets for a new list.
				AddressData.saveAddresses(context, (List)(addressMap.values().toArray()[i]), gm.getId());
			}
	  }

	  @Override
	  public int compareTo(final Object another) {
		  return compareOrder((GroupMailData)another);
	  }
	  
	  public int compareOrder(final GroupMailData another)
	  {
		  return Integer.valueOf(getOrderNum()).compareTo(Integer.valueOf(another.getOrderNum()));
	  }

	  /**
	   * Rewrites the whole row by ID. On failure a toast is shown, but the in-memory flag stays
	   * changed.
	   */
	  public void updateEnabled(final Context context, final boolean enabled){
		  this.enabled = enabled;
		  final SQLBase sb = TableAccess.getInstance(context);
		  final ContentValues values = new ContentValues();

		  values.put("ENABLED", BooleanUtility.toInt(enabled));
		  values.put("ID", getId());
		  values.put("ORDER_NUM", getOrderNum());
		  values.put("TITLE", getTitle());

		  sb.addValues(values);

		  if (sb.updateValues(sb, "MAIL_LIST", "ID=?", new String[]{"ID"}) <= 0) {
				Toast.makeText(context,  context.getString(R.string.mesDatabaseError), Toast.LENGTH_SHORT).show();
		  }
	  }
	  
	  /**
	   * A negative id means a new row and inserts; zero or more updates by ID. A result of zero or
	   * less shows a toast. After a successful insert, the id is refreshed from max(ID).
	   */
	  public int save(final Context context){
		  final SQLBase sb = TableAccess.getInstance(context);
		  final ContentValues values = new ContentValues();
		  int ret = 0;
		  boolean isNew = true;
		  
		  values.put("ENABLED", BooleanUtility.toInt(this.enabled));
		  values.put("ORDER_NUM", this.orderNum);
		  values.put("TITLE", this.title);
		  
		  sb.addValues(values);
		  
		  if (0>this.id) {
			  ret = (int)sb.insertValues(sb, "MAIL_LIST");
		  }
		  else {
			  values.put("ID", this.getId());
			  
			  ret =sb.updateValues(sb, "MAIL_LIST", "ID=?", new String[]{"ID"});
			  isNew = false;
		  }
		  
		  if(ret<=0){
				Toast.makeText(context,  context.getString(R.string.mesDatabaseError), Toast.LENGTH_SHORT).show();
		   }
		  
		  //save new id when new mailgroup
		  if(isNew && ret > 0)
			  this.id = maxId(context);
		  
		  
		  return ret;
	  }
	  
	  /**
	   * Deletes the list's address rows by PARENT_ID, then the list row by ID, adding up both
	   * counts. Returns true when either delete removed anything.
	   */
	  public static boolean deleteMailList(final Context context, final int id){
		  final SQLBase sb = TableAccess.getInstance(context);
		  final ContentValues values = new ContentValues();

		  int ret = 0;
		  values.put("ID",id);
		  sb.addValues(values);
		  ret = sb.deleteValues(sb, "MAIL_LIST_DETAIL", "PARENT_ID=?", new String[]{"ID"});
		  sb.addValues(values);
		  ret+=sb.deleteValues(sb, "MAIL_LIST", "ID=?", new String[]{"ID"});
		  
		  if (ret>0){
			  return true;
		  }
		  
		  return false;
	  }

	  /**
	   * A missing ENABLED value reads as true here, unlike reload, which reads it as false. The
	   * result is an empty list, never null, when the query fails or finds nothing.
	   */
	  public static List loadMailLists(final Context context, final boolean enabledOnly){
		  final List<GroupMailData> groupMailList = new ArrayList<GroupMailData>();
		  List orderDB = null;
		  String whereString = "";

		  if(enabledOnly)
			  whereString = "ENABLED=1";
		  else
			  whereString = "";

		  final SQLBase sb = TableAccess.getInstance(context);
		  orderDB = sb.queryItems(sb, "MAIL_LIST",
				  Table.MailList.mailListColumns, whereString, null,
				  null, null, "ORDER_NUM");
		  
		  if (orderDB == null || orderDB.size()<=0)
			  return groupMailList;
		  
		  for(final Object sobject : orderDB){
			  final SQLItem gmd = (SQLItem)sobject;
			  final GroupMailData temp = new GroupMailData(
					  gmd.getString("TITLE"),
					  gmd.getInt("ID"),
					  gmd.getInt("ORDER_NUM"),
					  gmd.getBoolean("ENABLED", true));
			  groupMailList.add(temp);
		  }
	  
	  return groupMailList;
	  }
	  
	  /**
	   * One more than the largest ORDER_NUM, for example 4 when the max is 3; 0 when the query
	   * returns null.
	   */
	  public static int nextOrderNum(final Context context) {
		  List ret = null;
		  final SQLBase sb = TableAccess.getInstance(context);
		  ret = sb.queryItems(sb, "MAIL_LIST", new KeyMap[]{
				  new KeyMap("max (ORDER_NUM)", KeyMap.Type.Int)}, null,
				  null, null, null, null);
			 
		  return ret == null ? 0 : NumberUtility.toInt(((SQLItem) ret.get(0)).getValue(0)) + 1;
	  }
	  
	  /**
	   * Largest ID in MAIL_LIST, or 0 when the query returns null or no rows.
	   */
	  public static int maxId(final Context context) {
		  List ret = null;
		  final SQLBase sb = TableAccess.getInstance(context);
		  ret = sb.queryItems(sb, "MAIL_LIST", new KeyMap[]{
				  new KeyMap("max (ID)", KeyMap.Type.Int)}, null,
				  null, null, null, null);
			 
		  return ret == null || ret.size() <= 0 ? 0 : NumberUtility.toInt(((SQLItem) ret.get(0)).getValue(0));
	  }
}
