/*
 * Builds the settings screen as one ListView fed by a PreferenceListAdapter. onCreate turns on the
 * options menu and sets the title. onCreateView inflates the list layout, finds the ListView and
 * calls setupPreferenceList. That method assembles an ordered list of PreferenceBaseItem entries:
 * single-argument entries open each section, choice entries carry KeyMap lists built from string
 * arrays, and CompoundButton entries are toggles. The adapter is built once per fragment instance
 * and reused, while listView is replaced on each inflation, so the order of the add calls is the
 * order on screen.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brimevik.brimevikLibv4.Base.KeyMap;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Preference.Adapter.PreferenceListAdapter;
import com.brimevik.qcontact.Preference.Data.PreferenceBaseItem;
import com.brimevik.qcontact.Preference.Data.PreferenceBaseItem.PreferenceType;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.ui.Fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PreferenceFragment extends BaseFragment {

    /**
     * Created on the first setupPreferenceList call and then kept, so when the view is recreated
     * the same adapter and item list are reattached instead of rebuilt.
     */
    PreferenceListAdapter adapter;
    /**
     * Reassigned in every onCreateView and must be set before setupPreferenceList runs, because
     * that method calls setAdapter on it unconditionally.
     */
    ListView              listView;

    /**
     * Attaches an empty Bundle as arguments; nothing is passed in, and this class reads no
     * arguments back.
     */
    public static PreferenceFragment newInstance() {
        PreferenceFragment f = new PreferenceFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The base implementation's return value is discarded; the view returned below comes from
        // this class's own layout.
        super.onCreateView(inflater, parent, savedInstanceState);

        // Inflated with a null parent, so the view is not attached here and the layout root's
        // params are not resolved against a container; the framework attaches the returned view.
        View view = inflater.inflate(R.layout.settings_commn_list, null);

        applyTransparentBackground(view);

        // This lookup has to come after inflation and before setupPreferenceList, which would
        // otherwise call setAdapter on a null or stale ListView.
        listView = (ListView) view.findViewById(R.id.settings_common_list_listview);

        setupPreferenceList();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the fragment is registered for options menu callbacks;
        // without it onCreateOptionsMenu below would not be invoked.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.titleSettings);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item already in the menu, including any the host activity added, so this
        // screen shows no menu entries.
        menu.clear();
    }

    private void setupPreferenceList() {
        // Items are assembled only when no adapter exists yet; on later calls only the setAdapter
        // step at the end runs.
        if ( adapter == null ) {
            final List<PreferenceBaseItem> items = new ArrayList<PreferenceBaseItem>();

            // General Settings
            items.add(new PreferenceBaseItem(R.string.category1));
            List<KeyMap> mapsTheme = new ArrayList<KeyMap>();
            // Each choice list follows this pattern: every entry of a display array becomes a
            // KeyMap pairing its label with its index as a string. For example, the third label is
            // paired with "2". The value tied to a label therefore depends on its position in the
            // array.
            for (int i = 0; i < getResources().getStringArray(R.array.theme_display).length; i++) {
                mapsTheme.add(new KeyMap(getResources().getStringArray(R.array.theme_display)[i], StringUtility.toSafeString((i))));
            }
            // A choice entry takes a key resource, a title resource, 0, and its KeyMap list, while
            // toggle entries further down also name a PreferenceType and a summary resource.
            items.add(new PreferenceBaseItem(R.string.keyPrefTheme, R.string.keyPrefThemeTitle, 0, mapsTheme));

            List<KeyMap> mapsTitleBar = new ArrayList<KeyMap>();
            for (int i = 0; i < getResources().getStringArray(R.array.titleBar_display).length; i++) {
                mapsTitleBar.add(new KeyMap(getResources().getStringArray(R.array.titleBar_display)[i], StringUtility.toSafeString((i))));
            }

            // On API levels below ICE_CREAM_SANDWICH this entry is left out, so every later row
            // moves up one position and the list has one fewer item.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
                items.add(new PreferenceBaseItem(R.string.keyPrefActionBarPosition, R.string.keyPrefActionBarPositionTitle, 0, mapsTitleBar));
            }

            List<KeyMap> mapsOrientation = new ArrayList<KeyMap>();
            for (int i = 0; i < getResources().getStringArray(R.array.orientation_display).length; i++) {
                mapsOrientation.add(new KeyMap(getResources().getStringArray(R.array.orientation_display)[i], StringUtility.toSafeString((i))));
            }
            items.add(new PreferenceBaseItem(R.string.keyPrefOrientation, R.string.keyPrefOrientationTitle, 0, mapsOrientation));


            List<KeyMap> mapsStartuppTab = new ArrayList<KeyMap>();
            for (int i = 0; i < getResources().getStringArray(R.array.startuptab_display).length; i++) {
                mapsStartuppTab.add(new KeyMap(getResources().getStringArray(R.array.startuptab_display)[i], StringUtility.toSafeString((i))));
            }
            items.add(new PreferenceBaseItem(R.string.keyPrefStartupTab, R.string.keyPrefStartupTabTitle, 0, mapsStartuppTab));
            // Toggle entries pass key, title and summary resources plus a trailing 0 or 1, and the
            // value chosen differs from toggle to toggle.
            items.add(new PreferenceBaseItem(PreferenceType.CompoundButton, R.string.keyPrefStartupDialer, R.string.keyPrefStartupDialerTitle, R.string.keyPrefStartupDialerSummary, 0));
            items.add(new PreferenceBaseItem(PreferenceType.CompoundButton, R.string.keyPrefAccountImageVisible, R.string.keyPrefAccountImageVisibleTitle, R.string.keyPrefAccountImageVisibleSummary, 1));
            items.add(new PreferenceBaseItem(PreferenceType.CompoundButton, R.string.keyPrefAccountVisible, R.string.keyPrefAccountVisibleTitle, R.string.keyPrefAccountVisibleSummary, 0));


            // Contact Settings
            items.add(new PreferenceBaseItem(R.string.category2));
            List<KeyMap> mapsContactListType = new ArrayList<KeyMap>();
            for (int i = 0; i < getResources().getStringArray(R.array.contactListType_display).length; i++) {
                mapsContactListType.add(new KeyMap(getResources().getStringArray(R.array.contactListType_display)[i], StringUtility.toSafeString((i))));
            }
            // The labels and the index-based values come from contactListType_display; the widget
            // entry at the end of the list builds a second list from the same array.
            items.add(new PreferenceBaseItem(R.string.keyPrefContactListType, R.string.keyPrefContactListTypeTitle, 0, mapsContactListType));

            List<KeyMap> mapsContactPhoto = new ArrayList<KeyMap>();
            for (int i = 0; i < getResources().getStringArray(R.array.contact_photo_detault_display).length; i++) {
                mapsContactPhoto.add(new KeyMap(getResources().getStringArray(R.array.contact_photo_detault_display)[i], StringUtility.toSafeString((i))));
            }
            items.add(new PreferenceBaseItem(R.string.keyPrefDefaultContactPhoto, R.string.keyPrefDefaultContactPhotoTitle, 0, mapsContactPhoto));

            items.add(new PreferenceBaseItem(PreferenceType.CompoundButton, R.string.keyPrefContactListLineSubTextDisp, R.string.keyPrefContactListLineSubTextDispTitle, R.string.keyPrefContactListLineSubTextDispSummary, 1));
            items.add(new PreferenceBaseItem(PreferenceType.CompoundButton, R.string.keyPrefContactListHeaderText, R.string.keyPrefContactListHeaderTextTitle, R.string.keyPrefContactListHeaderTextSummary, 1));
            items.add(new PreferenceBaseItem(PreferenceType.CompoundButton, R.string.keyPrefContactCallFilterFlg, R.string.keyPrefContactCallFilterFlgTitle, R.string.keyPrefContactCallFilterFlgSummary, 0));

            items.add(new PreferenceBaseItem(PreferenceType.CompoundButton, R.string.keyPrefQuickButtonCallFlg, R.string.keyPrefQuickButtonCallFlgTitle, R.string.keyPrefQuickButtonCallFlgSummary, 1));
            items.add(new PreferenceBaseItem(PreferenceType.CompoundButton, R.string.keyPrefQuickButtonSmsFlg, R.string.keyPrefQuickButtonSmsFlgTitle, R.string.keyPrefQuickButtonSmsFlgSummary, 1));
            items.add(new PreferenceBaseItem(PreferenceType.CompoundButton, R.string.keyPrefQuickButtonEmailFlg, R.string.keyPrefQuickButtonEmailFlgTitle, R.string.keyPrefQuickButtonEmailFlgSummary, 1));
            items.add(new PreferenceBaseItem(PreferenceType.CompoundButton, R.string.keyPrefContactImageDisplay, R.string.keyPrefContactImageDisplayTitle, R.string.keyPrefContactImageDisplaySummary, 1));

            final List<KeyMap> mapsContactList = new ArrayList<KeyMap>();

            items.add(new PreferenceBaseItem(PreferenceType.CompoundButton, R.string.keyPrefContactListIndexBarVisible, R.string.keyPrefContactListIndexVisibleTitle, R.string.keyPrefContactListIndexVisibleSummary, 1));
            items.add(new PreferenceBaseItem(PreferenceType.CompoundButton, R.string.keyPrefPhoenicSort, R.string.keyPrefPhoenicSortTitle, R.string.keyPrefPhoenicSortSummary, 1));


            // Call Settings
            items.add(new PreferenceBaseItem(R.string.category3));
            // Opens the third section; everything added after the section entry above appears
            // beneath it until the next single-argument entry.
            items.add(new PreferenceBaseItem(PreferenceType.CompoundButton, R.string.keyPrefCallConfirmation, R.string.keyPrefCallConfirmationTitle, R.string.keyPrefCallConfirmationSummary, 0));

            List<KeyMap> shareEncodeString = new ArrayList<KeyMap>();
            for (int i = 0; i < getResources().getStringArray(R.array.shareEncodeString_display).length; i++) {
                shareEncodeString.add(new KeyMap(getResources().getStringArray(R.array.shareEncodeString_display)[i], StringUtility.toSafeString((i))));
            }
            // The values stored for this choice are indices such as "0" or "1", not the label text
            // shown to the user.
            items.add(new PreferenceBaseItem(R.string.keyPrefShareEncodeString, R.string.keyPrefShareEncodeStringTitle, 0, shareEncodeString));

            // Dialer
            items.add(new PreferenceBaseItem(R.string.category4));

            List<KeyMap> dialerListTypeMaps = new ArrayList<KeyMap>();
            for (int i = 0; i < getResources().getStringArray(R.array.dialerListType_display).length; i++) {
                dialerListTypeMaps.add(new KeyMap(getResources().getStringArray(R.array.dialerListType_display)[i], StringUtility.toSafeString((i))));
            }
            // Same index-as-value pattern as above, applied to the dialer list display array.
            items.add(new PreferenceBaseItem(R.string.keyPrefDialerListDisplay, R.string.keyPrefDialerListDisplayTitle, 0, dialerListTypeMaps));

            items.add(new PreferenceBaseItem(PreferenceType.CompoundButton, R.string.keyPrefDialerVibrationFlg, R.string.keyPrefDialerVibrationFlgTitle, R.string.keyPrefDialerVibrationFlgSummary, 1));

            items.add(new PreferenceBaseItem(PreferenceType.CompoundButton, R.string.keyPrefPrivilegedCall, R.string.keyPrefPrivilegedCallTitle, R.string.keyPrefPrivilegedCallSummary, 0));


            // Call Log Settings
            items.add(new PreferenceBaseItem(R.string.category5));
            List<KeyMap> map = new ArrayList<KeyMap>();
            // Call log counts are paired with their array index, not with the number a label
            // displays; the second label maps to "1" whatever count it shows.
            for (int i = 0; i < getResources().getStringArray(R.array.calllog_num_display).length; i++) {
                map.add(new KeyMap(getResources().getStringArray(R.array.calllog_num_display)[i], StringUtility.toSafeString((i))));
            }
            items.add(new PreferenceBaseItem(R.string.keyPrefCallLogNum, R.string.keyPrefCallLogNumTitle, 0, map));

            List<KeyMap> map2 = new ArrayList<KeyMap>();
            for (int i = 0; i < getResources().getStringArray(R.array.calllogviewmode_display).length; i++) {
                // Built from a different array than the count list above, so each call log choice
                // has its own independent index range.
                map2.add(new KeyMap(getResources().getStringArray(R.array.calllogviewmode_display)[i], StringUtility.toSafeString((i))));
            }
            items.add(new PreferenceBaseItem(R.string.keyPrefCallLogViewType, R.string.keyPrefCallLogViewTypeTitle, 0, map2));

            items.add(new PreferenceBaseItem(PreferenceType.CompoundButton, R.string.keyPrefCallLogMargeFlg, R.string.keyPrefCallLogMargeFlgTitle, R.string.keyPrefCallLogMargeFlgSummary, 1));

            // Widget Settings
            items.add(new PreferenceBaseItem(R.string.category6));
            // VIBE
            items.add(new PreferenceBaseItem(PreferenceType.CompoundButton, R.string.keyPrefWidgetExtensionVibe, R.string.keyPrefWidgetExtensionVibeTitle, R.string.keyPrefWidgetExtensionVibeSummary, 0));

            // Double Tap
            items.add(new PreferenceBaseItem(PreferenceType.CompoundButton, R.string.keyPrefWidgetExtensionDoubleTap, R.string.keyPrefWidgetExtensionDoubleTapTitle, R.string.keyPrefWidgetExtensionDoubleTapSummary, 0));

            // The duration choices also store indices, so a label's position decides its value and
            // any numeric text in it does not.
            List<KeyMap> durationsWidget = new ArrayList<KeyMap>();
            for (int i = 0; i < getResources().getStringArray(R.array.widget_doubletap_duration_display).length; i++) {
                durationsWidget.add(new KeyMap(getResources().getStringArray(R.array.widget_doubletap_duration_display)[i], StringUtility.toSafeString((i))));
            }
            items.add(new PreferenceBaseItem(R.string.keyPrefWidgetExtensionDTDuration, R.string.keyPrefWidgetExtensionDTDurationTitle, 0, durationsWidget));

            // List Widget
            List<KeyMap> mapsContactWidgetListType = new ArrayList<KeyMap>();
            // Reads the same contactListType_display array as the contact list type entry, giving
            // the widget the same labels and indices.
            for (int i = 0; i < getResources().getStringArray(R.array.contactListType_display).length; i++) {
                mapsContactWidgetListType.add(new KeyMap(getResources().getStringArray(R.array.contactListType_display)[i], StringUtility.toSafeString((i))));
            }
            // Reuses the contact list type title resource but passes a different key resource, so
            // it is kept apart from the earlier entry while showing the same title.
            items.add(new PreferenceBaseItem(R.string.keyPrefContactListWidgetType, R.string.keyPrefContactListTypeTitle, 0, mapsContactWidgetListType));

            // The adapter receives the activity and the finished item list; because adapter is
            // non-null from here on, the list is not rebuilt while this fragment instance lives.
            adapter = new PreferenceListAdapter(getActivity(), items);
        }

        // Runs outside the null check, so a ListView inflated for a recreated view is given the
        // existing adapter.
        listView.setAdapter(adapter);
    }

}
