/*
 * Callback that passes the ContactData whose group membership was changed.
 */
package com.brimevik.qcontact.Listener;

import com.brimevik.qcontact.Data.ContactData;

import java.util.EventListener;

public interface GroupMemberShipUpdateListener extends EventListener
{
    public void onGroupMembershipUpdated(ContactData contactData);

}
