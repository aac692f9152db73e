/*
 * Binds the five views of a selected-contact row to the matching fields of a
 * ContactSelectedListAdapter$ViewHolder, and clears them again. inject looks each view up by
 * resource id through the given finder and casts it to the field's widget type. It throws
 * IllegalStateException as soon as one view is absent. reset sets the same five fields to null.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

public class ContactSelectedListAdapter$ViewHolder$$ViewInjector {
  /**
   * Lookups run in a fixed order, so a missing view stops binding partway with the earlier fields
   * already set. source is whatever the finder searches; the holder passes its inflated row view.
   */
  public static void inject(ButterKnife.Finder finder, final ContactSelectedListAdapter$ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.ContactSelectedListItemTxtRuby);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099828' for field 'RubyText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rubyText = (TextView) view;
    view = finder.findById(source, R.id.ContactSelectedListItemImageCover);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099825' for field 'CoverImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.coverImage = (ImageView) view;
    view = finder.findById(source, R.id.ContactSelectedListItemImagePhoto);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099824' for field 'Image' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoImage = (ImageView) view;
    view = finder.findById(source, R.id.ContactSelectedListItemTxtDisplayName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099827' for field 'DisplayNameText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.displayNameText = (TextView) view;
    view = finder.findById(source, R.id.ContactSelectedListItemImageStar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099826' for field 'StarImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.starImage = (ImageView) view;
  }

  /**
   * Drops the view references so the holder no longer keeps the row's views.
   */
  public static void reset(ContactSelectedListAdapter$ViewHolder target) {
    target.rubyText = null;
    target.coverImage = null;
    target.photoImage = null;
    target.displayNameText = null;
    target.starImage = null;
  }
}
