/*
 * Shows a list of preference items as rows of six kinds and writes each change straight into the
 * default SharedPreferences. getItemViewType maps each PreferenceBaseItem's type to a view-type
 * number. getView inflates or reuses a row, stores a matching holder as the row's tag, then fills
 * it from the item and the stored value. Widgets carry their list position, a holder or a KeyMap
 * in their own tags, and the inner listeners read those tags back to find the item and its
 * preference key before committing. All listeners share the fields items, preferences and context.
 */
package com.brimevik.qcontact.Preference.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.brimevikLibv4.Utility.BooleanUtility;
import com.brimevik.brimevikLibv4.Utility.FontUtility;
import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Adapter.KeyMapListAdapter;
import com.brimevik.qcontact.Components.SimpleSpinner;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.Listener.SimpleSpinnerListener;
import com.brimevik.qcontact.Preference.Data.PreferenceBaseItem;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.FileUtility;

import java.io.File;
import java.util.List;

/**
 * Raw ArrayAdapter whose items must all be PreferenceBaseItem instances, since every lookup casts
 * to that type.
 */
public class PreferenceListAdapter extends ArrayAdapter {

    /**
     * These fields hold the last inflated row of each kind; getView binds through view.getTag()
     * rather than through these fields.
     */
    ViewHolderCompound compoundHolder;
    ViewHolderSpinner spinnerHolder;
    ViewHolderHeader headerHolder;
    ViewHolderColor colorHolder;
    /**
     * The same list passed to the superclass; the listeners index into it by the position taken
     * from widget tags.
     */
    List items;
    private LayoutInflater inflater;
    /**
     * The context's default SharedPreferences, read when binding and written by the listeners that
     * store values.
     */
    SharedPreferences preferences;
    /**
     * Used for strings and resources and, for the theme spinner, cast to Activity.
     */
    Context context;

    /**
     * Passes 0 as the layout resource because getView inflates every row itself.
     */
    public PreferenceListAdapter(Context context, List items) {
        super(context, 0, items);
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
    }

