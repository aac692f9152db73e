/*
 * Lets multiple-choice callers ask about a row by its group and child index instead of by flat
 * row.
 */
package com.brimevik.qcontact.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that answers, in multiple-choice mode, whether a group or child row is
 * checked.
 */
public class BaseExpandableListView extends ExpandableListView {

    public BaseExpandableListView(Context context) {
        super(context);
    }

    public BaseExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Checked state is kept per flat row, so the group index goes to a packed position and then to
     * the row it occupies in the list.
     */
    public boolean isGroupChecked(int groupPosition) {
        return isItemChecked(getFlatListPosition(getPackedPositionForGroup(groupPosition)));
    }

    public boolean isChildChecked(int groupPosition, int childPosition) {
        return isItemChecked(getFlatListPosition(getPackedPositionForChild(groupPosition, childPosition)));
    }
}
