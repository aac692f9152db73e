/*
 * Binds the ten views that WidgetEditFragment uses to its package-private fields, and clears those
 * fields again. inject looks up each id through the ButterKnife Finder on the given source, casts
 * the result to the field's type and assigns it. It throws IllegalStateException at the first id
 * that returns null. reset sets the same ten fields back to null. WidgetEditFragment reaches
 * inject through ButterKnife.inject(this, view) in onCreateView, so every one of these fields is
 * non-null once that call returns, before setupViews and restoreState read them.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.brimevik.qcontact.Components.LoadContactImageView;
import com.brimevik.qcontact.Components.QuickContactEditText;
import com.brimevik.qcontact.Components.SimpleSpinner;
import com.brimevik.qcontact.R;
import com.mobeta.android.dslv.DragSortListView;

public class WidgetEditFragment$$ViewInjector {
    /**
     * Each lookup is checked before its cast, so a missing id fails here with a clear message
     * rather than as a NullPointerException later in setupViews. Fields assigned before the
     * failing lookup stay set, and a view of an unexpected class fails the cast with
     * ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final WidgetEditFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.FrgWidgetEditImageCover);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099915' for field 'mImgCover' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.coverImage = (LoadContactImageView) view;
        view = finder.findById(source, R.id.FrgWidgetEditSpnFontSize);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099917' for field 'mSpnFontSize' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.fontSizeSpinner = (SimpleSpinner) view;
        view = finder.findById(source, R.id.FrgWidgetEditSpnColor);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099921' for field 'mSpnColor' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.colorSpinner = (SimpleSpinner) view;
        view = finder.findById(source, R.id.FrgWidgetEditSpnFontColor);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099922' for field 'mSpnFontColor' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.fontColorSpinner = (SimpleSpinner) view;
        view = finder.findById(source, R.id.FrgWidgetEditImagePhoto);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099914' for field 'mImgPhoto' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.photoImage = (LoadContactImageView) view;
        view = finder.findById(source, R.id.FrgWidgetEditListView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099923' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.detailListView = (DragSortListView) view;
        view = finder.findById(source, R.id.FrgWidgetEditSpnStyle);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099918' for field 'mSpnStyle' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.styleSpinner = (SimpleSpinner) view;
        view = finder.findById(source, R.id.settings_widget_edit_animation_area);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099919' for field 'mAnimationView' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The animation area needs no narrower type, because the fragment only changes its
        // visibility.
        target.animationArea = (View) view;
        view = finder.findById(source, R.id.FrgWidgetEditTxtName);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099916' for field 'mTxtName' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.nameText = (QuickContactEditText) view;
        view = finder.findById(source, R.id.FrgWidgetEditSpnAnim);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099920' for field 'mSpnAnimation' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.animationSpinner = (SimpleSpinner) view;
    }

    /**
     * Only the fragment's field references are cleared, and the views themselves are not touched.
     * After this, fragment methods that dereference these fields, such as saveState or setupViews,
     * would throw until inject runs again.
     */
    public static void reset(WidgetEditFragment target) {
        target.coverImage = null;
        target.fontSizeSpinner = null;
        target.colorSpinner = null;
        target.fontColorSpinner = null;
        target.photoImage = null;
        target.detailListView = null;
        target.styleSpinner = null;
        target.animationArea = null;
        target.nameText = null;
        target.animationSpinner = null;
    }
}
