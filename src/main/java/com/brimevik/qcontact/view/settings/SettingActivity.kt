/*
 * Hosts the settings screen: a fragment container whose screen navigateTo swaps, and two Compose
 * views that read SettingActivityViewModel and LicenseViewModel state through collectAsState. The
 * toolbar view shows the title and buttons held in the settings state. The overlay view paints the
 * root background, hosts the purchase dialog and shows license errors as toasts. User actions go
 * back into the two view models. A rewarded ad is loaded in onCreate, and when the user earns its
 * reward, onUserEarnedReward adds the amount to the view model's themeMode.
 */
package com.brimevik.qcontact.view.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.telecom.TelecomManager
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentTransaction
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.mikepenz.aboutlibraries.LibsBuilder
import com.brimevik.qcontact.LicenseViewModel
import com.brimevik.qcontact.R
import appbar.Toolbar
import com.brimevik.qcontact.view.account.AccountEditFragment
import com.brimevik.qcontact.view.group.edit.GroupEditListFragment
import com.brimevik.qcontact.view.settings.general.GeneralPreferenceFragment
import com.brimevik.qcontact.view.tab.TabEditFragment
import common.BaseActivity
import component.DialogData
import component.PurchaseDialog
import grouplist.GroupListFragment
import prefix.PrefixListFragment
import quickcall.QuickCallBlockListFragment
import replace.ReplaceListFragment
import theme.ContactAppTheme
import theme.LayoutTheme
import theme.LocalAppColors
import theme.layoutTheme
import theme.mode
import util.CallUtil
import util.SetStatusBarColor
import util.applyBackgroundImage

class SettingActivity : BaseActivity(), OnUserEarnedRewardListener {
    /**
     * Null until the load callback fills it, and set back to null once the ad is shown. onWatchAds
     * reads it to choose between the not-loading message and an empty string.
     */
    var rewardedAd: RewardedAd? = null
    val settingViewModel: SettingActivityViewModel by viewModels()
    val licenseViewModel: LicenseViewModel by viewModels()

