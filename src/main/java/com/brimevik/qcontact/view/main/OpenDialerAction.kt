/*
 * Click handler for the floating call button; each call builds a new intent from
 * DialerActivity.newIntent and starts it.
 */
package com.brimevik.qcontact.view.main

import com.brimevik.qcontact.view.dialer.DialerActivity

/** Opens the dialer activity. */
internal class OpenDialerAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        activity.startActivity(DialerActivity.newIntent(activity))
    }
}
