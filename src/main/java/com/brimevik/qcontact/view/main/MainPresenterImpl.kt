/*
 * Carries out the main screen's presenter calls against the MainActivity it is given, reading and
 * writing its fields contentObserver, installStateListener, mainViewModel and settingLauncher.
 * start registers the activity's call-log observer. For updates, checkAppUpdate stores the store's
 * answer, registers an install listener on the activity and starts a flexible update; onStop later
 * unregisters that listener.
 */
package com.brimevik.qcontact.view.main

import android.content.Intent
import android.provider.CallLog
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.brimevik.qcontact.Activity.ManualActivity
import com.brimevik.qcontact.LicenseViewModel
import com.brimevik.qcontact.view.settings.SettingActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

class MainPresenterImpl(private val activity: MainActivity) : MainPresenter {
    /**
     * Built on first use, by checkAppUpdate or by onStop when a listener exists.
     */
    override val appUpdateManager: AppUpdateManager by lazy { AppUpdateManagerFactory.create(activity) }
    private var updateInfo: AppUpdateInfo? = null

    override fun start() {
        // true also delivers changes to URIs below the call log's to the observer; nothing here
        // unregisters it.
        activity.contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, activity.contentObserver)
    }

    override fun onStop() {
        // Only a listener set by checkAppUpdate is unregistered, and the activity's field keeps
        // its value.
        activity.installStateListener?.let { appUpdateManager.unregisterListener(it) }
    }

    /** The manual. */
    override fun navigateHelpView() {
        activity.startActivity(Intent(activity, ManualActivity::class.java))
    }

    /** The licence's purchase; a failure is said in a toast. */
    override fun navigateBillingView(type: MainBillingType) {
        // The view model comes from the activity's store, so the purchase uses the same instance
        // the activity does.
        ViewModelProvider(activity)[LicenseViewModel::class.java].startPurchase(object : LicenseViewModel.PurchaseListener {
            override fun onPurchaseLaunched() {}

            override fun onPurchaseFailed(responseCode: Int, message: String) {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            }
        }, activity)
    }

    override fun navigateNewSettingView() {
        activity.settingLauncher.launch(SettingActivity.createIntent(activity))
    }

    /** A flexible update: once it is downloaded, the screen offers to install it. */
    override fun checkAppUpdate() {
        // Every successful answer is stored, whether or not an update is offered, so updateInfo()
        // stays null until the first success.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            updateInfo = info
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                // The listener is stored on the activity before it is registered so that onStop
                // can remove it; when the download finishes, it asks mainViewModel to show the
                // update notice. Each check that finds an update adds a new listener and
                // overwrites the field.
                activity.installStateListener = InstallStateUpdatedListener { state ->
                    if (state.installStatus() == InstallStatus.DOWNLOADED) activity.mainViewModel.showUpdateNotify()
                }.also { appUpdateManager.registerListener(it) }
                // 90 is the request code passed with the update flow.
                appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, 90)
            }
        }.addOnFailureListener { Log.i("MainPresenter", "No update check: ${it.message}") }
    }

    override fun updateInfo(): AppUpdateInfo? = updateInfo
}
