/*
 * Fills the four fields of a LicenseItemAdapter row holder from a license list row, looking them
 * up by resource id in this order: summary, title, buy button, colour selector. Each lookup throws
 * IllegalStateException as soon as its view is missing, so a layout without any one of these ids
 * cannot be bound and the fields after it stay unset. reset nulls all four fields, so the holder
 * stops referencing the row views.
 */
package com.brimevik.qcontact.Adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.qcontact.Components.SimpleSpinner;
import com.brimevik.qcontact.R;

public class LicenseItemAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, LicenseItemAdapter$ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.skinStatus);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099934' for field 'summaryView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.summaryView = (TextView) view;
    view = finder.findById(source, R.id.skinTitle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099933' for field 'titleView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.titleView = (TextView) view;
    view = finder.findById(source, R.id.skinBuyButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099936' for field 'buyButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.buyButton = (Button) view;
    view = finder.findById(source, R.id.skinColorSelectButton);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099935' for field 'colorButton' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The colour selector is cast to SimpleSpinner, so the view with this id must be a
    // SimpleSpinner or a subclass of it.
    target.colorButton = (SimpleSpinner) view;
  }

  public static void reset(LicenseItemAdapter$ViewHolder target) {
    target.summaryView = null;
    target.titleView = null;
    target.buyButton = null;
    target.colorButton = null;
  }
}
