/*
 * Single callback that passes the PrefixData after it was changed.
 */
package com.brimevik.qcontact.Listener;

import com.brimevik.qcontact.Data.PrefixData;

import java.util.EventListener;

public interface PrefixUpdateListener extends EventListener {
    public void onPrefixUpdated(PrefixData setting);
}
