/*
 * Caches an account row's text, image and switch views so that getView can reach them through the
 * row's tag instead of looking them up on every bind.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

class AccountSettingsListAdapter$ViewHolder {

   public TextView textAccount;
   public TextView textType;
   public ImageView resourceImage;
   public CompoundButton checkBox;

  public AccountSettingsListAdapter$ViewHolder(View view){
	  ButterKnife.inject(this, view);
  }
}