    override fun showOssLicense() {
        LibsBuilder().withActivityTitle("OSS License").start(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity)

        // Recomposes whenever the settings state changes, so a title or button list set through
        // the view model shows here without further calls.
        val toolBarComposeView = findViewById<ComposeView>(R.id.tool_bar_view)!!
        toolBarComposeView.setContent {
            val state by settingViewModel.getState().collectAsState()
            ContactAppTheme(
                mode(
                    this@SettingActivity,
                    style = state.data.style.mode,
                    darkMode = isSystemInDarkTheme(),
                    color = state.data.style.color
                ),
                defaultDimension = state.data.style.dimension,
                defaultLayoutTheme = LayoutTheme(
                    layoutTheme(this@SettingActivity, style = state.data.style.mode, darkMode = isSystemInDarkTheme())
                )
            ) {
                // Runs on every recomposition of this content, so the status bar follows the
                // current theme's surface color.
                window.statusBarColor = LocalAppColors.current.surface.toArgb()
                SetStatusBarColor()
                Toolbar(
                    title = state.data.titleText,
                    actions = state.data.toolbarIconButtons,
                    menuButtons = state.data.toolbarMenuButtons
                )
            }
        }

        // Shows no layout of its own, only the dialog and toasts, but while composing it also sets
        // the root background.
        val toastComposeView = findViewById<ComposeView>(R.id.toast_compose_view)!!
        toastComposeView.setContent {
            // Remembered, so the dialog texts are read from resources once for this composition
            // and not on each recomposition.
            val dialogData = remember {
                mutableStateOf(
                    DialogData(
                        titleText = getString(R.string.title_invisible_ads),
                        contentText = getString(R.string.ads_not_showing_dialog_message),
                        confirmButtonText = getString(R.string.btn_buy_licence),
                        dismissButtonText = getString(R.string.btn_show_ads_licence),
                    )
                )
            }
            val state by settingViewModel.getState().collectAsState()
            val licenseState by licenseViewModel.state.collectAsState()
            val snackbarHostState = remember { SnackbarHostState() }
            ContactAppTheme(
                mode(
                    this@SettingActivity,
                    style = state.data.style.mode,
                    darkMode = isSystemInDarkTheme(),
                    color = state.data.style.color
                ),
                defaultDimension = state.data.style.dimension,
                defaultLayoutTheme = LayoutTheme(
                    layoutTheme(this@SettingActivity, style = state.data.style.mode, darkMode = isSystemInDarkTheme())
                )
            ) {
                // With a background image the root is left transparent so the image shows through
                if (state.data.style.backgroundImage != null) {
                    // These calls run as part of composition, so the background is applied again
                    // each time the style state recomposes this block.
                    findViewById<View>(R.id.root_layout)!!.setBackgroundColor(Color.TRANSPARENT)
                    applyBackgroundImage()
                } else {
                    findViewById<View>(R.id.root_layout)!!
                        .setBackgroundColor(LocalAppColors.current.background.toArgb())
                }
                // Shown or hidden by state.data.openPurchaseDialog. Each button reports to
                // settingViewModel, with a message on failure and with no argument on launch or
                // dismiss.
                PurchaseDialog(
                    state.data.openPurchaseDialog,
                    dialogData.value,
                    onPurchase = {
                        val purchaseListener = object : LicenseViewModel.PurchaseListener {
                            // Sends the billing error both to the license state, where the block
                            // below turns it into a toast, and to the settings view model.
                            override fun onPurchaseFailed(requestCode: Int, error: String) {
                                licenseViewModel.postErrorMessage(error)
                                settingViewModel.reportError(error)
                            }

                            // A launched purchase reports no error to the settings view model.
                            override fun onPurchaseLaunched() {
                                settingViewModel.reportError()
                            }
                        }
                        licenseViewModel.startPurchase(
                            listener = purchaseListener,
                            activity = this@SettingActivity
                        )
                    },
                    onWatchAds = {
                        settingViewModel.reportError(
                            when (rewardedAd) {
                                null -> getString(R.string.error_ads_not_loading)
                                else -> ""
                            }
                        )
                        rewardedAd?.show(this@SettingActivity, this@SettingActivity)
                    },
                    onDismiss = {
                        settingViewModel.reportError()
                    }
                )
            }

            // Runs the effect only while an error is set. Clearing it afterwards lets the same
            // message toast again if it is posted later.
            if (licenseState.error != null) {
                // Keyed on the error, so the toast runs once per distinct error rather than on
                // every recomposition.
                LaunchedEffect(licenseState.error) {
                    // Reads the error again inside the effect, so nothing is shown if it was
                    // cleared in the meantime.
                    licenseState.error?.let { error ->
                        Toast.makeText(this@SettingActivity, error, Toast.LENGTH_SHORT).show()
                        licenseViewModel.clearError()
                    }
                }
            }
        }

        // Despite its name this holds the fragment manager. An activity recreated from saved state
        // already has a fragment in the container, so the group list is added only on a fresh
        // start.
        val transaction = supportFragmentManager
        if (transaction.findFragmentById(R.id.main_container) == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.main_container, GroupListFragment.forView())
                .commit()
            // Checked inside the fresh-start branch, so a recreated activity does not push the
            // prefix list a second time.
            if (intent.hasExtra("start_prefix")) {
                navigateTo(R.string.general_label_prefix)
            }
        }

