/*
 * Single click callback that passes a call number as a String.
 */
package com.brimevik.qcontact.Listener;

import java.util.EventListener;

public interface WaonClickListener extends EventListener {

    void onWaonClick(String callNumber);
    
}
