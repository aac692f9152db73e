/*
 * Converts the app's preferences and contact-related data to and from a versioned JSON document
 * held as bytes. Serializing through toString or toBytes reads accounts, groups, prefixes and
 * group mails fresh from storage via the context, and only preferences from this object's map.
 * Loading with loadFromJson fills the fields that the getters return. Both sides use the same
 * lowercase keys, so bytes from toBytes can be given to the byte-array constructor. The
 * preferences map is shared state: each load clears and refills it, and callers can change it
 * through getPreferences before serializing.
 */
package com.brimevik.qcontact.GameService;

import android.content.Context;

import com.brimevik.qcontact.Data.AccountData;
import com.brimevik.qcontact.Data.AddressData;
import com.brimevik.qcontact.Data.GroupData;
import com.brimevik.qcontact.Data.GroupMailData;
import com.brimevik.qcontact.Data.PrefixData;
import com.brimevik.qcontact.Utility.DateUtility;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveData {

    /**
     * Stays -1 until a load reads dbversion, and JSON or number errors set it back to -1, so -1
     * marks no usable loaded data.
     */
    int dbVersion;
    /**
     * Null until a load parses keysavetime successfully.
     */
    Calendar saveTime;

    List accounts;
    List prefixes;
    /**
     * Keys are GroupMailData entries, and each maps to the List of AddressData read from that
     * entry's detail array.
     */
    Map groupMails;
    List groups;
    /**
     * String keys to String values. It is created once and only cleared, never replaced, so the
     * map handed out by getPreferences is the one later loads refill.
     */
    Map preferences = new HashMap();
    Context context;

    /**
     * Returns the live map itself, so entries a caller adds here are written out by toString.
     */
    public Map getPreferences(){

        return this.preferences;
    }

    public SaveData(Context context)
    {
        this.dbVersion = -1;
        this.context = context;
    }

    /**
     * Null data leaves every list null and dbVersion at -1. Bytes are decoded with the platform
     * default charset, the same one toBytes encodes with. The load result is dropped, so callers
     * check getDbVersion to see whether it worked.
     */
    public SaveData(Context context, byte[] data)
    {
        this.dbVersion = -1;
        this.context = context;

        if (data != null)
        {
            String json = new String(data);
            this.loadFromJson(json);
        }

    }

    public int getDbVersion()
    {
        return dbVersion;
    }
    public Calendar getSaveTime(){ return saveTime;}
    public List getAccounts()
    {
        return accounts;
    }
    public List getPrefixes()
    {
        return prefixes;
    }
    public Map getGroupMails() { return groupMails; }
    public List getGroups() { return groups; }

    /**
     * Returns true only when every section parsed. Preferences are cleared first, so even null or
     * blank input leaves the map empty. Sections are assigned in the order preference, account,
     * group, prefix, groupmail, so a failure part-way leaves the earlier ones filled and returns
     * false.
     */
    public boolean loadFromJson(String jsonString)
    {
        boolean result = false;
        clearPreferences();

        if (jsonString == null || jsonString.trim().equals("")) {
            return false;
        }

        try {

            JSONObject root = new JSONObject(jsonString);
            String version = root.getString("version");
            // Any version other than 1.1 throws an unchecked exception out of this method instead
            // of returning false.
            if (!version.equals("1.1"))
            {
                throw new RuntimeException("Unexpected loot format " + version);
            }
            //preferences save
            JSONObject preferObj = root.getJSONObject("preference");
            Iterator<String> keys = preferObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                preferences.put(key, preferObj.getString(key));
            }
            //account save
            JSONArray accountArray = root.getJSONArray("account");
            accounts = new ArrayList();
            for(int i = 0 ; i < accountArray.length() ; i++){
                // Keys are uppercase literals lowercased, so the JSON holds id and type. The third
                // argument is always true, and the enabled value that toString writes is not read
                // back.
                accounts.add(
                        new AccountData(
                                accountArray.getJSONObject(i).getString("ID".toLowerCase()),
                                accountArray.getJSONObject(i).getString("type".toLowerCase()),
                                true)
                );
            }
            //groups save
            JSONArray groupArray = root.getJSONArray("group");
            groups = new ArrayList();
            for(int i = 0 ; i < groupArray.length() ; i++){
                groups.add(
                        new GroupData(
                                groupArray.getJSONObject(i).getString("GROUP_NAME".toLowerCase()),
                                groupArray.getJSONObject(i).getString("ACCOUNT".toLowerCase()),
                                groupArray.getJSONObject(i).getString("ACCOUNT_TYPE".toLowerCase()),
                                groupArray.getJSONObject(i).getInt("ORDER_NUM".toLowerCase()),
                                groupArray.getJSONObject(i).getBoolean("ENABLED".toLowerCase())
                        )
                );
            }
            //prefix save
            JSONArray prefixArray = root.getJSONArray("prefix");
            prefixes = new ArrayList();
            for(int i = 0 ; i < prefixArray.length() ; i++){
                // The last argument is fixed at -1, because toString writes no field for it.
                prefixes.add(
                        new PrefixData(
                                prefixArray.getJSONObject(i).getBoolean("ENABLED".toLowerCase()),
                                prefixArray.getJSONObject(i).getString("NAME".toLowerCase()),
                                prefixArray.getJSONObject(i).getString("PREFIX_NUM".toLowerCase()),
                                prefixArray.getJSONObject(i).getBoolean("START_DISPOSE_FLG".toLowerCase()),
                                -1)
                );
            }
            //group mail save
            JSONArray groupMailArray = root.getJSONArray("groupmail");
            groupMails = new HashMap();
            for(int i = 0 ; i < groupMailArray.length() ; i++){
                // The JSON carries no ids, so every group mail and all of its addresses get -1
                // here.
                int groupMailId = -1;
                GroupMailData groupMail = new GroupMailData(
                        groupMailArray.getJSONObject(i).getString("TITLE".toLowerCase()),
                        groupMailId,
                        groupMailArray.getJSONObject(i).getInt("ORDER_NUM".toLowerCase()),
                        groupMailArray.getJSONObject(i).getBoolean("ENABLED".toLowerCase())
                );
                //detail
                JSONArray groupMailDetailArray = groupMailArray.getJSONObject(i).getJSONArray("detail");
                List detailList = new ArrayList();
                for(int j = 0 ; j < groupMailDetailArray.length() ; j++){
                    detailList.add(
                            new AddressData(
                                    groupMailDetailArray.getJSONObject(j).getString("TITLE".toLowerCase()),
                                    groupMailId,
                                    groupMailDetailArray.getJSONObject(j).getString("ADDRESS".toLowerCase()),
                                    groupMailDetailArray.getJSONObject(j).getString("RUBY".toLowerCase()))
                    );
                }
                // Each detail list is stored under its GroupMailData object. Iteration follows
                // HashMap order, not order_num.
                groupMails.put(groupMail, detailList);
            }

            // Parsed with the same pattern that toString formats with: the date digits, a space,
            // then the time digits.
            saveTime = DateUtility.parseDate(
                    root.getString("keysavetime"),
                    "yyyyMMdd HHmmss");

            // Read last, so dbVersion takes the stored value only after every earlier section
            // succeeded.
            dbVersion = root.getInt("dbversion");

            result = true;

        } catch (JSONException ex) {
            ex.printStackTrace();
            dbVersion = -1;
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            dbVersion = -1;
        }catch (ParseException ex) {
            ex.printStackTrace();
        }

        return result;

    }

    /**
     * Each call reads storage again and stamps the current time.
     */
    public byte[] toBytes()
    {
        return this.toString().getBytes();
    }

    @Override
    public String toString() {

        try {
            //preferences
            JSONObject prefrenceObj = new JSONObject();
            for (String key : (Set<String>) this.preferences.keySet()){
                prefrenceObj.put(key, this.preferences.get(key));
            }

            //dial account
            JSONArray accountArray = new JSONArray();
            int accountIndex = 0;
            for(AccountData account: AccountData.loadAccounts(context)){
                JSONObject accountObj = new JSONObject();
                accountObj.put("ID".toLowerCase(), account.getAccountId());
                accountObj.put("type".toLowerCase(), account.getAccountType());
                // Written for every account, but loadFromJson never reads it.
                accountObj.put("ENABLED".toLowerCase(), true);
                accountArray.put(accountIndex, accountObj);
                accountIndex++;
            }

            //dial groups
            JSONArray groupArray = new JSONArray();
            int groupIndex = 0;
            // Groups are written in the order loadOrdered returns them, with their order_num
            // stored alongside.
            for(GroupData group: (List<GroupData>) GroupData.loadOrdered(context)){
                JSONObject groupObj = new JSONObject();
                groupObj.put("ACCOUNT".toLowerCase(), group.getAccount());
                groupObj.put("ACCOUNT_TYPE".toLowerCase(), group.getAccountType());
                groupObj.put("ENABLED".toLowerCase(), group.isEnabled());
                groupObj.put("ORDER_NUM".toLowerCase(), group.getOrderNum());
                groupObj.put("GROUP_NAME".toLowerCase(), group.getName());
                groupArray.put(groupIndex, groupObj);
                groupIndex++;
            }

            //dial prefix
            JSONArray prefixArray = new JSONArray();
            int settingIndex = 0;
            List<PrefixData> plist = PrefixData.loadPrefixes(context, false);
            for(PrefixData setting: plist){
                JSONObject settingObj = new JSONObject();
                settingObj.put("START_DISPOSE_FLG".toLowerCase(), setting.getStartDisposeFlag());
                settingObj.put("ENABLED".toLowerCase(), setting.getEnabled());
                settingObj.put("NAME".toLowerCase(), setting.getName());
                settingObj.put("PREFIX_NUM".toLowerCase(), setting.getPrefixNum());
                prefixArray.put(settingIndex, settingObj);
                settingIndex++;
            }

            //dial group mails
            JSONArray groupMailArray = new JSONArray();
            int gMailIndex = 0;
            boolean showEnabledOnly = false;
            // The showEnabledOnly flag is passed as false. Each list's addresses are loaded by its
            // id and nested under detail, which loadFromJson turns into the map value.
            for(GroupMailData groupMail: (List<GroupMailData>) GroupMailData.loadMailLists(context, showEnabledOnly)){

                JSONObject groupMailObj = new JSONObject();
                groupMailObj.put("ENABLED".toLowerCase(), groupMail.isEnabled());
                groupMailObj.put("TITLE".toLowerCase(), groupMail.getTitle());
                groupMailObj.put("ORDER_NUM".toLowerCase(), groupMail.getOrderNum());
                //details data
                JSONArray accountDetailArray = new JSONArray();
                int accountDetailIndex = 0;
                for(AddressData detailData: AddressData.loadAddresses(context, groupMail.getId())){

                    JSONObject accountDetailObj = new JSONObject();
                    accountDetailObj.put("TITLE".toLowerCase(), detailData.getTitle());
                    accountDetailObj.put("ADDRESS".toLowerCase(), detailData.getAddress());
                    accountDetailObj.put("RUBY".toLowerCase(), detailData.getRuby());
                    accountDetailArray.put(accountDetailIndex, accountDetailObj);
                    accountDetailIndex ++;
                }
                groupMailObj.put("detail", accountDetailArray);

                groupMailArray.put(gMailIndex, groupMailObj);
                gMailIndex++;
            }

            JSONObject out = new JSONObject();
            out.put("version", "1.1");
            out.put("preference", prefrenceObj);
            out.put("account", accountArray);
            out.put("group", groupArray);
            out.put("prefix", prefixArray);
            out.put("groupmail", groupMailArray);
            // Always stores 14, whatever dbVersion a previous load read.
            out.put("dbversion", 14);
            // The save time is the current moment in yyyyMMdd HHmmss form, which loadFromJson
            // parses back into saveTime.
            out.put("keysavetime", DateUtility.formatDate("yyyyMMdd HHmmss", Calendar.getInstance()));

            return out.toString();

        } catch (JSONException ex) {
            ex.printStackTrace();
            throw new RuntimeException("Error converting save data to JSON.", ex);
        }
    }

    /**
     * Empties the shared map in place, and loadFromJson calls it before parsing anything.
     */
    public void clearPreferences()
    {
        preferences.clear();
    }
}