        // Loads one ad in every onCreate, including after recreation. It is used only if the load
        // completes before the user taps watch.
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(
            this,
            getString(R.string.admob_rewards_unit_id),
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    super.onAdLoaded(ad)
                    rewardedAd = ad
                    // Attached to each loaded ad, so showing it clears the field and a second tap
                    // reports the not-loading message.
                    rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdShowedFullScreenContent() {
                            // A rewarded ad can be shown only once, so it is dropped here.
                            rewardedAd = null
                        }
                    }
                }

                // On failure the field stays null.
                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                }
            }
        )
    }

    /**
     * Called by the ad shown from onWatchAds, because this activity is passed as the listener to
     * show.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        // Only positive rewards count, added to those earned before: themeMode 2 and amount 3
        // show and store 5.
        if (rewardItem.amount > 0) {
            // The toast and the stored value both use the same sum, computed from themeMode before
            // setThemeMode changes it.
            Toast.makeText(
                this@SettingActivity,
                getString(
                    R.string.not_ads_dialog_rewards_success,
                    settingViewModel.themeMode + rewardItem.amount
                ),
                Toast.LENGTH_SHORT
            ).show()
            settingViewModel.setThemeMode(settingViewModel.themeMode + rewardItem.amount)
        }
    }

    /**
     * Mirrors every title change into the settings state, which is where the Compose toolbar reads
     * its title from.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        settingViewModel.setTitle(title.toString())
    }

    /**
     * String resource IDs act as routing keys, and an ID that matches no branch does nothing. Each
     * fragment branch replaces main_container with a fade and adds a back-stack entry named after
     * the fragment class, so Back returns to the previous screen.
     */
    override fun navigateTo(resId: Int) {
        when (resId) {
            R.string.advanced_temporary_setting_title -> {
                supportFragmentManager.beginTransaction()
                    .addToBackStack(QuickCallBlockListFragment::class.java.simpleName)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.main_container, QuickCallBlockListFragment.forView())
                    .commit()
            }
            R.string.advanced_remove_ads_title -> {
                // Three outcomes: an existing license posts the already-purchased error, a ready
                // billing client moves the settings state to loading, and anything else posts the
                // not-configured error. The license errors reach the user through the toast effect
                // in onCreate.
                if (licenseViewModel.state.value.data.hasLicense) {
                    val error = getString(R.string.purchase_error_already)
                    licenseViewModel.postErrorMessage(error)
                } else if (licenseViewModel.isReady()) {
                    settingViewModel.setLoading()
                } else {
                    val error = getString(R.string.general_error_not_configured)
                    licenseViewModel.postErrorMessage(error)
                }
            }
            R.string.advanced_blocked_numbers_title -> {
                refreshBlockedNumbers()
            }
            R.string.advanced_open_play_store -> {
                // Setting the package restricts the intent to the Play Store app. Without that
                // app, startActivity throws ActivityNotFoundException, which is reported through
                // the view model instead of crashing.
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                        .setPackage("com.android.vending")
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    settingViewModel.postError("not found google play apps")
                }
            }
            // Both keys open the same list. The label key is also used by the start_prefix extra
            // in onCreate.
            R.string.general_label_prefix, R.string.key_prefix -> {
                supportFragmentManager.beginTransaction()
                    .addToBackStack(PrefixListFragment::class.java.simpleName)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.main_container, PrefixListFragment.forView())
                    .commit()
            }
            R.string.label_replace_table -> {
                supportFragmentManager.beginTransaction()
                    .addToBackStack(ReplaceListFragment::class.java.simpleName)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.main_container, ReplaceListFragment.forView())
                    .commit()
            }
            R.string.group_list_group_edit_title -> {
                supportFragmentManager.beginTransaction()
                    .addToBackStack(GroupEditListFragment::class.java.simpleName)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.main_container, GroupEditListFragment.forView())
                    .commit()
            }
            // Three keys lead to the general preferences. Unlike the other branches, this fragment
            // is built with create().
            R.string.general_preference_title, R.string.key_contact, R.string.key_theme -> {
                supportFragmentManager.beginTransaction()
                    .addToBackStack(GeneralPreferenceFragment::class.java.simpleName)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.main_container, GeneralPreferenceFragment.create())
                    .commit()
            }
            R.string.key_account -> {
                supportFragmentManager.beginTransaction()
                    .addToBackStack(AccountEditFragment::class.java.simpleName)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.main_container, AccountEditFragment.forView())
                    .commit()
            }
            // The more-settings title and the about key both open the open-source license list.
            R.string.setting_advanced_more_settings_title, R.string.key_about -> {
                showOssLicense()
            }
            R.string.general_tab_edit -> {
                supportFragmentManager.beginTransaction()
                    .addToBackStack(TabEditFragment::class.java.simpleName)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.main_container, TabEditFragment.newInstance())
                    .commit()
            }
        }
    }

    /**
     * Opens the system blocked-numbers screen through TelecomManager. CallUtil.launch returns an
     * error message or null. A message is posted to the view model's toast LiveData, and postValue
     * also works off the main thread.
     */
    override fun refreshBlockedNumbers() {
        val telecomManager = this.getSystemService(TELECOM_SERVICE) as TelecomManager
        val intent = telecomManager.createManageBlockedNumbersIntent()
        val error = CallUtil.launch(this, intent)
        if (error != null) {
            settingViewModel.getToastMessage().postValue(error)
        }
    }

    companion object {
        /**
         * Builds an explicit intent for this activity with ACTION_VIEW set. Starting it needs no
         * extras, and without start_prefix the group list opens.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, SettingActivity::class.java)
            intent.action = Intent.ACTION_VIEW
            return intent
        }
    }
}
