/*
 * Edits one prefix entry: its name, prefix number and first-dispose flag, shown in three views
 * bound by ButterKnife. newInstance records the parent fragment as target and stores the prefix
 * id. onCreateView inflates the layout, injects the views, picks up the target as
 * PrefixUpdateListener if it is one, and fills the views from a PrefixData loaded for that id. The
 * save menu item calls save(), which validates the name, copies the views into the data and
 * rejects duplicates; when saving succeeds, it goes back and notifies the listener.
 */
package com.brimevik.qcontact.Preference.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brimevik.qcontact.Components.QuickContactEditText;
import com.brimevik.qcontact.Data.PrefixData;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.Listener.PrefixUpdateListener;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.ui.Fragment.BaseFragment;

public class PrefixEditFragment extends BaseFragment {
	QuickContactEditText nameText;
	CompoundButton firstDisposeCheck;
	QuickContactEditText numberText;

	public static PrefixEditFragment newInstance(Fragment parent, int tagCount) {
		PrefixEditFragment f = new PrefixEditFragment();
		f.setTargetFragment(parent, 0);
		// A negative id is treated as a new entry in bindData.
		f.prefixId = tagCount;
		return f;
	}

	private PrefixData data = null;
	private int prefixId = -1;

	private void bindData() {
		Context context = getActivity().getApplicationContext();
		// Because the instance is retained, data survives view recreation, so the views are filled
		// from data only on the first call.
		if (data == null) {
			data = new PrefixData(context, prefixId);
			if (prefixId < 0) {
				// New entries start enabled; existing ones keep their stored state.
				data.setEnabled(true);
			}
			nameText.setText(data.getName());
			numberText.setText(data.getPrefixNum());
			firstDisposeCheck.setChecked(data.getStartDisposeFlag());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		setHasOptionsMenu(true);
		View v = inflater.inflate(R.layout.frg_settings_prefix_edit, null);
		applyTransparentBackground(v);
		ButterKnife.inject(this, v);

		// listener is set only when getTargetFragment() is a PrefixUpdateListener; otherwise saving notifies no
		// one.
		if (getTargetFragment() != null && getTargetFragment() instanceof PrefixUpdateListener)
			listener = (PrefixUpdateListener) getTargetFragment();
		// Must run after ButterKnife.inject because it writes into the injected views.
		bindData();
		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem item;
		item = menu.add(getString(R.string.mnu_save));
		item.setIcon(Skin.getSkinDrawable(getActivity().getApplicationContext(), "IC_SAVE"));
		MenuItemCompat.setShowAsAction(menu.getItem(menu.size() - 1),
				2);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item is matched by its title string, since menu.add was given only a title.
		if (item.getTitle().equals(getString(R.string.mnu_save)))
			save();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, including data and prefixId, across configuration changes.
		setRetainInstance(true);
		setTitleRes(R.string.titlePrefixEdit);
	}

	private PrefixUpdateListener listener;

	private void save() {
		if (nameText.validate()) {
			data.setName(nameText.getText().toString());
			data.setPrefixNum(numberText.getText().toString());
			data.setStartDisposeFlag(firstDisposeCheck.isChecked());

			// The duplicate check runs on the edited values copied in just above.
			if (data.isDuplicate(getActivity()))
				Toast.makeText(getActivity().getApplicationContext(), getString(R.string.mesDataExsits), Toast.LENGTH_SHORT).show();
			else if (data.save(getActivity().getApplicationContext()) > 0) {
				hideKeyboardAndBack();
				// The listener is told only after a successful save, and after navigating back.
				if (listener != null)
					listener.onPrefixUpdated(data);
			} else
				Toast.makeText(getActivity().getApplicationContext(), getString(R.string.mesDataUpdateError), Toast.LENGTH_SHORT).show();
		}
	}
}
