/*
 * Gives the older screens shared behaviour driven by saved preferences and in-app billing.
 * purchaseListener should be set before initBilling: the setup callback then reports whether
 * billing works, and on success it starts an inventory query whose result reaches the same
 * listener through inventoryListener. applyOrientation and applyCustomBackground each read their
 * preference only when called, so a screen must call them again to follow a changed setting.
 */
package com.brimevik.qcontact.Activity;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;

import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.inAppBillingLibv3.IabHelper;
import com.brimevik.inAppBillingLibv3.IabResult;
import com.brimevik.inAppBillingLibv3.Inventory;
import com.brimevik.qcontact.Base.Global;
import com.brimevik.qcontact.Data.Size;
import com.brimevik.qcontact.Listener.PurchaseListener;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.LayoutUtility;
import com.brimevik.qcontact.Utility.PreferenceUtility;

import java.io.File;
import java.util.Arrays;

/**
 * Base of the older generation's screens: the orientation and custom background chosen in the
 * settings, the screen size, and the in-app billing helper that reports to purchaseListener.
 */
public class QuickContactBaseActivity extends ActionBarActivity {

    /**
     * Null until initBilling runs, and the setup callback checks it before querying the inventory.
     */
    protected IabHelper iabHelper;
    protected PurchaseListener purchaseListener;

    /** Hands the queried inventory to purchaseListener. */
    protected IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // With no listener the result is dropped. A failed query is reported through
            // onBillingChecked(false), the same call a failed setup makes.
            if (purchaseListener == null) return;
            if (result.isFailure()) {
                purchaseListener.onBillingChecked(false);
            } else {
                purchaseListener.onInventoryReceived(inventory);
            }
        }
    };

    /** keyPrefOrientation: "0" follows the device, "1" portrait, "2" landscape. */
    public void applyOrientation() {
        // The stored text becomes the switch value, so "2" gives landscape and any number other
        // than 1 or 2 leaves the orientation to the device.
        switch (NumberUtility.toInt(PreferenceUtility.getPreference(this, getString(R.string.keyPrefOrientation), "0"))) {
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
        }
    }

    /**
     * The background image chosen in the settings (the file the layout settings' picker writes), when
     * keyPrefLayoutExtensionCustomBackgroundFlg is on.
     */
    public void applyCustomBackground() {
        if (!PreferenceUtility.getPreferenceBoolean(this, getString(R.string.keyPrefLayoutExtensionCustomBackgroundFlg), false)) {
            return;
        }
        // The image is read from the file named background in the app's external files folder. The
        // path is set on the shared LayoutUtility instance before loadBitmap reads it.
        LayoutUtility.getInstance().setPath(new File(getExternalFilesDir(null), "background").getAbsolutePath());
        Bitmap background = LayoutUtility.getInstance().loadBitmap(this);
        // When no bitmap comes back, the window keeps its theme background.
        if (background != null) {
            getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), background));
        }
    }

    /**
     * Width and height in pixels, taken from the resources' current display metrics.
     */
    public Size getScreenSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Size size = new Size();
        size.setWidth(metrics.widthPixels);
        size.setHeight(metrics.heightPixels);
        return size;
    }

    /** Sets up billing; purchaseListener hears whether it works, then gets the inventory. */
    protected void initBilling() {
        // Each call builds a fresh helper and starts its setup. The setup reports back through the
        // callback below rather than by returning a result.
        iabHelper = new IabHelper(this, null);
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (purchaseListener != null) {
                    purchaseListener.onBillingChecked(!result.isFailure());
                }
                if (!result.isFailure() && iabHelper != null) {
                    // The query starts only after a successful setup and while the helper is still
                    // set. It asks for Global.PRODUCT_IDS, and its result goes to
                    // inventoryListener.
                    iabHelper.queryInventoryAsync(true, Arrays.asList(Global.PRODUCT_IDS), inventoryListener);
                }
            }
        });
    }
}
