/*
 * Callback that passes the GroupData chosen by the user.
 */
package com.brimevik.qcontact.Listener;

import com.brimevik.qcontact.Data.GroupData;

import java.util.EventListener;

public interface GroupSelectedListener extends EventListener
{
    public void onGroupSelected(GroupData groupData);

}
