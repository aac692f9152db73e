package com.brimevik.qcontact.view.main

/** Reloads the call log through the permission check; used by the outgoing tab. */
internal class ReloadOutgoingCallLogAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        // Uses the permission-checked path rather than calling the reload itself.
        activity.reloadCallLogWithPermissionCheck()
    }
}
