package com.brimevik.qcontact.view.main

/** Reloads the call log through the permission check; used by the incoming tab. */
internal class ReloadIncomingCallLogAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        // Goes through the permission check instead of reloading directly.
        activity.reloadCallLogWithPermissionCheck()
    }
}
