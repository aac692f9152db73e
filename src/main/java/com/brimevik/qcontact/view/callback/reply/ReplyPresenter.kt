package com.brimevik.qcontact.view.callback.reply

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.brimevik.qcontact.view.call.CallActivity
import kotlinx.coroutines.launch

/** What the missed-call notification's actions do. */
interface ReplyPresenter {
    fun dial()
    fun sendMessage()
}

class ReplyPresenterImpl(private val activity: ReplyActivity) : ReplyPresenter {

    /**
     * Calls back through CallActivity: with the default prefix, unless the number is one of the
     * exclusions.
     */
    override fun dial() {
        val number = activity.viewModel.phoneNumber
        activity.lifecycleScope.launch {
            val excluded = activity.viewModel.prefixes.value.orEmpty().any { it.matches(number) }
            val prefix = if (excluded) null else activity.viewModel.findPrefix()
            activity.startActivity(CallActivity.newIntent(activity, prefix?.applyTo(number) ?: number))
            activity.finish()
        }
    }

    /** Opens the messaging app on the number. */
    override fun sendMessage() {
        activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", activity.viewModel.phoneNumber, null)))
        activity.finish()
    }
}
