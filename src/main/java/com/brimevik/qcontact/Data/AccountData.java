/*
 * Keeps the device's accounts and an "ACCOUNT" table of per-account ENABLED flags, keyed by ID and
 * type, in step with each other. loadAccounts builds the list through getSystemAccounts, copies
 * the stored flags onto it and rewrites the table from it. getEnabledAccounts reads the enabled
 * rows back and attaches icons taken from the system account list. saveEnabled only updates an
 * existing row, which is why applyEnabledAccounts calls loadAccounts first. Each table call works
 * on ContentValues staged beforehand through addValues.
 */
package com.brimevik.qcontact.Data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.brimevik.brimevikLibv4.Base.SQLBase;
import com.brimevik.brimevikLibv4.Base.SQLItem;
import com.brimevik.brimevikLibv4.Utility.BooleanUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Data.ContactCommonData.GooglePlusData;
import com.brimevik.qcontact.Data.ContactCommonData.SkypeData;
import com.brimevik.qcontact.Database.Table;
import com.brimevik.qcontact.Database.TableAccess;
import com.brimevik.qcontact.Utility.ImageUtility;
import com.brimevik.qcontact.Utility.LogUtility;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates the getters, setters, equals and hashCode. checked is a Boolean object, so the
 * no-argument constructor leaves it null.
 */
