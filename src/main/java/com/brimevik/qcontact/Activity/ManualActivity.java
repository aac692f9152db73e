/*
 * Shows the manual layout under the app theme and records in the default shared preferences that
 * the manual has been shown, which stops MainActivity from launching it again on later starts.
 */
package com.brimevik.qcontact.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.brimevik.qcontact.Base.Global;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;

public class ManualActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenThemeUtility.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_manual_1);

        // マニュアルを表示済みとして記録します。
        PreferenceManager
                .getDefaultSharedPreferences(this)
                .edit()
                // trueにして保存します。
                .putBoolean(Global.Manual.Main.getKey(), true)
                //コミットを実行します。
                .commit();
    }
}
