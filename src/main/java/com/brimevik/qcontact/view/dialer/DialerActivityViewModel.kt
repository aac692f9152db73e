/*
 * Empty view model with no state or behaviour.
 */
package com.brimevik.qcontact.view.dialer

import androidx.lifecycle.ViewModel

class DialerActivityViewModel: ViewModel() {

}
