package com.brimevik.qcontact.view.main

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager

/** What the main screen hands on: the call-log watch, the screens it opens, the in-app update. */
interface MainPresenter {
    val appUpdateManager: AppUpdateManager

    /** Starts watching the call log (the screen holds the call-log permission). */
    fun start()

    fun onStop()

    fun navigateHelpView()

    fun navigateBillingView(type: MainBillingType)

    fun navigateNewSettingView()

    /** Asks the store for an update and, when one is offered, starts its download. */
    fun checkAppUpdate()

    /** The store's last answer about an update; null until it has answered. */
    fun updateInfo(): AppUpdateInfo?
}

/** Where the billing view is opened from. */
enum class MainBillingType {
    NORMAL
}
