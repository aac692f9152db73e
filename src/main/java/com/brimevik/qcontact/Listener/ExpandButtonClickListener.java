/*
 * Single callback that reports which group position's expand button was clicked.
 */
package com.brimevik.qcontact.Listener;

import java.util.EventListener;

public interface ExpandButtonClickListener extends EventListener
{
    public void onExpandButtonClick(int groupPosition);

}