public @Data class AccountData {
	private Boolean checked;
	private String accountId;
	private String accountType;
	private Bitmap resource = null;

	public AccountData(){}
	
	public AccountData(String accountId, String accountType,boolean checked){
		this.checked = checked;
		this.accountId = accountId;
		this.accountType = accountType;
	}

	@Override
	public String toString() {
		return "AccountData(isCheck=" + getChecked() + ", id=" + getAccountId() + ", type=" + getAccountType()
				+ ", resource=" + getResource() + ")";
	}
	
	/**
	 * The in-memory flag changes even if the database update fails. The where arguments are given
	 * as keys of the staged values, not as literal IDs. A missing row is only logged, never
	 * inserted.
	 */
	public void saveEnabled(Context context,boolean enabled){
		checked = enabled;
		SQLBase sqlDB = TableAccess.getInstance(context);
		
		ContentValues cv = new ContentValues();
		cv.put("ENABLED", BooleanUtility.toInt(enabled));
		cv.put("ID", getAccountId());
        cv.put("type", getAccountType());
        sqlDB.addValues(cv);
		
		if(sqlDB.updateValues(sqlDB,"ACCOUNT",
				"ID=? AND type=?", 
				new String[] { "ID",	"type"}) <= 0){
			LogUtility.insertLog(context,"ERROR", "AccountData Enabled Error : "+getAccountId());
		}
	}
	
	/**
	 * Every listed account starts unchecked and takes ENABLED from the row with the same ID and
	 * type. Accounts new to the table are written as disabled. Rows for accounts no longer found
	 * are dropped by the rewrite. If the query fails, the list is returned with a toast and the
	 * table is left untouched.
	 */
	public static List<AccountData> loadAccounts(Context context){
		List<AccountData> accountDatas = getSystemAccounts(context,true); 
		
		SQLBase sqlDB = TableAccess.getInstance(context);
		
		List<SQLItem> items = sqlDB.queryItems(sqlDB,
                "ACCOUNT", 
                Table.Account.accountColumns, 
                null, null, null,
				null, null);
		
		if(items == null) {
			LogUtility.insertLog(context,"ERROR", "account db get error");
			Toast.makeText(context,"account get error", Toast.LENGTH_SHORT).show();
			return accountDatas;
		}
		
		for(SQLItem item : items){
			for(AccountData account  : accountDatas){
				if(StringUtility.isEqual(account.getAccountId(),item.getString("ID")) &&
                        StringUtility.isEqual(account.getAccountType(), item.getString("type"))){
					account.setChecked(item.getBoolean("ENABLED",false));
					break;
				}
			}
		}
		
		// Rewrite the table from the current account list
		ContentValues cv = new ContentValues();
		sqlDB.addValues(cv);
		// A null selection deletes every row before the current list is staged.
		sqlDB.deleteValues(sqlDB,"ACCOUNT", null, null);
		for(AccountData account : accountDatas){
			cv = new ContentValues();
			cv.put("ID",account.accountId);
			cv.put("type",account.getAccountType());
			cv.put("ENABLED",BooleanUtility.toInt(account.checked));
			sqlDB.addValues(cv);
		}
		
		// The rows staged in the loop are written by this single call.
		sqlDB.insertValues(sqlDB,"ACCOUNT");
		
		return accountDatas;
	}

	/**
	 * Device accounts get icons from their authenticators, except for the three skipped types.
	 * With sync, accounts that appear only in contact data are appended without icons, and
	 * containsAccount keeps them from being added twice.
	 */
	public static List<AccountData> getSystemAccounts(Context context,boolean sync){

		Account[] systemAcount = AccountManager.get(context).getAccounts();
		AuthenticatorDescription[] authenticatorDescriptions = AccountManager.get(context).getAuthenticatorTypes();
		List<AccountData> accountDatas = new ArrayList<AccountData>(); 
		
		for(Account account : systemAcount){	
			
			// These account types are not listed
			if(StringUtility.isEqual(account.type,"com.sonyericsson.facebook.account")) continue;
			if(StringUtility.isEqual(account.type,"com.facebook.auth.login")) continue;
			if(StringUtility.isEqual(account.type,"com.dropbox.android.account")) continue;
			
			AccountData accountData = new AccountData(account.name,account.type,false);
			accountData.setResource(loadIcon(context,authenticatorDescriptions,account.type));
	        
	        accountDatas.add(accountData);
		}
		
		if(sync){
			List<AccountData> contactAccounts = queryContactAccounts(context);
			
			for(AccountData account : contactAccounts) {
				if(containsAccount(accountDatas,account)) continue;
				
				AccountData accountData = new AccountData(account.accountId,account.accountType,false);
				accountData.setResource(null);
				accountDatas.add(accountData);
			}
		}
		
        return accountDatas;
	}
	
	/**
	 * Two accounts match only when both ID and type are equal.
	 */
	private static boolean containsAccount(List<AccountData> accountDatas,AccountData addAccount){
		boolean resutl = false;
		for(AccountData account : accountDatas) {
			if(StringUtility.isEqual(account.accountId,addAccount.accountId) && StringUtility.isEqual(account.accountType,addAccount.accountType)) {
				return true;
			}
		}
		return resutl;
	}

	/**
	 * Returns the bitmap of the first authenticator whose type matches, or the Google Plus app
	 * icon for plus-profile types. It returns null when nothing matches or loading fails,
	 * including on running out of memory.
	 */
	private static Bitmap loadIcon(Context context,AuthenticatorDescription[] authenticatorDescriptions,String accountType){
        if(GooglePlusData.isPlusProfileAction(accountType)) {
            Drawable dw = ImageUtility.getAppIcon(context,"com.google.android.apps.plus");
            if(dw!=null) return ((BitmapDrawable) dw).getBitmap();
            else return null;
        }
	    for (AuthenticatorDescription authenticatorDescription : authenticatorDescriptions) {
            if (StringUtility.isEqual(accountType, authenticatorDescription.type)) {
            	PackageManager pm = context.getPackageManager();
                try {
                	return ((BitmapDrawable)pm.getDrawable(authenticatorDescription.packageName,authenticatorDescription.iconId,null)).getBitmap();
                } catch ( OutOfMemoryError e) { 
                	return null;
                } catch (Exception e) {
                	// Not a bitmap icon: try it as a nine-patch
                	try {
	                	// Reached when the icon is not a BitmapDrawable or loading failed
	                	// otherwise. A nine-patch is drawn at its intrinsic size onto a new
	                	// ARGB_8888 bitmap, and any further failure gives null.
	                	NinePatchDrawable ipdw = (NinePatchDrawable)pm.getDrawable(authenticatorDescription.packageName,authenticatorDescription.iconId,null);
	                    Bitmap ninePatchBitmap = Bitmap.createBitmap(ipdw.getIntrinsicWidth(), ipdw.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
	                    Canvas canvas = new Canvas(ninePatchBitmap);
	                    ipdw.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	                    ipdw.draw(canvas);
	                    return ninePatchBitmap;
                	} catch (Exception ee){
                		return null;
                	}
                }
            }
        }
	    return null;
	}
	
	/**
	 * Looks up the authenticators on each call, without a cache.
	 */
	public static Bitmap getAccountIcon(Context context,String accountType){
		AuthenticatorDescription[] authenticatorDescriptions = AccountManager.get(context).getAuthenticatorTypes();
		return loadIcon(context, authenticatorDescriptions, accountType);
	}
	
	/**
	 * Returns the ENABLED=1 rows in table order. Enabled rows for accounts no longer on the device
	 * are kept, but without an icon. If the query fails, an empty list is returned.
	 */
	public static List<AccountData> getEnabledAccounts(Context context,boolean isSyncAccount){
		SQLBase sqlDB = TableAccess.getInstance(context);
		List<AccountData> systemAccounts = getSystemAccounts(context,false);
		List<AccountData> accounts = new ArrayList<AccountData>();
		
		List<SQLItem> items = sqlDB.queryItems(sqlDB, 
                "ACCOUNT", 
                Table.Account.accountColumns, 
                "ENABLED=1", null, null,
				null, null);
		
		if(items == null) return accounts;
		
		for(SQLItem item : items) {
			accounts.add(new AccountData(
					item.getString("ID"),
					item.getString("type"),
					true));
			
			for(AccountData account : systemAccounts) {
				if(StringUtility.isEqual(account.getAccountId(),item.getString("ID")) &&
                        StringUtility.isEqual(account.getAccountType(), item.getString("type"))){
					// The entry just added for this row is the last one in the list.
					accounts.get(accounts.size()-1).setResource(account.getResource());
					break;
				}
			}
		}
		// When sync accounts are not wanted, types that SkypeData treats as sync accounts are
		// filtered out.
		if(!isSyncAccount){
			List<AccountData> result = new ArrayList<AccountData>();
			for(AccountData account : accounts) {
				if(!SkypeData.isSyncAccount(account.getAccountType())) result.add(account);
			}
			return result;
		}
		return accounts;
	}
	
	public static List<AccountData> getAllEnabledAccounts(Context context){
		return getEnabledAccounts(context,true);
	}
	
	/**
	 * Can only enable accounts: entries not passed in keep their stored flag, and entries unknown
	 * to the refreshed list are skipped. It returns true in every case.
	 */
	public static boolean applyEnabledAccounts(Context context,List<AccountData> accounts){ 
		List<AccountData> loadedAccounts = loadAccounts(context);
		
		for(AccountData accountData : accounts) {
			if(containsAccount(loadedAccounts,accountData)) {
				accountData.saveEnabled(context,true);
			}
		}
		return true;
	}
	

	
	/**
	 * Turns master sync off only if it was on, and returns that earlier state.
	 */
	public static boolean disableMasterSync() {
		boolean break_sync = ContentResolver.getMasterSyncAutomatically();
		if(break_sync){
			ContentResolver.setMasterSyncAutomatically(false);
		}
		return break_sync;
	}
	
	/**
	 * Sets master sync on regardless of its current state.
	 */
	public static void enableMasterSync() {
		ContentResolver.setMasterSyncAutomatically(true);
	}
	
	/**
	 * Reads the account name and type of every contact data row, sorted by name then type, and
	 * keeps each distinct pair once as an unchecked entry without an icon.
	 */
	public static List<AccountData> queryContactAccounts(Context context) {
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI,
				new String[] { ContactsContract.RawContacts.ACCOUNT_NAME, ContactsContract.RawContacts.ACCOUNT_TYPE },
				null, new String[] {},
				ContactsContract.RawContacts.ACCOUNT_NAME + ","
				+ ContactsContract.RawContacts.ACCOUNT_TYPE);

		List<AccountData> accounts = new ArrayList<AccountData>(); 
		String accoutName = "";
		String accountType = "";

		if(cursor != null) {
			// Rows are sorted, so only a change from the previous row is a new account
			while (cursor.moveToNext()) {
				if(!StringUtility.isEqual(accoutName,cursor.getString(0)) || !StringUtility.isEqual(accountType,cursor.getString(1))){
					accoutName = cursor.getString(0);
					accountType = cursor.getString(1);
					AccountData account = new AccountData(accoutName,accountType,false);
					accounts.add(account);
				}
			}
		}

        if(cursor!=null)
		    cursor.close();

		return accounts;
	}
}
