/*
 * Holds one result row as an ordered list of KeyMap name-value pairs, found by linear name search,
 * with typed getters that return a fixed fallback when the name is absent.
 */
package com.brimevik.brimevikLibv4.Base;

import com.brimevik.brimevikLibv4.Utility.BooleanUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;

import java.util.ArrayList;
import java.util.List;

public class SQLItem {
	private List<KeyMap> items = new ArrayList<KeyMap>();
	
	public void put(String name, Object value){
		for(KeyMap map : this.items){
			if(StringUtility.isEqual(map.getName(), name)){
				new Exception("すでに追加されている");
			}
		}
		KeyMap map = new KeyMap();
		map.setName(name);
		map.setValue(value);
		this.items.add(map);			
	}	
	private KeyMap findMap(String name){
		// First match wins, so a name put twice reads the earlier value.
		for(KeyMap map : this.items){
			if(StringUtility.isEqual(map.getName(), name)){
				return map;
			}
		}
		return null;
	}
	public String getString(String name){
		KeyMap map = findMap(name);
		return (map != null)? map.getString() : "";
	}
	public int getInt(String name) {
		KeyMap map = findMap(name);
		// A missing name gives Integer.MIN_VALUE, just as getLong gives Long.MIN_VALUE and
		// getString an empty string.
		return (map != null)? map.getInt() : Integer.MIN_VALUE;		
	}
	public long getLong(String name) {
		KeyMap map = findMap(name);
		return (map != null)? map.getLong() : Long.MIN_VALUE;		
	}	
	public boolean getBoolean(String name, boolean def){
		KeyMap map = findMap(name);
		return (map != null)?
			BooleanUtility.toBoolean(map.getInt(), def) : def;
	}	
	public byte[] getBlob(String name) {
		KeyMap map = findMap(name);
		return (map != null)? map.getBlob() : null;
	}	
	public Object getValue(int i){
		// The index follows insertion order, matching the column order that queryItems used.
		return items.get(i).getValue();
	}
}
