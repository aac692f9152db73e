/*
 * Generic single-fragment host chosen by the "FragmentType" extra. It shows either a call log
 * detail for the "CallLogNumber" extra or the group mail screen, with home as the way back. An
 * intent without extras closes at once.
 */
package com.brimevik.qcontact.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.brimevik.qcontact.Base.Global;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;
import com.brimevik.qcontact.ui.Fragment.CallLogDetailFragment;
import com.brimevik.qcontact.ui.Fragment.GroupMailFragment;

public class CommonBlankActivity extends QuickContactBaseActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        ScreenThemeUtility.applyTheme(this);
        super.onCreate(savedInstanceState);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key reads as 0 through Bundle.getInt. It is then compared with the
            // Global.FragmentType values.
            final int fragmentType = extras.getInt("FragmentType");

            setContentView(R.layout.activity_blank);
            applyCustomBackground();

            // When a fragment is already restored, nothing new is added.
            if (getSupportFragmentManager().findFragmentById(R.id.rootLayout) == null) {
                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // A type that matches neither value adds and commits nothing, which leaves
                // rootLayout empty.
                if (fragmentType == Global.FragmentType.CallLogDetail.getValue()) {
                    transaction.add(R.id.rootLayout, CallLogDetailFragment.newInstance(extras.getString("CallLogNumber")));
                    transaction.commit();
                }
                else if (fragmentType == Global.FragmentType.GroupMail.getValue()) {
                    transaction.add(R.id.rootLayout, GroupMailFragment.newInstance());
                    transaction.commit();
                }
            }

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        else {
            // Without extras no layout is set before finishing.
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }
}