    /**
     * Numbers must lie in 0..5 to match getViewTypeCount and do not follow declaration order: for
     * example, CompoundButtonAndButton is 5 while EditText is 2. Any other type throws
     * ArrayIndexOutOfBoundsException carrying the position.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        switch (((PreferenceBaseItem) items.get(position)).getType()) {
            case Header:
                viewType = 0;
                break;
            case CompoundButton:
                viewType = 1;
                break;
            case CompoundButtonAndButton:
                viewType = 5;
                break;
            case EditText:
                viewType = 2;
                break;
            case Spinner:
                viewType = 3;
                break;
            case Color:
                viewType = 4;
                break;
            default:
                throw new ArrayIndexOutOfBoundsException(position);
        }
        return viewType;
    }

    /**
     * Six kinds, matching values 0 to 5 from getItemViewType, so a recycled view is only handed
     * back to a row of the same kind.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * A fresh row is inflated and given its holder as a tag only when convertView is null.
     * Otherwise the recycled row's holder is reused, which works because the list recycles views
     * only within the same view type. The second switch then binds every widget from the item and
     * SharedPreferences and installs new listeners on each call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            switch (getItemViewType(position)) {
                case 0: {
                    // Inflated with a null parent, so the layout params of the row's root are not
                    // resolved against a parent.
                    view = inflater.inflate(R.layout.listitem_preference_header, null);
                    headerHolder = new PreferenceListAdapter.ViewHolderHeader(view);
                    view.setTag(headerHolder);
                }
                break;
                case 1: {
                    view = inflater.inflate(R.layout.listitem_preference_switch, null);
                    compoundHolder = new PreferenceListAdapter.ViewHolderCompound(view);
                    view.setTag(compoundHolder);
                }
                break;
                case 2: {
                    view = null;
                }
                break;
                case 3: {
                    view = inflater.inflate(R.layout.listitem_preference_spinner, null);
                    spinnerHolder = new PreferenceListAdapter.ViewHolderSpinner(view);
                    view.setTag(spinnerHolder);
                }
                break;
                case 4: {
                    view = inflater.inflate(R.layout.listitem_preference_color, null);
                    colorHolder = new PreferenceListAdapter.ViewHolderColor(view);
                    view.setTag(colorHolder);
                }
                break;
                case 5: {
                    view = inflater.inflate(R.layout.listitem_preference_switchbutton, null);
                    // No field keeps this holder; it lives only as the row's tag.
                    view.setTag(new PreferenceListAdapter.ViewHolderCompoundAndButton(view));
                }
                break;
                default:
                    view = null;
                    break;
            }
        } else {
            // Spinner rows are inflated anew instead of reusing the recycled view
            if (getItemViewType(position) == 3) {
                // A fresh holder replaces the recycled one, so the spinner's adapter, selection
                // and listener are always set on a new view.
                view = inflater.inflate(R.layout.listitem_preference_spinner, null);
                spinnerHolder = new PreferenceListAdapter.ViewHolderSpinner(view);
                view.setTag(spinnerHolder);
            }
        }

        // Switches on the item's type again rather than on the view type, so each case casts
        // view.getTag() to the holder that its getItemViewType number created.
        switch (((PreferenceBaseItem) items.get(position)).getType()) {
            case Header: {
                ((PreferenceListAdapter.ViewHolderHeader) view.getTag()).titleText.setText(context.getString(((PreferenceBaseItem) items.get(position)).getTitleId()));
                ((PreferenceListAdapter.ViewHolderHeader) view.getTag()).position = position;
            }
            break;
            // The switch's tag holds the position so that onCheckedChangeListener can find the
            // item. The listener is attached before setChecked, so if the stored value differs
            // from the state shown, the listener fires and commits that same stored value back.
            case CompoundButton: {
                ((PreferenceListAdapter.ViewHolderCompound) view.getTag()).position = position;
                ((PreferenceListAdapter.ViewHolderCompound) view.getTag()).checkSwitch.setTag(position);
                ((PreferenceListAdapter.ViewHolderCompound) view.getTag()).titleText.setText(context.getString(((PreferenceBaseItem) items.get(position)).getTitleId()));
                ((PreferenceListAdapter.ViewHolderCompound) view.getTag()).summaryText.setText(context.getString(((PreferenceBaseItem) items.get(position)).getSummaryId()));
                ((PreferenceListAdapter.ViewHolderCompound) view.getTag()).checkSwitch.setOnCheckedChangeListener(new PreferenceListAdapter.onCheckedChangeListener());
                ((PreferenceListAdapter.ViewHolderCompound) view.getTag()).checkSwitch.setChecked(
                        preferences.getBoolean(context.getString(((PreferenceBaseItem) items.get(position)).getKeyId()),
                                BooleanUtility.toBoolean(((PreferenceBaseItem) items.get(position)).getDefaultValue())));
            }
            break;
            // Same as the plain switch row, plus an extra image button whose tag is the position,
            // read by onCompoundAndButtonClickListener.
            case CompoundButtonAndButton: {
                ((PreferenceListAdapter.ViewHolderCompoundAndButton) view.getTag()).position = position;
                ((PreferenceListAdapter.ViewHolderCompoundAndButton) view.getTag()).checkSwitch.setTag(position);
                ((PreferenceListAdapter.ViewHolderCompoundAndButton) view.getTag()).titleText.setText(context.getString(((PreferenceBaseItem) items.get(position)).getTitleId()));
                ((PreferenceListAdapter.ViewHolderCompoundAndButton) view.getTag()).summaryText.setText(context.getString(((PreferenceBaseItem) items.get(position)).getSummaryId()));
                ((PreferenceListAdapter.ViewHolderCompoundAndButton) view.getTag()).checkSwitch.setOnCheckedChangeListener(new PreferenceListAdapter.onCheckedChangeListener());

                // Reads the stored boolean, falling back to the item's default passed through
                // BooleanUtility.toBoolean. setChecked is called only when the switch shows a
                // different state, and since the new listener is already attached, that call also
                // commits the value.
                if (((PreferenceListAdapter.ViewHolderCompoundAndButton) view.getTag()).checkSwitch.isChecked() != preferences.getBoolean(context.getString(((PreferenceBaseItem) items.get(position)).getKeyId()),
                        BooleanUtility.toBoolean(((PreferenceBaseItem) items.get(position)).getDefaultValue()))) {
                    ((PreferenceListAdapter.ViewHolderCompoundAndButton) view.getTag()).checkSwitch.setChecked(
                            preferences.getBoolean(context.getString(((PreferenceBaseItem) items.get(position)).getKeyId()),
                                    BooleanUtility.toBoolean(((PreferenceBaseItem) items.get(position)).getDefaultValue())));
                }

                ((PreferenceListAdapter.ViewHolderCompoundAndButton) view.getTag()).extraButton.setOnClickListener(new PreferenceListAdapter.onCompoundAndButtonClickListener());
                ((PreferenceListAdapter.ViewHolderCompoundAndButton) view.getTag()).extraButton.setTag(position);
                ((PreferenceListAdapter.ViewHolderCompoundAndButton) view.getTag()).extraButton.setImageDrawable(Skin.getSkinDrawable(context, "IC_EDIT"));
            }
            break;
            // The EditText's tag is a KeyMap whose name is the position as a string and whose
            // value is the EditText itself. The OK button gets the same KeyMap, so
            // onEditTextOkButtonClickListener can reach both the item and the text.
            case EditText: {
                ((PreferenceListAdapter.ViewHolderEditText) view.getTag()).position = position;
                ((PreferenceListAdapter.ViewHolderEditText) view.getTag()).titleText.setText(context.getString(((PreferenceBaseItem) items.get(position)).getTitleId()));
                ((PreferenceListAdapter.ViewHolderEditText) view.getTag()).summaryText.setText(context.getString(((PreferenceBaseItem) items.get(position)).getSummaryId()));
                ((PreferenceListAdapter.ViewHolderEditText) view.getTag()).okButton.setOnClickListener(new PreferenceListAdapter.onEditTextOkButtonClickListener());
                ((PreferenceListAdapter.ViewHolderEditText) view.getTag()).editText.setText(
                        preferences.getString(context.getString(((PreferenceBaseItem) items.get(position)).getKeyId()),
                                StringUtility.toSafeString(((PreferenceBaseItem) items.get(position)).getDefaultValue())));
                ((PreferenceListAdapter.ViewHolderEditText) view.getTag()).editText.setTag(new KeyMap(StringUtility.toSafeString(position), ((PreferenceListAdapter.ViewHolderEditText) view.getTag()).editText));
                ((PreferenceListAdapter.ViewHolderEditText) view.getTag()).okButton.setTag(((PreferenceListAdapter.ViewHolderEditText) view.getTag()).editText.getTag());
            }
            break;
            // A new KeyMapListAdapter is built from the item's list on every bind. The stored
            // string, or the item's default as a string, is then selected by value rather than by
            // index.
            case Spinner: {
                ((PreferenceListAdapter.ViewHolderSpinner) view.getTag()).position = position;
                ((PreferenceListAdapter.ViewHolderSpinner) view.getTag()).titleText.setText(context.getString(((PreferenceBaseItem) items.get(position)).getTitleId()));

                KeyMapListAdapter adapter = new KeyMapListAdapter(context, ((PreferenceBaseItem) items.get(position)).getListItem());
                ((PreferenceListAdapter.ViewHolderSpinner) view.getTag()).spinner.setAdapter(adapter);
                ((PreferenceListAdapter.ViewHolderSpinner) view.getTag()).spinner.setValueSelection(
                        preferences.getString(context.getString(((PreferenceBaseItem) items.get(position)).getKeyId()),
                                StringUtility.toSafeString(((PreferenceBaseItem) items.get(position)).getDefaultValue())));

                ((PreferenceListAdapter.ViewHolderSpinner) view.getTag()).spinner.setMListener(new PreferenceListAdapter.onListItemChangeListener());
                ((PreferenceListAdapter.ViewHolderSpinner) view.getTag()).spinner.setTag(position);
            }
            break;
            // The on switch's tag is the enabled key's string resource id, not a position. Each
            // seek bar's tag is the whole holder, so onColorSeekChangeListener can read all four
            // bars and the position together.
            case Color: {

                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).position = position;

                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).onSwitch.setTag(((PreferenceBaseItem) items.get(position)).getColorEnabledKey());
                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).onSwitch.setOnCheckedChangeListener(new PreferenceListAdapter.onColorCheckedChangeListener());
                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).onSwitch.setChecked(preferences.getBoolean(context.getString(((PreferenceBaseItem) items.get(position)).getColorEnabledKey()), false));

                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).titleText.setText(context.getString(((PreferenceBaseItem) items.get(position)).getTitleId()));

                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).alphaBar.setTag(((PreferenceListAdapter.ViewHolderColor) view.getTag()));
                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).redBar.setTag(((PreferenceListAdapter.ViewHolderColor) view.getTag()));
                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).greenBar.setTag(((PreferenceListAdapter.ViewHolderColor) view.getTag()));
                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).blueBar.setTag(((PreferenceListAdapter.ViewHolderColor) view.getTag()));

                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).alphaBar.setOnSeekBarChangeListener(new PreferenceListAdapter.onColorSeekChangeListener());
                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).redBar.setOnSeekBarChangeListener(new PreferenceListAdapter.onColorSeekChangeListener());
                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).greenBar.setOnSeekBarChangeListener(new PreferenceListAdapter.onColorSeekChangeListener());
                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).blueBar.setOnSeekBarChangeListener(new PreferenceListAdapter.onColorSeekChangeListener());

                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).titleText.setText(context.getString(((PreferenceBaseItem) items.get(position)).getTitleId()));

                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).alphaBar.setProgress(Color.alpha(((PreferenceBaseItem) items.get(position)).getColor()));
                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).redBar.setProgress(Color.red(((PreferenceBaseItem) items.get(position)).getColor()));
                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).greenBar.setProgress(Color.green(((PreferenceBaseItem) items.get(position)).getColor()));
                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).blueBar.setProgress(Color.blue(((PreferenceBaseItem) items.get(position)).getColor()));

                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).alphaBar.setEnabled(((PreferenceListAdapter.ViewHolderColor) view.getTag()).onSwitch.isChecked());
                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).redBar.setEnabled(((PreferenceListAdapter.ViewHolderColor) view.getTag()).onSwitch.isChecked());
                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).greenBar.setEnabled(((PreferenceListAdapter.ViewHolderColor) view.getTag()).onSwitch.isChecked());
                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).blueBar.setEnabled(((PreferenceListAdapter.ViewHolderColor) view.getTag()).onSwitch.isChecked());

                // Recombines the four bar values into one ARGB int to tint the sample text. For
                // example, an item color of 0x80FF0000 sets the bars to alpha 128, red 255, green
                // 0 and blue 0, and with bars reaching 255 argb gives 0x80FF0000 back.
                int color = Color.argb(
                        ((PreferenceListAdapter.ViewHolderColor) view.getTag()).alphaBar.getProgress(),
                        ((PreferenceListAdapter.ViewHolderColor) view.getTag()).redBar.getProgress(),
                        ((PreferenceListAdapter.ViewHolderColor) view.getTag()).greenBar.getProgress(),
                        ((PreferenceListAdapter.ViewHolderColor) view.getTag()).blueBar.getProgress());

                ((PreferenceListAdapter.ViewHolderColor) view.getTag()).sampleText.setTextColor(color);
            }
            break;
            default:
                break;
        }
        return view;
    }

    /**
     * Declared non-static, so each instance keeps a reference to the enclosing adapter.
     */
    public class ViewHolderHeader {

