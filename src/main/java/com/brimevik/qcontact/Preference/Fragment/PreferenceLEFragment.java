/*
 * Hosts the layout extension settings screen. It is a list of font, contact cover, star,
 * background, image quality, text size, color and header bar transparency items backed by a
 * PreferenceListAdapter. Font rows lead to PreferenceLEFragment$onFontSelectedListener, which
 * calls downloadFont. That starts a DownloadFont task, which drives progressDialog2 and
 * downloading2 and finally calls dataUpdateListener, set here to a fontUpdateListener that saves
 * the index. onResume checks downloading2 to decide whether a leftover "progress" dialog should be
 * dismissed.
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
import com.brimevik.brimevikLibv4.Listener.DataUpdateListener;
import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.brimevikLibv4.ui.Fragment.ProgressDialogFragment;
import com.brimevik.qcontact.Preference.Adapter.PreferenceListAdapter;
import com.brimevik.qcontact.Preference.Data.PreferenceBaseItem;
import com.brimevik.qcontact.Preference.Data.PreferenceBaseItem.PreferenceType;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.PreferenceUtility;

import java.util.ArrayList;
import java.util.List;

public class PreferenceLEFragment extends BasePickerFragment {
	ListView listView;
	/**
	 * Built once and kept, so later onCreateView calls reuse the same items instead of rebuilding
	 * them.
	 */
	PreferenceListAdapter adapter;
	/**
	 * Assigned and dismissed by DownloadFont, which creates one dialog before downloading and
	 * another before unpacking. onResume finds dialogs by the "progress" tag instead of through
	 * this field.
	 */
	ProgressDialogFragment progressDialog2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.settings_commn_list, null);
		applyTransparentBackground(view);

		listView = (ListView) view.findViewById(R.id.settings_common_list_listview);
		// Must follow the listView assignment, because buildPreferenceList calls setAdapter on it.
		buildPreferenceList();

		return view;
	}

	public static PreferenceLEFragment newInstance() {
		PreferenceLEFragment f = new PreferenceLEFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	private void buildPreferenceList() {
		// Skipped when the adapter already exists, so on later view creations only setAdapter and
		// the listener assignment run.
		if (adapter == null) {
			List<PreferenceBaseItem> items = new ArrayList<PreferenceBaseItem>();

			//フォント設定
			List<KeyMap> fontList = new ArrayList<KeyMap>();
			// Each display string becomes a KeyMap whose value is its array index as a string, so
			// the third entry gets "2". The font index saved after a download uses the same
			// numbering.
			for (int i = 0; i < getResources().getStringArray(R.array.font_display).length; i++) {
				fontList.add(new KeyMap(getResources().getStringArray(R.array.font_display)[i], StringUtility.toSafeString(i)));
			}

			items.add(new PreferenceBaseItem(R.string.keyPrefLayoutExtensionFont,
					R.string.keyPrefLayoutExtensionFontTitle,
					0, fontList));
			// Only the font item gets its click listener attached here. The background item
			// receives its listener through the constructor.
			items.get(items.size() - 1).setListener(new PreferenceLEFragment$onFontSelectedListener(this));

			//連絡先のサムネイル表示設定
			List<KeyMap> thumbnailList = new ArrayList<KeyMap>();
			for (int i = 0; i < getResources().getStringArray(R.array.contactcoverstyle_display).length; i++) {
				thumbnailList.add(new KeyMap(getResources().getStringArray(R.array.contactcoverstyle_display)[i], StringUtility.toSafeString(i)));
			}
			items.add(new PreferenceBaseItem(R.string.keyPrefLayoutExtensionContactCoverStyle,
					R.string.keyPrefLayoutExtensionContactCoverStyleTitle,
					0, thumbnailList));

			//連絡先の★設定
			List<KeyMap> contactList = new ArrayList<KeyMap>();
			for (int i = 0; i < getResources().getStringArray(R.array.contactstarstyle_display).length; i++) {
				contactList.add(new KeyMap(getResources().getStringArray(R.array.contactstarstyle_display)[i], StringUtility.toSafeString(i)));
			}
			items.add(new PreferenceBaseItem(R.string.keyPrefLayoutExtensionContactStarStyle,
					R.string.keyPrefLayoutExtensionContactStarStyleTitle,
					0, contactList));

			//背景設定
			items.add(new PreferenceBaseItem(R.string.keyPrefLayoutExtensionCustomBackgroundFlg,
					R.string.keyPrefLayoutExtensionCustomBackgroundFlgTitle,
					R.string.keyPrefLayoutExtensionCustomBackgroundFlgSummary, 0,
					new PreferenceLEFragment$onBackgroundClickListener(this)));

			//背景画像画質
			List<KeyMap> imageQualityList = new ArrayList<KeyMap>();
			for (int i = 0; i < getResources().getStringArray(R.array.bgimage_quality_display).length; i++) {
				imageQualityList.add(new KeyMap(getResources().getStringArray(R.array.bgimage_quality_display)[i], StringUtility.toSafeString(i)));
			}
			items.add(new PreferenceBaseItem(R.string.keyPrefLayoutExtensionCustomBackgroundQuality,
					R.string.keyPrefLayoutExtensionCustomBackgroundQualityTitle,
					0, imageQualityList));

			//テキストサイズ設定
			List<KeyMap> sizeList = new ArrayList<KeyMap>();
			for (int i = 0; i < getResources().getStringArray(R.array.font_size_display).length; i++) {
				sizeList.add(new KeyMap(getResources().getStringArray(R.array.font_size_display)[i], StringUtility.toSafeString(i)));
			}
			items.add(new PreferenceBaseItem(R.string.keyPrefLayoutExtensionTextSize,
					R.string.keyPrefLayoutExtensionTextSizeTitle, 3, sizeList));

			//ActionBar Background Color設定
			int defaultActionBarColor = 0xff000000;
			items.add(new PreferenceBaseItem(R.string.keyPrefLEActionBarColor,
					R.string.keyPrefLEActionBarColorTitle,
					NumberUtility.toIntOrDefault(
							PreferenceUtility.getPreferenceByResId(getActivity(), R.string.keyPrefLEActionBarColor), defaultActionBarColor),
					R.string.keyPrefLEActionBarColorEnabled));

			//ActionBar Text Color設定
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				int defaultActionBarTextColor;
				defaultActionBarTextColor = 0xff000000;
				items.add(new PreferenceBaseItem(R.string.keyPrefLEActionBarTextColor,
						R.string.keyPrefLEActionBarTextColorTitle,
						NumberUtility.toIntOrDefault(
								PreferenceUtility.getPreferenceByResId(getActivity(), R.string.keyPrefLEActionBarTextColor), defaultActionBarTextColor),
						R.string.keyPrefLEActionBarTextColorEnabled));
			}

			//Text Color設定
			int defaultTextColor = 0xff000000;
			items.add(new PreferenceBaseItem(R.string.keyPrefLETextColor,
					R.string.keyPrefLETextColorTitle,
					NumberUtility.toIntOrDefault(
							PreferenceUtility.getPreferenceByResId(getActivity(), R.string.keyPrefLETextColor), defaultTextColor),
					R.string.keyPrefLETextColorEnabled));

			//HeaderBar透過設定
			items.add(new PreferenceBaseItem(PreferenceType.CompoundButton,
					R.string.keyPrefLayoutExtensionHeaderBarTransparent,
					R.string.keyPrefLayoutExtensionHeaderBarTransparentTitle,
					R.string.keyPrefLayoutExtensionHeaderBarTransparentSummary, 0));

			//ウィジットTextColor設定
			int defaultWidgetTextColor = 0xff000000;
			items.add(new PreferenceBaseItem(R.string.keyPrefLEWidgetTextColor,
					R.string.keyPrefLEWidgetTextColorTitle,
					NumberUtility.toIntOrDefault(
							PreferenceUtility.getPreferenceByResId(getActivity(), R.string.keyPrefLEWidgetTextColor), defaultWidgetTextColor),
					R.string.keyPrefLEWidgetTextColorEnabled));

			adapter = new PreferenceListAdapter(getActivity(), items);
		}

		// Runs on every call because each onCreateView inflates a new ListView that needs the
		// adapter.
		listView.setAdapter(adapter);
		// Reassigned on each call. DownloadFont reads this field when it finishes, so a font index
		// is saved only if this line has run.
		dataUpdateListener = new PreferenceLEFragment$fontUpdateListener(this);
	}

	//Dialogの非表示
	boolean downloading2 = false;

	/**
	 * While downloading2 is true, the fragment under the "progress" tag is left alone. Otherwise
	 * dismiss() is called on any fragment found under that tag.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!downloading2) {
			ProgressDialogFragment progressDialog = (ProgressDialogFragment) getFragmentManager().findFragmentByTag("progress");
			if (progressDialog != null)
				progressDialog.dismiss();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing removes every item already added to the menu, so this screen shows no options.
		menu.clear();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Needed for onCreateOptionsMenu to be called at all, which then empties the menu.
		setHasOptionsMenu(true);
		setTitleRes(R.string.titleLayoutExtension);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Called by DownloadFont.onPostExecute with the font index, only after a successful download
	 * and only while the fragment is added.
	 */
	DataUpdateListener dataUpdateListener;

	//フォント設定ダウンロード
	void downloadFont(int key, final String value, final int index) {
		// Each call creates and executes a new DownloadFont task, with the activity as its
		// context.
		new PreferenceLEFragment$DownloadFont(this, getActivity(), value, index).execute();
	}

}
