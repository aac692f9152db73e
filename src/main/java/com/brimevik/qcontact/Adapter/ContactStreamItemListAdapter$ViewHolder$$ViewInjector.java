/*
 * Binds the photo container, timestamp and text views of a stream-item row to
 * ContactStreamItemListAdapter$ViewHolder, and clears them again. inject fetches each view by
 * resource id through the finder in a fixed order. It throws IllegalStateException at the first
 * missing view, leaving the earlier fields set. The container is cast to LinearLayout and the
 * other two to TextView. reset sets all three fields to null.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.R;

public class ContactStreamItemListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ContactStreamItemListAdapter$ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.contact_detail_streamitem_list_view_item_photo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099809' for field 'Photo' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.photoLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.contact_detail_streamitem_list_view_item_timestamp);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099811' for field 'TimeStamp' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.timeStamp = (TextView) view;
    view = finder.findById(source, R.id.contact_detail_streamitem_list_view_item_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099810' for field 'Text' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.text = (TextView) view;
  }

  public static void reset(ContactStreamItemListAdapter$ViewHolder target) {
    target.photoLayout = null;
    target.timeStamp = null;
    target.text = null;
  }
}
