/*
 * Three callbacks each receive a raw List of group mails that were selected, moved or deleted.
 */
package com.brimevik.qcontact.Listener;

import java.util.EventListener;
import java.util.List;

public interface GroupMailActionListener extends EventListener
{

    public void onGroupMailsSelected(List groupMails);
    public void onGroupMailsMoved(List groupMails);
    public void onGroupMailsDeleted(List groupMails);

}
