/*
 * Edits the appearance applied to all widgets at once, using spinners for style, animation,
 * background color, font color and font size. Changes to every spinner except animation redraw a
 * sample button and label through updatePreview. The save menu item opens a confirmation dialog,
 * and when it returns RESULT_OK with request code RESULT_FIRST_USER, onActivityResult writes the
 * spinner positions through WidgetData.updateAppearance. It then asks AppWidgetService to refresh
 * each listed widget with a positive id and pops the fragment. Because the instance is retained,
 * onSaveInstanceState copies the positions into SaveData, and restoreSelections reapplies them
 * after onCreateView rebuilds the spinners.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.brimevikLibv4.Adapter.SimpleListAdapter;
import com.brimevik.brimevikLibv4.ui.Fragment.AlertDialogFragment;
import com.brimevik.qcontact.Components.SimpleSpinner;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.Data.WidgetData;
import com.brimevik.qcontact.Data.WidgetItem;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;
import com.brimevik.qcontact.Widgets.AppWidgetService;
import com.brimevik.qcontact.ui.Fragment.BaseFragment;

import java.util.List;

public class WidgetAllEditPrefFragment extends BaseFragment {
    SimpleSpinner animationSpinner;
    SimpleSpinner fontSizeSpinner;
    ImageView sampleImage;
    TextView sampleText;
    SimpleSpinner styleSpinner;
    SimpleSpinner fontColorSpinner;
    SimpleSpinner colorSpinner;
    // request code of the save confirmation dialog
    private final int mode = Activity.RESULT_FIRST_USER;

    /**
     * Null until the first onSaveInstanceState. While it is null, restoreSelections does nothing
     * and the spinners keep their default positions.
     */
    private SaveData savedState = null;

    /**
     * Reads from the injected spinners, so it must only run while the view and its bindings exist.
     */
    private void saveSelections() {
        if (savedState == null) {
            savedState = new SaveData();
        }

        savedState.animation = animationSpinner.getSelectedItemPosition();
        savedState.color = colorSpinner.getSelectedItemPosition();
        savedState.fontColor = fontColorSpinner.getSelectedItemPosition();
        savedState.fontSize = fontSizeSpinner.getSelectedItemPosition();
        savedState.style = styleSpinner.getSelectedItemPosition();

    }

    /**
     * Has to run after setupSpinners has given each spinner its adapter, since the positions
     * select entries of those adapters.
     */
    private void restoreSelections() {
        if (savedState != null) {
            animationSpinner.setSelection(savedState.animation);
            colorSpinner.setSelection(savedState.color);
            fontColorSpinner.setSelection(savedState.fontColor);
            fontSizeSpinner.setSelection(savedState.fontSize);
            styleSpinner.setSelection(savedState.style);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The positions are kept in this retained instance's SaveData field rather than written to
        // outState.
        saveSelections();
    }

    public static WidgetAllEditPrefFragment newInstance() {
        final WidgetAllEditPrefFragment fragment = new WidgetAllEditPrefFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setHasOptionsMenu(true);

        View v = inflater.inflate(R.layout.frg_widget_all_pref, null);
        applyTransparentBackground(v);
        ButterKnife.inject(this, v);

        // The adapters and listeners are installed before the saved positions are restored, so
        // restoring also fires the listeners and redraws the preview.
        setupSpinners();
        restoreSelections();
        return v;

    }


    /**
     * Each spinner gets its own SimpleListAdapter over a string array resource, and only the
     * selected position of each is later read and saved.
     */
    private void setupSpinners() {

        Context c = getActivity();

        // style
        SimpleListAdapter adapter = new SimpleListAdapter(c, R.layout.simple_spinner_view, getResources().getStringArray(
                R.array.widget_style_no_display));
        adapter.setDropDownResource(R.layout.simple_spinner_dropdown);
        styleSpinner.setAdapter(adapter);

        // animation
        adapter = new SimpleListAdapter(c, R.layout.simple_spinner_view, getResources().getStringArray(R.array.widget_anim_no_display));
        adapter.setDropDownResource(R.layout.simple_spinner_dropdown);
        animationSpinner.setAdapter(adapter);

        //背景
        adapter = new SimpleListAdapter(c, R.layout.simple_spinner_view, getResources().getStringArray(R.array.widget_color_no_display));
        adapter.setDropDownResource(R.layout.simple_spinner_dropdown);
        colorSpinner.setAdapter(adapter);

        //文字色
        adapter = new SimpleListAdapter(c, R.layout.simple_spinner_view, getResources().getStringArray(
                R.array.widget_font_color_no_display));
        adapter.setDropDownResource(R.layout.simple_spinner_dropdown);
        fontColorSpinner.setAdapter(adapter);

        //文字サイズ
        adapter = new SimpleListAdapter(c, R.layout.simple_spinner_view, getResources()
                .getStringArray(R.array.widget_font_size_display));
        adapter.setDropDownResource(R.layout.simple_spinner_dropdown);
        fontSizeSpinner.setAdapter(adapter);

        // animationSpinner gets no listener because updatePreview does not read the animation
        // position.
        styleSpinner.setOnItemSelectedListener(new onItemSelectedListener(this));
        colorSpinner.setOnItemSelectedListener(new onItemSelectedListener(this));
        fontColorSpinner.setOnItemSelectedListener(new onItemSelectedListener(this));
        fontSizeSpinner.setOnItemSelectedListener(new onItemSelectedListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps savedState across configuration changes, which is how restoreSelections gets the
        // earlier positions back.
        setRetainInstance(true);

        setTitleRes(R.string.titleWidgetSettings);


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        menu.add(getString(R.string.mnu_save)).setIcon(
                Skin.getSkinDrawable(getActivity().getApplicationContext(), "IC_SAVE"));
        MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item is matched by its title text, not by an id.
        if (item.getTitle().equals(getString(R.string.mnu_save))) {
            showSaveConfirm();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a WidgetItem from the style position, the Call detail type code and the background
     * color position, then takes the button background and color filter from it. The font color
     * comes from ScreenThemeUtility by spinner index, and the size from the position plus 8, so
     * position 4 gives text size 12.
     */
    final void updatePreview() {

        WidgetItem item = new WidgetItem(styleSpinner.getSelectedItemPosition(),
                WidgetItem.DetailType.Call.getCode(),
                colorSpinner.getSelectedItemPosition());

        sampleImage.setImageResource(item.getBackGroundButtonId());
        sampleImage.setColorFilter(item.getNormalColor());

        sampleText.setTextColor(ScreenThemeUtility.getColorByIndex(fontColorSpinner.getSelectedItemPosition()));
        // the first font size entry is 8
        sampleText.setTextSize(fontSizeSpinner.getSelectedItemPosition() + 8);
    }


    /**
     * The request code passed here equals mode, so a confirmed dialog is handled by the save
     * branch of onActivityResult.
     */
    private void showSaveConfirm() {

        AlertDialogFragment dlg = AlertDialogFragment
                .newInstance(this, Activity.RESULT_FIRST_USER, R.drawable.icon,
                        getString(R.string.dlgInfoTitle),
                        getString(R.string.dlgSettingsWidgetAllSaveSummary));

        dlg.show(getFragmentManager(), "alert");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == mode) {
                Context c = getActivity()
                        .getApplicationContext();
                // The arguments are passed in the order style, animation, background color, font
                // color, then font size. The size uses the same +8 offset as the preview, so
                // position 0 is stored as 8.
                int result = WidgetData.updateAppearance(c, styleSpinner
                                .getSelectedItemPosition(),
                        animationSpinner.getSelectedItemPosition(), colorSpinner
                                .getSelectedItemPosition(),
                        fontColorSpinner.getSelectedItemPosition(), fontSizeSpinner
                                .getSelectedItemPosition() + 8);
                // Widgets are refreshed only when updateAppearance returns a positive count, and
                // the fragment is popped either way.
                if (result > 0) {
                    for (WidgetData w : WidgetData.listByType(c,
                            WidgetData.TYPE_NONE)) {
                        // Entries with a widget id of zero or less are skipped, and each remaining
                        // widget gets its own update intent carrying its id under "appWidgetId".
                        if (w.getWidgetId() > 0) {
                            Intent updateIntent = new Intent(c,
                                    AppWidgetService.class);
                            updateIntent
                                    .setAction("com.brimevik.qcontact.update");
                            updateIntent.putExtra("appWidgetId", w.getWidgetId());
                            getActivity().getApplicationContext()
                                    .startService(updateIntent);
                        }
                    }
                }
                // Reached only after a confirmed save, so a dialog closed with any other result
                // leaves the fragment open.
                popBackStack();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private static class onItemSelectedListener implements AdapterView.OnItemSelectedListener {
        final WidgetAllEditPrefFragment fragment;

        onItemSelectedListener(WidgetAllEditPrefFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            fragment.updatePreview();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Spinner positions saved by saveSelections and read back by restoreSelections.
     */
    private class SaveData {
        int color, style, fontSize, animation, fontColor;
    }
}
