/*
 * Callback that receives the ContactListData of a contact the user selected.
 */
package com.brimevik.qcontact.Listener;

import com.brimevik.qcontact.Data.ContactListData;

import java.util.EventListener;

public interface ContactSelectedListener extends EventListener
{
    public void onContactSelected(ContactListData contactData);

}
