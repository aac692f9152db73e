/*
 * Holds one group settings row's name and account texts, enable switch and sort handle, all filled
 * by ButterKnife from the row view in the constructor.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class GroupSettingsListAdapter$ViewHolder
{
  TextView accountText;
  CompoundButton checkBox;
  TextView groupNameText;
  ImageView sortButton;
  
  public GroupSettingsListAdapter$ViewHolder(View view)
  {
    ButterKnife.inject(this, view);
  }
}
