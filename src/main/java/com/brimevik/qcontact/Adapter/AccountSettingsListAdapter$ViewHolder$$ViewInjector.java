/*
 * Binds the four views of an account list row into a holder's fields, looking each one up by id in
 * the source through the finder. inject throws IllegalStateException at the first id it cannot
 * find, so fields bound before it stay set and later ones stay untouched. reset nulls all four
 * fields so the holder no longer references the views.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

public class AccountSettingsListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, AccountSettingsListAdapter$ViewHolder holder, Object source)
  {
    View view = finder.findById(source, R.id.ListItemAccountText1);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131099941' for field 'TextAccount' was not found. If this view is optional add '@Optional' annotation.");
    // The cast assumes the layout's view has this type; a view of another type fails here with
    // ClassCastException instead of IllegalStateException.
    holder.textAccount = ((TextView)view);
    view = finder.findById(source, R.id.ListItemAccountText2);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131099942' for field 'TextType' was not found. If this view is optional add '@Optional' annotation.");
    holder.textType = ((TextView)view);
    view = finder.findById(source, R.id.ListItemAccountImage);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131099940' for field 'ResouceImage' was not found. If this view is optional add '@Optional' annotation.");
    holder.resourceImage = ((ImageView)view);
    view = finder.findById(source, R.id.ListItemAccountSwitch);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131099939' for field 'CheckBox' was not found. If this view is optional add '@Optional' annotation.");
    holder.checkBox = ((CompoundButton)view);
  }

  public static void reset(AccountSettingsListAdapter$ViewHolder holder)
  {
    holder.textAccount = null;
    holder.textType = null;
    holder.resourceImage = null;
    holder.checkBox = null;
  }
}