        public TextView titleText;
        int position;

        /**
         * ButterKnife.inject fills titleText from the row's views and throws IllegalStateException
         * if the header text view is missing.
         */
        public ViewHolderHeader(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * getView sets position and the views' contents; the switch's own tag also carries the
     * position for the listener.
     */
    static class ViewHolderCompound {

        public TextView titleText;
        public TextView summaryText;
        public CompoundButton checkSwitch;
        int position;

        public ViewHolderCompound(View view) {

            ButterKnife.inject(this, view);
        }
    }

    /**
     * Backs the text entry row, whose editText and okButton tags share the one KeyMap set in
     * getView.
     */
    static class ViewHolderEditText {
        public TextView titleText;
        public Button okButton;
        public EditText editText;
        public TextView summaryText;
        int position;
    }

    /**
     * A new holder is built on every bind of a spinner row, since getView inflates those rows
     * anew.
     */
    static class ViewHolderSpinner {

        public TextView titleText;
        public SimpleSpinner spinner;
        int position;

        public ViewHolderSpinner(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Non-static like ViewHolderHeader. The instance is also the tag of all four seek bars, which
     * is how the seek listener reaches the other bars, the sample text and the position.
     */
    public class ViewHolderColor {
        public CompoundButton onSwitch;
        public SeekBar alphaBar;
        public SeekBar redBar;
        public SeekBar greenBar;
        public SeekBar blueBar;
        public TextView titleText;
        public TextView sampleText;
        int position;

        public ViewHolderColor(View view) {
            ButterKnife.inject(this, view);
        }
    }

    static class ViewHolderCompoundAndButton {

        public CompoundButton checkSwitch;
        public ImageButton extraButton;
        public TextView titleText;
        public TextView summaryText;
        int position;

        public ViewHolderCompoundAndButton(View view) {

            ButterKnife.inject(this, view);
        }
    }

    /**
     * The switch's tag must be its row position. The new state is committed under the item's key
     * straight away, so every toggle is written synchronously.
     */
    class onCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            PreferenceBaseItem preferenceBaseItem = (PreferenceBaseItem) items.get(NumberUtility.toInt(buttonView.getTag()));
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(context.getString(preferenceBaseItem.getKeyId()), isChecked);
            editor.commit();
        }
    }

    /**
     * The KeyMap on the button names the row position as a string and holds the EditText. When OK
     * is pressed, the current text is stored as a string under the item's key.
     */
    class onEditTextOkButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View button) {
            KeyMap keyMap = (KeyMap) button.getTag();
            PreferenceBaseItem preferenceBaseItem = (PreferenceBaseItem) items.get(NumberUtility.toInt(keyMap.getName()));
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(context.getString(preferenceBaseItem.getKeyId()), ((EditText) keyMap.getValue()).getText().toString());
            editor.commit();
        }
    }

