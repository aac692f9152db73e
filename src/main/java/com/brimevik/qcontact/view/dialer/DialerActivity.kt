/*
 * Hosts the Compose dialer screen. It takes an optional phone number from a tel: intent and passes
 * it to the dialer view model through its factory. While the license state reports no license, it
 * shows an adaptive banner ad below the screen and forwards the activity's pause, resume and
 * destroy to that ad. Each time the window gains focus, and the paste preference is on, it hands
 * the clipboard text to the dialer view model.
 */
package com.brimevik.qcontact.view.dialer

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.brimevik.qcontact.LicenseViewModel
import com.brimevik.qcontact.R
import com.brimevik.qcontact.view.dialer.ui.DialerScreen
import common.BaseActivity
import com.google.i18n.phonenumbers.PhoneNumberUtil
import javax.inject.Inject
import repository.PreferenceRepository
import util.SimCardUtil
import util.ThemeUtil
import viewmodel.DialerViewModel

class DialerActivity : BaseActivity() {
    companion object {
        /**
         * The intent carries no data URI, so an activity started from it has an empty phone
         * number.
         */
        fun createIntent(context: Context) : Intent {
            return Intent(context, DialerActivity::class.java).apply {
                putExtra("param_start", true)
                action = Intent.ACTION_VIEW
            }
        }
    }

    /**
     * Stays null until the ad view's factory runs, which only happens without a license; the
     * lifecycle methods below therefore use safe calls.
     */
    var adView: AdView? = null

    /**
     * Returns the first clip item's text, or an empty string when there is no clipboard service,
     * no clip or no text in the item.
     */
    private fun readClipboardText(context: Context): String {
        var clipboardText = ""
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clipData = clipboard?.primaryClip
        if (null != clipData) {
            clipboardText = clipData.getItemAt(0)?.text?.toString() ?: ""
        }
        return clipboardText
    }

    private val dialerActivityViewModel by viewModels<DialerActivityViewModel>()
    private val licenseViewModel by viewModels<LicenseViewModel>()
    /**
     * The factory reads phoneNumber and viewModelFactory on first access, so that access must come
     * after injection and after onCreate sets the number; the first use is inside setContent,
     * after both.
     */
    val dialerViewModel by viewModels<DialerViewModel> {
        DialerViewModel.provideFactory(this, viewModelFactory, phoneNumber)
    }
    @Inject
    lateinit var viewModelFactory: DialerViewModel.Factory
    var phoneNumber: String = ""
        private set

    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // On an OK result (a contact edited, or the contacts permission given), the dialer's
            // contacts are loaded again and the OK result is passed on to this activity's caller.
            dialerViewModel.loadContacts(SimCardUtil.getPhoneNumber(this))
            setResult(RESULT_OK)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtil.applyTheme(this)
        super.onCreate(savedInstanceState)
        // Only a tel: URI yields a number, e.g. "tel:+1 (555) 123-4567" keeps the diallable
        // characters "+15551234567"; any other scheme or a missing URI gives "".
        phoneNumber = if ("tel".equals(intent.data?.scheme)) {
            PhoneNumberUtil.normalizeDiallableCharsOnly(intent.data!!.schemeSpecificPart)
        } else ""

        setContent {
            val licenseState = licenseViewModel.state.collectAsState()
            Column {
                DialerScreen(Modifier.weight(1F), dialerViewModel, dateUpdateResultLauncher = resultLauncher)
                // Banner ad is only shown without a license
                if (!licenseState.value.data.hasLicense) {
                    AndroidView(factory = { context ->
                        adView = AdView(context)
                        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                            context,
                            (Resources.getSystem().displayMetrics.widthPixels / Resources.getSystem().displayMetrics.density).toInt()
                        )
                        adView?.setAdSize(adSize)
                        adView?.adUnitId = getString(R.string.banner_ad_unit_id)
                        adView?.loadAd(AdRequest.Builder().build())
                        adView!!
                    }, modifier = Modifier
                        .fillMaxWidth()
                        .height(61.dp))
                }
            }
            // Runs once each time a load of the state ends without a reward.
            LaunchedEffect(licenseState.value.isLoading, licenseState.value.data.reward) {
                if (!licenseState.value.isLoading && !licenseState.value.data.reward) {
                    licenseViewModel.resetState()
                }
            }
        }
    }

    /** Called when leaving the activity  */
    override fun onPause() {
        super.onPause()
        adView?.pause()
    }

    /** Called when returning to the activity  */
    override fun onResume() {
        super.onResume()
        adView?.resume()
    }

    /** Called before the activity is destroyed  */
    override fun onDestroy() {
        super.onDestroy()
        adView?.destroy()
    }

    public override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The clipboard is read again on each focus gain, since Android 10 and later only let the
        // app in focus read it.
        if (hasFocus && PreferenceRepository(this).isClipboardPasteEnabled()) {
            dialerViewModel.setClipboardText(readClipboardText(this))
        }
    }

}
