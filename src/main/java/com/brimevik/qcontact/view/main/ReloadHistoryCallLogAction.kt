package com.brimevik.qcontact.view.main

/** Reloads the call log through the permission check; used by the call-log tabs. */
internal class ReloadHistoryCallLogAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        // Reloads only through the dispatcher's permission check, not directly.
        activity.reloadCallLogWithPermissionCheck()
    }
}
