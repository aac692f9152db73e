/*
 * Shows a transparent, titleless screen, clears the notification that opened it, then runs either
 * a dial or a message action through a ReplyPresenterImpl built on this activity. The intent
 * carries three extras: "notification_id", "phoneNumber" and "action". The phone number is stored
 * in the shared ReplyActivityViewModel before either action runs. Dialing is held back until the
 * view model's prefix-exclude LiveData first emits.
 */
package com.brimevik.qcontact.view.callback.reply

import android.app.NotificationManager
import android.graphics.Color
import android.os.Bundle
import android.service.notification.StatusBarNotification
import android.text.TextUtils
import android.view.Window
import android.view.WindowManager
import androidx.activity.viewModels
import com.brimevik.qcontact.R
import common.BaseActivity
import util.CallLogCleaner

class ReplyActivity : BaseActivity() {

    val viewModel: ReplyActivityViewModel by viewModels()

    /**
     * Passing 0, 0 turns off the exit animation, so the transparent screen closes without a
     * visible transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }
    lateinit var presenter: ReplyPresenter

    /**
     * onCreate
     * called, when activity starts
     * @param savedInstanceState Bundle?
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.setBackgroundDrawableResource(R.drawable.transparent_background)
        // Window features must be requested before any content is added, so this call has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reply_layout)
        presenter = ReplyPresenterImpl(activity = this)
        // Integer.MIN_VALUE marks a missing id, and cancelNotification then does nothing.
        cancelNotification(intent.getIntExtra("notification_id", Integer.MIN_VALUE))
        // A missing extra becomes an empty string, so the lateinit field is always set here.
        viewModel.phoneNumber = intent.getStringExtra("phoneNumber").orEmpty()
        if (intent.getStringExtra("action") == "dial") {
            // Dialing waits for the prefix-exclude list to arrive, and dials once.
            viewModel.prefixes.observe(this) {
                viewModel.prefixes.removeObservers(this)
                presenter.dial()
            }
        } else if (intent.getStringExtra("action") == "message")
            presenter.sendMessage()
    }

    fun cancelNotification(notifyId: Int) {
        // Any real id is greater than the MIN_VALUE marker, so only an absent id skips this block.
        if (notifyId > Integer.MIN_VALUE) {
            //将通知移除
            val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val notifications = manager.activeNotifications

            // Collects every active notification tagged "child_notify", including the one being
            // answered.
            val notes = ArrayList<StatusBarNotification?>()
            for (notification in notifications) {
                if (TextUtils.equals(
                        notification.tag,
                        "child_notify"
                    )
                ) {
                    notes.add(notification)
                }
            }

            // when only one notification
            if (notes.size <= 1) {
                CallLogCleaner.removeCallBack(this)
            } else
                manager.cancel("child_notify", notifyId)
        }
    }

    companion object
}