    class onListItemChangeListener implements SimpleSpinnerListener {
        @Override
        public void onSpinnerItemSelected(SimpleSpinner simpleSpinner, int parent, int position) {

            KeyMap keyMap = (KeyMap) simpleSpinner.getItemAtPosition(position);
            PreferenceBaseItem preferenceBaseItem = (PreferenceBaseItem) items.get(NumberUtility.toInt(simpleSpinner.getTag()));
            SharedPreferences.Editor editor = preferences.edit();

            // The cast below requires the adapter's context to be an Activity.
            if (preferenceBaseItem.getKeyId() == R.string.keyPrefTheme) {
                editor.putString(context.getString(preferenceBaseItem.getKeyId()), keyMap.getString());
                editor.commit();
                // Finish so that the new theme is applied on restart
                ((Activity) context).finish();

            } else if (preferenceBaseItem.getKeyId() == R.string.keyPrefLayoutExtensionFont) {

                // A value equal to 0 is stored without any file check; any other value indexes the
                // font_value array.
                if (StringUtility.isEqual(keyMap.getString(), 0)) {
                    editor.putString(context.getString(preferenceBaseItem.getKeyId()), keyMap.getString());
                    editor.commit();
                } else {
                    // keyMap.getInt() must be a valid index into font_value. For example, value 2
                    // picks the third entry, which names a file looked up in the app's external
                    // files directory.
                    String fontList[] = context.getResources().getStringArray(R.array.font_value);
                    String fileName = fontList[keyMap.getInt()];
                    File file = new File(context.getExternalFilesDir(null), StringUtility.toSafeString(fileName));
                    String path = file.getAbsolutePath();
                    // The font path is set and the choice saved only when the file exists;
                    // otherwise nothing is written to the preferences.
                    if (FileUtility.fileExists(path)) {
                        FontUtility.getInstance().setFontPath(path);
                        editor.putString(context.getString(preferenceBaseItem.getKeyId()), keyMap.getString());
                        editor.commit();
                    } else {
                        // Font file is missing: hand over to the item's listener
                        View button = new View(context);
                        // The throwaway view's tag carries the chosen value. The item's listener
                        // is called here without the null check that
                        // onCompoundAndButtonClickListener makes.
                        button.setTag(keyMap.getString());
                        preferenceBaseItem.listener.onClick(button);
                    }
                }

            } else {
                // Every other spinner key stores the entry's string as it is.
                editor.putString(context.getString(preferenceBaseItem.getKeyId()), keyMap.getString());
                editor.commit();
            }
        }
    }

