/*
 * Collects every view in a hierarchy whose runtime class name matches exactly. The walk is depth
 * first, and the root itself is checked first. findViewsByClassName starts the recursive collector
 * with a new list.
 */
package com.brimevik.qcontact.Utility;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ActionBarUtilty {
	
	public static List findViewsByClassName (View root,String name) {
		List list = new ArrayList();
		collectViewsByClassName(root,name,list);
		return list;
	}
	
	private static void collectViewsByClassName (View v,String name,List list)
    {
        // The match uses the fully qualified name, so short names and subclasses never match.
        if (v.getClass().getName().equals(name) == true)
        {
        	list.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
        	ViewGroup vg = (ViewGroup) v;
        	
            for (int i = 0; i < vg.getChildCount(); ++i) {
            	collectViewsByClassName(vg.getChildAt(i),name,list);
            }
        }
    }
	
}
