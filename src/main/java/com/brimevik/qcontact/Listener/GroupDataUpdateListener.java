/*
 * Two overloads signal a group data change: one without arguments, one carrying the changed
 * GroupData.
 */
package com.brimevik.qcontact.Listener;

import com.brimevik.qcontact.Data.GroupData;

import java.util.EventListener;

public interface GroupDataUpdateListener extends EventListener
{
    public void onGroupDataUpdated();
    public void onGroupDataUpdated(GroupData groupData);

}
