/*
 * Reports a SimpleSpinner selection, passing the sender, the chosen position and an int value.
 */
package com.brimevik.qcontact.Listener;

import com.brimevik.qcontact.Components.SimpleSpinner;

import java.util.EventListener;

public interface SimpleSpinnerListener extends EventListener {
    void onSpinnerItemSelected(SimpleSpinner sender, int position, int value);
}
