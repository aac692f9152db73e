/*
 * Builds a PreferenceListAdapter over a category header and a switch row, and inflates each
 * through getView. It checks the header text, the row title and the switch's initial unchecked
 * state. It then checks that checking the switch writes true under the row's key in the default
 * shared preferences.
 */
package com.brimevik.qcontact.Preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brimevik.qcontact.Preference.Adapter.PreferenceListAdapter;
import com.brimevik.qcontact.Preference.Data.PreferenceBaseItem;
import com.brimevik.qcontact.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PreferenceListAdapterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingRowsShowTheirTextsAndTheSwitchStoresTheSetting() {
        // The one-argument item is a header; the five-argument item's first string id serves as
        // the preference key, as the last assertion reads it.
        PreferenceListAdapter adapter = new PreferenceListAdapter(app, Arrays.asList(
                new PreferenceBaseItem(R.string.category1),
                new PreferenceBaseItem(R.string.keyPrefCallConfirmation, R.string.keyPrefCallConfirmationTitle,
                        R.string.keyPrefCallConfirmationSummary, 0, null)));

        // Each getView gets a fresh FrameLayout parent and no convertView, so every row is
        // inflated anew.
        View header = adapter.getView(0, null, new FrameLayout(app));
        assertEquals(app.getString(R.string.category1), ((TextView) header.findViewById(R.id.ListItemPreferenceHeaderText)).getText().toString());

        View row = adapter.getView(1, null, new FrameLayout(app));
        assertEquals(app.getString(R.string.keyPrefCallConfirmationTitle), ((TextView) row.findViewById(R.id.ListItemPreferenceTitleText)).getText().toString());
        CompoundButton toggle = row.findViewById(R.id.ListItemPreferenceSwitch);
        // Unchecked at first, because nothing has stored the key yet in this fresh application.
        assertFalse(toggle.isChecked());
        toggle.setChecked(true);
        // Checking the switch alone stores the value, with no separate save call.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(app.getString(R.string.keyPrefCallConfirmation), false));
    }
}
