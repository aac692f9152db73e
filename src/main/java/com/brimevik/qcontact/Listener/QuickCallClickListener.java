/*
 * Receives clicks on a KeyMap, plus plain and long clicks carrying the number to call as a String.
 */
package com.brimevik.qcontact.Listener;

import com.brimevik.brimevikLibv4.Base.KeyMap;

import java.util.EventListener;

public interface QuickCallClickListener extends EventListener {

    void onKeyMapClick(KeyMap keyMap);
    void onQuickCallClick(String callNumber);
    void onQuickCallLongClick(String callNumber);

}
