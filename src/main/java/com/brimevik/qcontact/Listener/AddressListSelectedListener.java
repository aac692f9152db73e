/*
 * Single callback that receives a raw List of addresses once a list is selected.
 */
package com.brimevik.qcontact.Listener;

import java.util.EventListener;
import java.util.List;

public interface AddressListSelectedListener extends EventListener {
    void onAddressListSelected(List addresses);
}
