/*
 * Pairs a name with one value and converts that value on demand to int, string, long or byte
 * array. The same holder also describes a table column when its value is a Type, as in the column
 * arrays that getNames turns into a query's name list.
 */
package com.brimevik.brimevikLibv4.Base;

import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;

import java.util.ArrayList;
import java.util.List;

public class KeyMap {
    private String name;

    public String getName() {
        return name;
    }
    public void setName(String value){
        this.name = value;
    }
    private Object value;
    public Object getValue(){
        return this.value;
    }
    public void setValue(Object value){
        this.value = value;
    }
    public int getInt(){
        return NumberUtility.toInt(value);
    }
    public String getString(){
        return StringUtility.toSafeString(value);
    }
    public byte[] getBlob(){
        if(value == null) return  null;
        return (byte[])value;
    }
    public long getLong(){
        // A null value reads as Long.MIN_VALUE; otherwise its string form is parsed, so
        // non-numeric text throws NumberFormatException.
        if(value == null)  return Long.MIN_VALUE;
        String string = StringUtility.toSafeString(value);
        return Long.valueOf(string);
    }

    public KeyMap(String name, Object value){
        this.name = name;
        this.value = value;
    }
    public KeyMap(String name, int value){
        this.name = name;
        this.value = value;
    }
    public KeyMap(String name, String value){
        this.name = name;
        this.value = value;
    }
    public KeyMap(String name, Type value){
        this.name = name;
        this.value = value;
    }
    public KeyMap(){
    }

    /**
     * Keeps array order, so the index of each name matches its KeyMap's position, which
     * column-by-index readers depend on.
     */
    public static String[] getNames(KeyMap[]  keyMaps){
        List<String> ret = new ArrayList<String>();
        for(KeyMap key : keyMaps){
            ret.add(key.getName());
        }
        return ret.toArray(new String[0]);
    }

    public enum Type{
        String,
        Int,
        Long,
        Blob
    }

    public Type getType(){
        // Only valid when the value holds a Type, as with KeyMap("ID", Type.Int); any other value
        // throws ClassCastException.
        return (Type)getValue();
    }
}
