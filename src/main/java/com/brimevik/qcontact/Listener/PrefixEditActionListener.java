/*
 * Separate edit and delete callbacks, each given the single PrefixData concerned.
 */
package com.brimevik.qcontact.Listener;

import com.brimevik.qcontact.Data.PrefixData;

public interface PrefixEditActionListener
{
    public void onPrefixEdit(PrefixData setting);
    public void onPrefixDelete(PrefixData setting);

}
