/*
 * Binds call-log entries to an expandable list: groupList holds the top-level entries, and
 * childLists holds, at the same index, the entries under each. Group and child rows share one
 * layout and one binder, bindRow, which picks each row's name and photo from the support data and
 * wires the call and SMS buttons. getGroupView then adds the expand button showing the child
 * count. Both lists are kept by reference, so changes to them show once the list rebinds its rows.
 */
package com.brimevik.qcontact.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Data.CallLogData;
import com.brimevik.qcontact.Data.CallLogSupportData;
import com.brimevik.qcontact.Listener.ExpandButtonClickListener;
import com.brimevik.qcontact.Listener.QuickCallClickListener;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.DateUtility;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Call-log rows: one group per call (or per number when merged) with that number's earlier calls
 * as its children. Names and photos come from the support data of the contacts that hold the
 * numbers. The expand and quick buttons show only when their listeners are given; the child list
 * of a group may be missing, which counts as no children.
 */
public class CallLogListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final List groupList;
    /**
     * Entry i holds the children of group i; a group with no entry here has no children.
     */
    private final List<List> childLists;
    private final QuickCallClickListener quickCallClickListener;
    private final ExpandButtonClickListener expandButtonClickListener;
    /**
     * Loaded once here and handed to getCallTypeImage for every row bound.
     */
    private final List<Drawable> callTypeIcons;
    /**
     * Never null, since setSupportData replaces a null argument with an empty list.
     */
    private List<CallLogSupportData> supportData = new ArrayList<>();

    /**
     * Passes no listeners, so the expand, call and SMS buttons all stay hidden.
     */
    public CallLogListAdapter(Context context, List groups, List childLists) {
        this(context, 0, groups, childLists, null, null);
    }

    public CallLogListAdapter(Context context, int mode, List groups, List childLists, QuickCallClickListener quickCallClickListener, ExpandButtonClickListener expandButtonClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groupList = groups;
        this.childLists = childLists;
        this.quickCallClickListener = quickCallClickListener;
        this.expandButtonClickListener = expandButtonClickListener;
        this.callTypeIcons = CallLogData.getCallTypeIcons(context);
    }

    /**
     * Doesn't refresh rows itself; visible rows show the new names and photos the next time they
     * are bound.
     */
    public void setSupportData(List<CallLogSupportData> supportData) {
        this.supportData = supportData == null ? new ArrayList<CallLogSupportData>() : supportData;
    }

    public List getGroupList() {
        return groupList;
    }

    public List<List> getChildLists() {
        return childLists;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups past the end of childLists count zero children: with three groups and two child
        // lists, group 2 reports 0 and its expand button stays hidden.
        return groupPosition < childLists.size() ? childLists.get(groupPosition).size() : 0;
    }

    public CallLogData getGroupItem(int groupPosition) {
        return (CallLogData) groupList.get(groupPosition);
    }

    public CallLogData getChildItem(int groupPosition, int childPosition) {
        return (CallLogData) childLists.get(groupPosition).get(childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return getGroupItem(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = bindRow(getGroupItem(groupPosition), convertView, parent);
        Button expandButton = (Button) view.findViewById(R.id.CallLogListItemBtnExpand);
        int children = getChildrenCount(groupPosition);
        // Shown only with a listener and at least one child, which also keeps the click handler
        // below from running without a listener.
        expandButton.setVisibility(expandButtonClickListener != null && children > 0 ? View.VISIBLE : View.GONE);
        // The button's text is the child count, for example "4" for four children.
        expandButton.setText(String.valueOf(children));
        // A fresh handler on every bind, so a recycled row reports the group it now shows.
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandButtonClickListener.onExpandButtonClick(groupPosition);
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = bindRow(getChildItem(groupPosition, childPosition), convertView, parent);
        // Children use the group layout, and a recycled group view may still have the expand
        // button showing.
        view.findViewById(R.id.CallLogListItemBtnExpand).setVisibility(View.GONE);
        return view;
    }

    private View bindRow(final CallLogData log, View convertView, ViewGroup parent) {
        // A recycled view keeps the previous entry's text, images, visibility and handlers, so
        // everything below is set on every bind.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.calllog_list_item, parent, false);
        CallLogSupportData contact = CallLogSupportData.findByPhoneNumber(supportData, log.getNumber());
        String label = CallLogData.getSpecialNumberLabel(context, log.getNumber());
        // Name order is the matching contact's display name, then the special-number label, then
        // the log's name, and finally the number if that name is empty. A number with no contact,
        // no label and an empty log name therefore shows as the number itself.
        final String name = contact != null ? contact.getDisplayName()
                : label != null ? label : StringUtility.isEmpty(log.getName()) ? log.getNumber() : log.getName();
        ((TextView) view.findViewById(R.id.CallLogListItemTxtName)).setText(name);
        ((TextView) view.findViewById(R.id.CallLogListItemTxtDate)).setText(DateUtility.formatDateRange(context, log.getDate()));
        ((ImageView) view.findViewById(R.id.CallLogListItemImageType)).setImageDrawable(CallLogData.getCallTypeImage(context, log.getType(), callTypeIcons));
        ((ImageView) view.findViewById(R.id.CallLogListItemImagePhoto)).setImageBitmap(contact != null && contact.getPhoneImage() != null
                ? contact.getPhoneImage() : ScreenThemeUtility.getDefaultContactPhoto(context));

        // Call and SMS buttons need both a listener and a number without a special label, so a
        // labelled number gets neither even when a listener is set. Their handlers only run while
        // the buttons are visible.
        int quickVisibility = quickCallClickListener != null && label == null ? View.VISIBLE : View.GONE;
        View callButton = view.findViewById(R.id.CallLogListItemBtnCall);
        View smsButton = view.findViewById(R.id.CallLogListItemBtnSms);
        callButton.setVisibility(quickVisibility);
        smsButton.setVisibility(quickVisibility);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call button hands on the shown name together with the number.
                quickCallClickListener.onKeyMapClick(new KeyMap(name, log.getNumber()));
            }
        });
        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickCallClickListener.onQuickCallClick(log.getNumber());
            }
        });
        smsButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                quickCallClickListener.onQuickCallLongClick(log.getNumber());
                // Returning true consumes the long press, so the tap handler doesn't also fire.
                return true;
            }
        });
        return view;
    }
}
