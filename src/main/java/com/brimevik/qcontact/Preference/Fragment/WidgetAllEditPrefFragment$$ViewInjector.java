/*
 * Looks up the seven views of the widget appearance layout in the given source and stores them in
 * WidgetAllEditPrefFragment's fields. These are five SimpleSpinner selectors, a sample ImageView
 * and a sample TextView. Every lookup is required: the first missing id stops injection with
 * IllegalStateException, and fields assigned before that point keep their values. reset sets each
 * of the seven fields back to null, so the fragment holds no views after its view is torn down.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.brimevik.qcontact.Components.SimpleSpinner;
import com.brimevik.qcontact.R;

public class WidgetAllEditPrefFragment$$ViewInjector {
    public static void inject(Finder finder, WidgetAllEditPrefFragment target, Object source) {
        // The casts below are unchecked, so a view of another class under one of these ids fails
        // with ClassCastException instead of the missing-view message.
        View view = finder.findById(source, R.id.FrgWidgetAllPrefSpnAnimation);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131099909' for field 'mSpnAnimation' was not found. If this view is optional add '@Optional' annotation.");
        target.animationSpinner = ((SimpleSpinner)view);
        view = finder.findById(source, R.id.FrgWidgetAllPrefSpnFontSize);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131099907' for field 'mSpnFontSize' was not found. If this view is optional add '@Optional' annotation.");
        target.fontSizeSpinner = ((SimpleSpinner)view);
        view = finder.findById(source, R.id.FrgWidgetAllPrefImgSample);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131099912' for field 'mImageSample' was not found. If this view is optional add '@Optional' annotation.");
        target.sampleImage = ((ImageView)view);
        view = finder.findById(source, R.id.FrgWidgetAllPrefTxtSamlple);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131099913' for field 'mTxtSample' was not found. If this view is optional add '@Optional' annotation.");
        target.sampleText = ((TextView)view);
        view = finder.findById(source, R.id.FrgWidgetAllPrefSpnStyle);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131099908' for field 'mSpnStyle' was not found. If this view is optional add '@Optional' annotation.");
        target.styleSpinner = ((SimpleSpinner)view);
        // The two color spinners use a second local, colorView, but the lookup, null check and
        // cast are the same as for the other fields.
        View colorView = finder.findById(source, R.id.FrgWidgetAllPrefSpnFontColor);
        if (colorView == null)
            throw new IllegalStateException("Required view with id '2131099911' for field 'mSpnFontColor' was not found. If this view is optional add '@Optional' annotation.");
        target.fontColorSpinner = ((SimpleSpinner)colorView);
        colorView = finder.findById(source, R.id.FrgWidgetAllPrefSpnColor);
        if (colorView == null)
            throw new IllegalStateException("Required view with id '2131099910' for field 'mSpnColor' was not found. If this view is optional add '@Optional' annotation.");
        target.colorSpinner = ((SimpleSpinner)colorView);
    }

    /**
     * Clears the same seven fields that inject sets, so a field added to one method needs the
     * matching line in the other.
     */
    public static void reset(WidgetAllEditPrefFragment target) {
        target.animationSpinner = null;
        target.fontSizeSpinner = null;
        target.sampleImage = null;
        target.sampleText = null;
        target.styleSpinner = null;
        target.fontColorSpinner = null;
        target.colorSpinner = null;
    }
}
