/*
 * Edits one widget record and saves it; the record is either loaded by id or created new for a
 * given type. onCreate builds widgetData and detailList, and for a new widget it opens the contact
 * or group selector at once. onCreateView binds the views, applies a pending contact, sets up drag
 * sorting, fills the controls from widgetData through setupViews, and then lets restoreState
 * overlay any values that saveState captured. The selector callbacks only record their result, and
 * onResume rebuilds the controls once afterwards. The save menu item runs saveWidget, which
 * validates, writes widgetData (and the detail rows for contact widgets), then notifies the
 * listener found in onCreateView.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brimevik.brimevikLibv4.Adapter.SimpleListAdapter;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Adapter.WidgetDetailListItemAdapter;
import com.brimevik.qcontact.Adapter.WidgetListAdapter$WidgetType;
import com.brimevik.qcontact.Components.LoadContactImageView;
import com.brimevik.qcontact.Components.QuickContactEditText;
import com.brimevik.qcontact.Components.SimpleSpinner;
import com.brimevik.qcontact.Data.ContactCommonData.EmailData;
import com.brimevik.qcontact.Data.ContactCommonData.PhoneData;
import com.brimevik.qcontact.Data.ContactCommonData.StructuredPostalData;
import com.brimevik.qcontact.Data.ContactData;
import com.brimevik.qcontact.Data.ContactListData;
import com.brimevik.qcontact.Data.GroupData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.Data.WidgetData;
import com.brimevik.qcontact.Data.WidgetDetailData;
import com.brimevik.qcontact.Data.WidgetGroupCashData;
import com.brimevik.qcontact.Data.WidgetItem;
import com.brimevik.qcontact.Data.WidgetItem.DetailType;
import com.brimevik.qcontact.Listener.ContactSelectedListener;
import com.brimevik.qcontact.Listener.GroupSelectedListener;
import com.brimevik.qcontact.Listener.WidgetDataUpdateListener;
import com.brimevik.qcontact.Listener.WidgetDetailItemUpdateListener;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ContactsUtility;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;
import com.brimevik.qcontact.ui.Fragment.ContactSelectedListFragment;
import com.brimevik.qcontact.ui.Fragment.GroupListFragment;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the callback for the contact and group selectors, and for the detail-item editor that
 * it opens.
 */
