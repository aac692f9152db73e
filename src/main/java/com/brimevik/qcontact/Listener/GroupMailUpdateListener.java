/*
 * Single callback that passes the GroupMailData whose contents were changed.
 */
package com.brimevik.qcontact.Listener;

import com.brimevik.qcontact.Data.GroupMailData;

import java.util.EventListener;

public interface GroupMailUpdateListener extends EventListener {
    public void onGroupMailUpdated(GroupMailData groupMail);
}
