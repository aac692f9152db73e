/*
 * Holds the title view and the to, cc and bcc buttons of one group-mail row. The constructor has
 * ButterKnife fill them from the given row view.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.brimevik.qcontact.Components.QuickContactTextView;

class GroupMailListAdapter$ViewHolder
{
  public Button bccButton;
  public Button ccButton;
  public QuickContactTextView titleView;
  public Button toButton;
  
  public GroupMailListAdapter$ViewHolder(View view)
  {
    ButterKnife.inject(this, view);
  }
}