public class WidgetEditFragment extends BasePickerFragment
        implements ContactSelectedListener,
        GroupSelectedListener,
        WidgetDetailItemUpdateListener {

    /**
     * Built in onCreate. It is loaded from storage when widgetId is 0 or more, otherwise it is a
     * fresh record with the default photo and font size 10.
     */
    private WidgetData widgetData = null;
    /**
     * Contact or Group. It decides which selector opens, whether the animation area is shown and
     * which save check runs. newInstanceWithType sets it for a new widget; when a stored widget is
     * loaded, the stored type code sets it (1 gives Contact, any other value gives Group).
     */
    private WidgetListAdapter$WidgetType widgetType;
    /**
     * Receives widgetData after a successful save, and stays null when neither the target fragment
     * nor the activity implements the interface.
     */
    private WidgetDataUpdateListener widgetDataUpdateListener = null;
    /**
     * Raw list of WidgetDetailData rows. It is loaded from storage for an existing widget, starts
     * empty for a new one, and is refilled by applyContact.
     */
    List detailList;
    /**
     * -1 marks a new widget, while 0 or more makes onCreate load that stored record.
     */
    private int widgetId = -1;

    /**
     * Index into detailList of the row being edited. It is set on click and read back by
     * onWidgetDetailItemUpdated.
     */
    int selectedDetailIndex;
    /**
     * Set by onContactSelected and applied in onCreateView. onResume() clears it after the views are
     * rebuilt, so each selection is applied once.
     */
    private ContactListData contactListData = null;
    /**
     * Set by onGroupSelected so that onResume() rebuilds the views once, then resets it.
     */
    private boolean groupChanged = false;
    /**
     * Null until the first onSaveInstanceState. Because the instance is retained, it carries
     * control values into the next onCreateView.
     */
    private WidgetEditFragment$SaveData saveData = null;

    /**
     * The view fields below are filled by the view injector in onCreateView. They are
     * package-private so that the injector and the listener classes can reach them.
     */
    DragSortListView detailListView;
    SimpleSpinner colorSpinner;
    SimpleSpinner fontColorSpinner;
    SimpleSpinner fontSizeSpinner;
    SimpleSpinner styleSpinner;
    View animationArea;

    LoadContactImageView coverImage;
    LoadContactImageView photoImage;

    QuickContactEditText nameText;

    SimpleSpinner animationSpinner;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called, and the save and search items
        // would not appear.
        setHasOptionsMenu(true);

        // Inflating with a null parent means the container's layout parameters are not applied to
        // the root view.
        View view = inflater.inflate(R.layout.frg_widget_edit, null);
        applyTransparentBackground(view);

        // This must run before any view field is used below.
        ButterKnife.inject(this, view);

        // The listener comes from getTargetFragment() if that implements WidgetDataUpdateListener, otherwise from
        // getActivity(). If neither does, saves are not reported.
        if (getTargetFragment() != null && getTargetFragment() instanceof WidgetDataUpdateListener) {
            this.widgetDataUpdateListener = (WidgetDataUpdateListener) getTargetFragment();
        } else if (getActivity() != null && getActivity() instanceof WidgetDataUpdateListener) {
            this.widgetDataUpdateListener = (WidgetDataUpdateListener) getActivity();
        }

        // A contact picked in the selector is copied into widgetData and detailList here, before
        // setupViews reads them.
        if (contactListData != null) {
            applyContact();
        }

        // Drops reorder the adapter's rows through moveItem.
        detailListView.setDropListener(new WidgetEditFragment$1(this));

        // Drags start only from each row's sort button, removal is turned off, and the theme
        // accent color is used as the dragged row's background.
        DragSortController controller = new DragSortController(detailListView);
        controller.setDragHandleId(R.id.ListItemWidgetDetailItemSortButton);
        controller.setRemoveEnabled(false);
        controller.setSortEnabled(true);
        controller.setDragInitMode(0);
        controller.setBackgroundColor(ScreenThemeUtility.getThemeAccentColor(getActivity()));

        // The same controller is installed as both float view manager and touch listener, so it
        // both draws the dragged row and detects drags from the handle.
        detailListView.setFloatViewManager(controller);
        detailListView.setOnTouchListener(controller);
        detailListView.setDragEnabled(true);

        // The order matters here: setupViews resets the controls from widgetData, and restoreState
        // then puts back the unsaved control values. Swapping the two calls would lose the user's
        // edits on recreation.
        setupViews();

        restoreState();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both values are read back in onCreate so that a recreated fragment reloads the same
        // widget. widgetType must not be null here.
        outState.putInt("id", this.widgetId);
        // A null widgetType here would throw NullPointerException; it can be null when a stored
        // widget id was never loaded.
        outState.putInt("type", this.widgetType.getValue());
        super.onSaveInstanceState(outState);
        // Captures the current control values into saveData, which lives on with the retained
        // instance and is applied by restoreState.
        saveState();
    }

    /**
     * Does nothing until saveState has run once. The spinner positions index the same string
     * arrays that setupViews has just attached.
     */
    private void restoreState() {
        if (this.saveData != null) {
            animationSpinner.setSelection(saveData.animationIndex);
            colorSpinner.setSelection(saveData.colorIndex);
            fontColorSpinner.setSelection(saveData.fontColorIndex);
            fontSizeSpinner.setSelection(saveData.fontSizeIndex);
            styleSpinner.setSelection(saveData.styleIndex);
            coverImage.setImageDrawable(saveData.coverDrawable);
            photoImage.setImageDrawable(saveData.photoDrawable);
            nameText.setText(saveData.nameText);
        }
    }

    private void saveState() {
        // A single SaveData instance is reused, and all eight of its values are overwritten on
        // each call.
        if (saveData == null) {
            saveData = new WidgetEditFragment$SaveData(this);
        }
        saveData.animationIndex = animationSpinner.getSelectedItemPosition();
        saveData.colorIndex = colorSpinner.getSelectedItemPosition();
        saveData.fontColorIndex = fontColorSpinner.getSelectedItemPosition();
        saveData.fontSizeIndex = fontSizeSpinner.getSelectedItemPosition();
        saveData.coverDrawable = coverImage.getDrawable();
        saveData.photoDrawable = photoImage.getDrawable();
        saveData.styleIndex = styleSpinner.getSelectedItemPosition();
        saveData.nameText = nameText.getText().toString();
    }

    /**
     * Each call creates a new adapter for every spinner from its string array, selects positions
     * from widgetData, and installs new change listeners and a new detail adapter built over
     * detailList.
     */
    private void setupViews() {
        if (this.widgetType == WidgetListAdapter$WidgetType.Group) {
            // Group widgets do not use the animation setting, so its controls are hidden.
            animationArea.setVisibility(View.GONE);
        }

        FragmentActivity activity = getActivity();

        SimpleListAdapter styleSpinnerAdapter = new SimpleListAdapter(
                activity,
                R.layout.simple_spinner_view,
                getResources().getStringArray(R.array.widget_style_no_display));

        styleSpinnerAdapter.setDropDownResource(R.layout.simple_spinner_dropdown);
        styleSpinner.setAdapter(styleSpinnerAdapter);


        SimpleListAdapter animSpinnerAdapter = new SimpleListAdapter(
                activity,
                R.layout.simple_spinner_view,
                getResources().getStringArray(R.array.widget_anim_no_display));

        animSpinnerAdapter.setDropDownResource(R.layout.simple_spinner_dropdown);
        animationSpinner.setAdapter(animSpinnerAdapter);

        SimpleListAdapter colorNoDisplaySpinnerAdapter = new SimpleListAdapter(
                activity,
                R.layout.simple_spinner_view,
                getResources().getStringArray(R.array.widget_color_no_display));

        colorNoDisplaySpinnerAdapter.setDropDownResource(R.layout.simple_spinner_dropdown);
        colorSpinner.setAdapter(colorNoDisplaySpinnerAdapter);


        SimpleListAdapter fontColorNoDisplaySpinnerAdapter = new SimpleListAdapter(
                activity,
                R.layout.simple_spinner_view,
                getResources().getStringArray(R.array.widget_font_color_no_display));

        fontColorNoDisplaySpinnerAdapter.setDropDownResource(R.layout.simple_spinner_dropdown);
        fontColorSpinner.setAdapter(fontColorNoDisplaySpinnerAdapter);


        SimpleListAdapter fontSizeDisplaySpinnerAdapter = new SimpleListAdapter(
                activity,
                R.layout.simple_spinner_view,
                getResources().getStringArray(R.array.widget_font_size_display));

        fontSizeDisplaySpinnerAdapter.setDropDownResource(R.layout.simple_spinner_dropdown);
        fontSizeSpinner.setAdapter(fontSizeDisplaySpinnerAdapter);

        // Every call resets all controls from widgetData, and onPhotoPicked and onResume() call this
        // again.
        nameText.setText(widgetData.getName());

        photoImage.setImageBitmap(widgetData.getPhotoImage());
        // A new click listener is installed on each call and replaces the previous one.
        photoImage.setOnClickListener(new WidgetEditFragment$onImageClickListener(this));
        animationSpinner.setSelection(widgetData.getAnimationNo());
        styleSpinner.setSelection(this.widgetData.getStyleNo());
        colorSpinner.setSelection(this.widgetData.getColorNo());
        fontColorSpinner.setSelection(this.widgetData.getFontColorNo());
        // The first entry of the font size spinner is size 8
        fontSizeSpinner.setSelection(this.widgetData.getFontSize() - 8);

        // Only the style and color spinners update the detail adapter as they change; the other
        // controls are read only on save.
        styleSpinner.setOnItemSelectedListener(new WidgetEditFragment$onStyleChangeListener(this));
        colorSpinner.setOnItemSelectedListener(new WidgetEditFragment$onColorChangeListener(this));

        // The adapter starts from the style and color numbers stored in widgetData. Later spinner
        // changes reach it through the two listeners above.
        WidgetDetailListItemAdapter adapter = new WidgetDetailListItemAdapter(
                getActivity(),
                this.widgetData.getStyleNo(),
                this.widgetData.getColorNo(),
                detailList,
                new WidgetEditFragment$onDetailItemClickListener(this));

        detailListView.setAdapter(adapter);

        // Registers the picker callback that routes a picked bitmap to onPhotoPicked.
        setListener(new WidgetEditFragment$onPickerImageUpdateListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTitleRes(R.string.titleWidgetEdit);
        super.onCreate(savedInstanceState);
        // Keeps widgetData, detailList, saveData and a pending selection across configuration
        // changes. Only the id and type also pass through the Bundle.
        setRetainInstance(true);

        // On recreation, the saved id and type replace the values set by the factory, and the type
        // is overwritten again below when a stored widget is loaded.
        if (savedInstanceState != null) {
            this.widgetId = savedInstanceState.getInt("id");
            this.widgetType = WidgetListAdapter$WidgetType.fromValue(savedInstanceState.getInt("type"));
        }

        // The fragment must be attached here, because getActivity() is dereferenced.
        Context context = this.getActivity().getApplicationContext();

        if (this.widgetId >= 0) {
            // For a stored widget, the record's own type code decides widgetType, overriding any
            // type that was passed in.
            this.widgetData = new WidgetData(context, this.widgetId);

            if (this.widgetData.getWidgetType() == 1) {
                this.widgetType = WidgetListAdapter$WidgetType.Contact;
            } else {
                this.widgetType = WidgetListAdapter$WidgetType.Group;
            }

            this.detailList = WidgetDetailData.listByParent(getActivity().getApplicationContext(), this.widgetId, false);
        } else {
            this.widgetData = new WidgetData(context, -1);

            // The default photo must be a BitmapDrawable, or this cast throws ClassCastException.
            Drawable drawable = Skin.getSkinDrawable(context, "IC_CONTACT_PHOTO_DEFAULT");
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap photo = bitmapDrawable.getBitmap();

            this.widgetData.setPhotoImage(photo);
            // A new widget needs widgetType from newInstanceWithType; otherwise this line throws
            // NullPointerException.
            this.widgetData.setWidgetType(this.widgetType.getValue());
            this.widgetData.setFontSize(10);
            this.detailList = new ArrayList();
        }

        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // A new widget has no contact or group yet, so the matching selector opens straight away.
        if (this.widgetId == -1) {
            openSelectorFragment();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Context context = getActivity().getApplicationContext();

        // The items have no ids, and onOptionsItemSelected tells them apart by title, so the two titles must
        // differ.
        menu.add(getString(R.string.mnu_save))
                .setIcon(Skin.getSkinDrawable(context, "IC_SAVE"));
        // The item just added is the last one in the menu, so it is fetched by menu.size() - 1 to
        // set its action flag.
        MenuItemCompat.setShowAsAction(
                menu.getItem(menu.size() - 1),
                MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add(getString(R.string.mnu_contact_search))
                .setIcon(Skin.getSkinDrawable(context, "IC_SEARCH"));

        MenuItemCompat.setShowAsAction(
                menu.getItem(menu.size() - 1),
                MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Titles are compared with the current string resources, so a change of locale between
        // building the menu and tapping it would match neither.
        if (item.getTitle().equals(getString(R.string.mnu_save))) {
            saveWidget();
        } else if (item.getTitle().equals(getString(R.string.mnu_contact_search))) {
            openSelectorFragment();
        }
        // super is called in every case, and its result is returned even for items handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Nothing is written unless the name field validates. The spinner values are copied into
     * widgetData before the type checks, so a rejected save still leaves those edits in
     * widgetData.
     */
    private void saveWidget() {
        Context context = getActivity().getApplicationContext();

        if (nameText.validate()) {
            widgetData.setName(nameText.getText().toString());
            widgetData.setStyleNo(styleSpinner.getSelectedItemPosition());
            widgetData.setAnimationNo(animationSpinner.getSelectedItemPosition());
            widgetData.setColorNo(colorSpinner.getSelectedItemPosition());
            widgetData.setFontColorNo(fontColorSpinner.getSelectedItemPosition());
            // This reverses the offset used in setupViews: spinner position 2 is saved as font
            // size 10, which setupViews selects again as 10 - 8 = 2.
            widgetData.setFontSize(fontSizeSpinner.getSelectedItemPosition() + 8);

            // getInputAdapter returns the adapter set in setupViews, not the wrapper that
            // DragSortListView puts around it.
            WidgetDetailListItemAdapter adapter = (WidgetDetailListItemAdapter) detailListView.getInputAdapter();

            // A contact widget needs at least one detail row, and a group widget needs the group
            // name that onGroupSelected sets.
            if (widgetType == WidgetListAdapter$WidgetType.Contact &&
                    adapter.getWidgetDetails().size() <= 0) {
                Toast.makeText(
                        context,
                        getString(R.string.mesWidgetDetailNoSelection),
                        Toast.LENGTH_SHORT)
                        .show();
            } else if (this.widgetType == WidgetListAdapter$WidgetType.Group
                    && StringUtility.isEmpty(widgetData.getGGroupName())) {
                Toast.makeText(
                        context,
                        getString(R.string.mesWidgetGroupSaveError),
                        Toast.LENGTH_SHORT).show();
            } else if (this.widgetData.save(context) > 0) {
                if (widgetType == WidgetListAdapter$WidgetType.Contact) {
                    // Detail rows are stored under the database id of the saved widget, and then
                    // the cache is rebuilt. Group widgets skip both steps.
                    WidgetDetailData.saveAll(context, adapter.getWidgetDetails(), widgetData.getDbId());
                    WidgetGroupCashData.rebuildCache(context);
                }

                hideKeyboardAndBack();

                // The listener is notified after navigating back, and it receives the same
                // widgetData instance.
                if (this.widgetDataUpdateListener != null) {
                    this.widgetDataUpdateListener.onWidgetDataUpdated(widgetData);
                }
            }
        }
    }


    /**
     * Does nothing when widgetType is null. The selector gets this fragment as its callback, and
     * that callback later reaches onContactSelected or onGroupSelected.
     */
    private void openSelectorFragment() {
        if (this.widgetType == WidgetListAdapter$WidgetType.Contact) {
            addFragment(R.id.rootLayout, ContactSelectedListFragment.newInstance(this, true));
        } else if (widgetType == WidgetListAdapter$WidgetType.Group) {
            addFragment(R.id.rootLayout, GroupListFragment.newInstance(this));
        }
    }


    /**
     * Replaces the name, lookup key, contact id, photo and every detail row with those of the
     * selected contact. The rows are added in a fixed order: a Call row for each phone, an SMS row
     * for each phone, one row per email and one per postal address. Skype and Hangout get one row
     * each when the contact has any, followed by the three fixed rows. For example, two phones and
     * one email give 2 + 2 + 1 + 3 = 8 rows, numbered 1 to 8.
     */
    private void applyContact() {
        Context context = this.getActivity().getApplicationContext();

        ContactData data = ContactData.getContactLite(context, contactListData.getContactId());

        widgetData.setName(data.getDisplayName());
        widgetData.setLookupKey(data.getLookupKey());
        widgetData.setContactId(data.getContactId());
        widgetData.setPhotoImage(ContactsUtility.getContactPhoto(context, data.getContactId(), data.getLookupKey()));

        // Clearing first drops the rows of any earlier contact, including rows that were loaded
        // for an existing widget.
        detailList.clear();

        for (PhoneData phoneData : (List<PhoneData>) data.getPhone()) {
            detailList.add(new WidgetDetailData(widgetData.getDbId(), -1, WidgetItem.DetailType.Call.getCode(), phoneData.getValue1(), 1));
        }

        for (PhoneData phoneData : (List<PhoneData>) data.getPhone()) {
            detailList.add(new WidgetDetailData(widgetData.getDbId(), -1, WidgetItem.DetailType.SMS.getCode(), phoneData.getValue1(), 1));
        }

        for (EmailData emailData : (List<EmailData>) data.getEmail()) {
            detailList.add(new WidgetDetailData(widgetData.getDbId(), -1, WidgetItem.DetailType.Email.getCode(), emailData.getValue1(), 1));
        }

        for (StructuredPostalData locationData : (List<StructuredPostalData>) data.getStructuredPostal()) {
            detailList.add(new WidgetDetailData(widgetData.getDbId(), -1, WidgetItem.DetailType.Location.getCode(), locationData.getValue1(), 1));
        }

        if (data.getSkype().size() > 0) {
            // Skype and Hangout rows carry an empty value; the row is added only when the contact
            // has at least one such entry.
            detailList.add(new WidgetDetailData(widgetData.getDbId(), -1, WidgetItem.DetailType.Skype.getCode(), "", 1));
        }

        if (data.getHangout().size() > 0) {
            detailList.add(new WidgetDetailData(widgetData.getDbId(), -1, WidgetItem.DetailType.Hangout.getCode(), "", 1));
        }

        // These three rows are added for every contact, so the list is never empty after
        // applyContact.
        detailList.add(new WidgetDetailData(widgetData.getDbId(), -1, WidgetItem.DetailType.Contact_Detail.getCode(), "", 1));
        detailList.add(new WidgetDetailData(widgetData.getDbId(), -1, WidgetItem.DetailType.Contact_Share.getCode(), "", 1));
        detailList.add(new WidgetDetailData(widgetData.getDbId(), -1, WidgetItem.DetailType.Widget_Settings.getCode(), "", 1));

        // Number the detail items in list order, starting at 1
        int i = 1;
        for (Object obj : detailList) {
            WidgetDetailData detailData = (WidgetDetailData) obj;
            detailData.setId(i);
            i++;
        }
    }


    /**
     * Changes only the detail type of the row chosen by the last detail click; the row's value and
     * position stay as they were.
     */
    @Override
    public void onWidgetDetailItemUpdated(WidgetItem widgetItem) {
        ((WidgetDetailData) detailList.get(this.selectedDetailIndex)).setDetailType(widgetItem.getMType().getCode());
    }

    /**
     * widgetId is set on the instance, not in the arguments Bundle. It survives recreation only
     * through the "id" entry written in onSaveInstanceState.
     */
    public static WidgetEditFragment newInstanceWithId(Fragment fragment, int widgetId) {
        // widgetId is not checked here: -1 opens a new widget, and any value 0 or more is loaded
        // in onCreate.
        WidgetEditFragment frg = new WidgetEditFragment();
        frg.setTargetFragment(fragment, 0);
        frg.setArguments(new Bundle());
        frg.widgetId = widgetId;

        return frg;
    }

    /**
     * For a new widget, widgetId stays -1, so onCreate builds a fresh record of this type and
     * opens its selector.
     */
    public static WidgetEditFragment newInstanceWithType(Fragment fragment,
                                                         WidgetListAdapter$WidgetType type) {
        WidgetEditFragment frg = new WidgetEditFragment();
        frg.setTargetFragment(fragment, 0);
        frg.setArguments(new Bundle());
        frg.widgetType = type;
        return frg;
    }

    /**
     * Only the selection is stored here; it is copied into widgetData when onCreateView runs next.
     */
    @Override
    public void onContactSelected(ContactListData contactListData) {
        this.contactListData = contactListData;
    }

    /**
     * setupViews re-reads all of widgetData, so the new photo shows, but unsaved name and spinner
     * edits are reset to widgetData's values.
     */
    public void onPhotoPicked(Bitmap photo) {
        photoImage.setImageBitmap(photo);
        widgetData.setPhotoImage(photo);
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If a contact and a group change are both pending, setupViews runs twice with the same
        // result.
        if (this.contactListData != null) {
            setupViews();
            this.contactListData = null;
        }
        if (this.groupChanged) {
            setupViews();
            this.groupChanged = false;
        }
    }

    @Override
    public void onGroupSelected(GroupData groupData) {
        this.widgetData.setGGroupName(groupData.getName());
        this.widgetData.setGAccountName(groupData.getAccount());
        this.widgetData.setGAccountType(groupData.getAccountType());
        this.groupChanged = true;
    }

}
