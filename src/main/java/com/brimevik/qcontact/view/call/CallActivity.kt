/*
 * Places a phone call for a number passed in as an intent extra, then closes itself, showing a
 * toast on each failure path. newIntent packs the number and onCreate unpacks it. startCall then
 * checks the call permission, buildCallIntent turns the number into an ACTION_CALL intent, and
 * CallUtil.launch fires it, returning a message to show if it has one.
 */
package com.brimevik.qcontact.view.call

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.brimevik.qcontact.R
import common.BaseActivity
import util.CallUtil
import util.PermissionUtil
import util.SimCardUtil

class CallActivity : BaseActivity() {
    companion object {
        const val EXTRA_NUM = "number"

        fun newIntent(context: Context, phoneNumber: String): Intent {
            return Intent(context, CallActivity::class.java).apply {
                putExtra(EXTRA_NUM, phoneNumber)
            }
        }
    }

    private fun buildCallIntent(callNumber: String): Intent? {
        // fromParts treats the number as the scheme-specific part and encodes it, so characters
        // such as # stay intact in the URI.
        val uri = Uri.fromParts("tel", callNumber, null)
        var intent: Intent? = null
        // An empty number yields null, which startCall reports with a toast before finishing.
        if (!TextUtils.isEmpty(callNumber)) {
            intent = Intent(Intent.ACTION_CALL, uri).apply {
                flags = (Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        return intent
    }

    private fun startCall(callNumber: String) {
        if (PermissionUtil.hasCallPermission(this)) {
            val intent = buildCallIntent(callNumber)
            if (intent != null) {
                if (PermissionUtil.hasCallPermission(this))
                    CallUtil.launch(this, intent)
                            ?.let {
                                Toast.makeText(applicationContext, it, Toast.LENGTH_LONG).show()
                            }
                else Toast.makeText(applicationContext, "Not Call Permission", Toast.LENGTH_LONG).show()
                // With a ready SIM, finishAffinity also closes the activities beneath this one in
                // the task that share its affinity; otherwise only this screen closes.
                if(SimCardUtil.isSimReady(this)) this.finishAffinity()
                else this.finish()
            } else {
                Toast.makeText(
                    this,
                    R.string.toast_empty_phone_number,
                    Toast.LENGTH_SHORT
                ).show()
                this.finish()
            }
        } else {
            Toast.makeText(this, R.string.toast_pls_permit_dialog, Toast.LENGTH_SHORT).show()
            this.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent != null && intent.hasExtra(EXTRA_NUM)) {
            // Precondition: the extra must be a non-null String, or the !! operators throw
            // NullPointerException.
            val phoneNumber = intent.extras!!.getString(EXTRA_NUM)!!
            startCall(phoneNumber)
        }else this.finish()
    }
}
