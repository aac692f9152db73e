/*
 * Separate edit and delete callbacks, each given the single GroupMailData concerned; this
 * interface does not extend EventListener.
 */
package com.brimevik.qcontact.Listener;

import com.brimevik.qcontact.Data.GroupMailData;

public interface GroupMailEditActionListener
{

    public void onGroupMailEdit(GroupMailData groupMail);
    public void onGroupMailDelete(GroupMailData groupMail);
}