    class onColorCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(context.getString(NumberUtility.toInt(buttonView.getTag())), isChecked);
            editor.commit();
            notifyDataSetChanged();
        }
    }

    class onColorSeekChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Only user drags are saved. The setProgress calls made while binding in getView
            // arrive with fromUser false and are ignored.
            if (fromUser) {
                ViewHolderColor viewHolderColor = (ViewHolderColor) seekBar.getTag();
                PreferenceBaseItem preferenceBaseItem = (PreferenceBaseItem) items.get(viewHolderColor.position);
                SharedPreferences.Editor editor = preferences.edit();
                // The color goes through StringUtility.toSafeString under the item's own key
                // (getKeyId), separate from the enabled key held on the switch.
                editor.putString(context.getString(preferenceBaseItem.getKeyId()), StringUtility.toSafeString(android.graphics.Color.argb(
                        viewHolderColor.alphaBar.getProgress(),
                        viewHolderColor.redBar.getProgress(),
                        viewHolderColor.greenBar.getProgress(),
                        viewHolderColor.blueBar.getProgress())));
                editor.commit();

                viewHolderColor.sampleText.setTextColor(android.graphics.Color.argb(
                        viewHolderColor.alphaBar.getProgress(),
                        viewHolderColor.redBar.getProgress(),
                        viewHolderColor.greenBar.getProgress(),
                        viewHolderColor.blueBar.getProgress()));

                // The item's color is updated too, so the next getView sets the bars from the new
                // value rather than the old one.
                preferenceBaseItem.setColor(android.graphics.Color.argb(viewHolderColor.alphaBar.getProgress(),
                        viewHolderColor.redBar.getProgress(),
                        viewHolderColor.greenBar.getProgress(),
                        viewHolderColor.blueBar.getProgress()));
            }
        }

        /**
         * Nothing is needed at touch start or end, since every change is saved in
         * onProgressChanged.
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    class onCompoundAndButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View button) {
            // The button's tag is the row position. The item's listener, if one is set, is called
            // with the button itself.
            PreferenceBaseItem preferenceBaseItem = (PreferenceBaseItem) items.get(NumberUtility.toInt(button.getTag()));
            if (preferenceBaseItem.listener != null) {
                preferenceBaseItem.listener.onClick(button);
            }
        }
    }
}
