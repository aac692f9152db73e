/*
 * Binds the views of one contact row to the fields of a ContactListAdapter.ViewHolder, and clears
 * them again. inject looks up each view id through the finder on the given source and casts the
 * result to the field's widget type. reset sets the same nine fields back to null.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

public class ContactListAdapter$ViewHolder$$ViewInjector {
  /**
   * Four views are required: the name text, cover, star and photo. If any of them is missing,
   * inject throws IllegalStateException. The call, SMS and e-mail buttons, the number text and the
   * divider are stored as found, so they are null when a row layout lacks them. This is why the
   * adapter null-checks them.
   */
  public static void inject(ButterKnife.Finder finder, ContactListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.ContactListItemTxtDisplayName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099819' for field 'DisplayNameText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.displayNameText = (TextView) view;
    view = finder.findById(source, R.id.ContactListItemButtonEmail);
    target.emailButton = (ImageButton) view;
    view = finder.findById(source, R.id.ContactListItemImageCover);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099814' for field 'CoverImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.coverImage = (ImageView) view;
    view = finder.findById(source, R.id.ContactListItemButtonCall);
    target.callButton = (ImageButton) view;
    view = finder.findById(source, R.id.ContactListItemButtonSms);
    target.smsButton = (ImageButton) view;
    view = finder.findById(source, R.id.ContactListItemTxtNumber);
    target.numberText = (TextView) view;
    view = finder.findById(source, R.id.ContactListItemImageStar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099815' for field 'StarImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.starImage = (ImageView) view;
    view = finder.findById(source, R.id.ContactListItemDividerImage);
    target.dividerImage = (ImageView) view;
    view = finder.findById(source, R.id.ContactListItemImagePhoto);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099813' for field 'Image' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoImage = (ImageView) view;
  }

  /**
   * Drops every reference, so the holder no longer keeps the row's views.
   */
  public static void reset(ContactListAdapter.ViewHolder target) {
    target.displayNameText = null;
    target.emailButton = null;
    target.coverImage = null;
    target.callButton = null;
    target.smsButton = null;
    target.numberText = null;
    target.starImage = null;
    target.dividerImage = null;
    target.photoImage = null;
  }
}
