/*
 * Binds the eight views of an address list row into a holder's fields, looking each one up by id
 * in the source through the finder. The detail frame is stored as a plain View, and the rest are
 * cast to CompoundButton, TextView or ImageButton. inject stops with IllegalStateException at the
 * first missing id, so the fields after it stay unassigned. reset nulls all eight fields so the
 * holder drops its view references.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

public class AddressListAdapter$ViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, AddressListAdapter$ViewHolder holder, Object source)
  {
    // getView makes this detail frame visible on every address row it binds.
    View view = finder.findById(source, R.id.address_list_detailframe);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131099776' for field 'DetailView' was not found. If this view is optional add '@Optional' annotation.");

    holder.detailView = view;
    view = finder.findById(source, R.id.address_list_item_to);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131099782' for field 'CheckTo' was not found. If this view is optional add '@Optional' annotation.");

    // The To, Bcc, Cc and row check views all share the CompoundButton type, which lets one click
    // listener read isChecked from any of them.
    holder.checkTo = ((CompoundButton)view);
    view = finder.findById(source, R.id.address_list_item_bcc);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131099784' for field 'CheckBcc' was not found. If this view is optional add '@Optional' annotation.");

    holder.checkBcc = ((CompoundButton)view);
    view = finder.findById(source, R.id.address_list_item_name);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131099778' for field 'NameView' was not found. If this view is optional add '@Optional' annotation.");

    holder.nameView = ((TextView)view);
    view = finder.findById(source, R.id.address_list_item_cc);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131099783' for field 'CheckCc' was not found. If this view is optional add '@Optional' annotation.");

    holder.checkCc = ((CompoundButton)view);
    view = finder.findById(source, R.id.address_list_item_check);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131099777' for field 'CheckBox' was not found. If this view is optional add '@Optional' annotation.");

    holder.checkBox = ((CompoundButton)view);
    view = finder.findById(source, R.id.address_list_item_button_delete);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131099780' for field 'DeleteButton' was not found. If this view is optional add '@Optional' annotation.");

    // The found view must be an ImageButton; another type raises ClassCastException here rather
    // than IllegalStateException.
    holder.deleteButton = ((ImageButton)view);
    view = finder.findById(source, R.id.address_list_item_address);
    if (view == null)
      throw new IllegalStateException("Required view with id '2131099779' for field 'AddressView' was not found. If this view is optional add '@Optional' annotation.");

    holder.addressView = ((TextView)view);
  }

  /**
   * Only the holder's fields are cleared; the views themselves are left unchanged.
   */
  public static void reset(AddressListAdapter$ViewHolder holder)
  {
    holder.detailView = null;
    holder.checkTo = null;
    holder.checkBcc = null;
    holder.nameView = null;
    holder.checkCc = null;
    holder.checkBox = null;
    holder.deleteButton = null;
    holder.addressView = null;
  }
}
