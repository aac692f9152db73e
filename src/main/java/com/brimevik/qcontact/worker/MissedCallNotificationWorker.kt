/*
 * Posts grouped missed-call notifications from a background job. doWork looks up the caller passed
 * in inputData. showMissedCallNotifications then reads the missed calls from the call log, posts
 * one group summary and either one notification per logged call or a single one for the given
 * caller, and updates the app badge. Each child notification carries dial and reply actions that
 * open ReplyActivity, while tapping any notification opens MainActivity. When reading the call log
 * throws SecurityException, one notice is posted in the summary's slot instead.
 */
package com.brimevik.qcontact.worker

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.content.res.ResourcesCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import avatar.AvatarShape
import badge.BadgeUpdater
import calllog.CallLogRepository
import calllog.CallLogRepositoryImpl
import com.brimevik.qcontact.MissedCallNotificationReceiver
import com.brimevik.qcontact.R
import com.brimevik.qcontact.view.callback.reply.ReplyActivity
import com.brimevik.qcontact.view.main.MainActivity
import contact.ContactRepository
import contact.ContactRepositoryImpl
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import image.AvatarRenderer
import java.util.UUID

class MissedCallNotificationWorker(
    context: Context,
    params: WorkerParameters
) : Worker(context, params) {

    /**
     * Both repositories are created at the start of doWork; reading either one before then throws.
     */
    lateinit var contactDataSource: ContactRepository
    lateinit var callLogDataSource: CallLogRepository

    override fun doWork(): Result {
        contactDataSource = ContactRepositoryImpl(
            applicationContext, applicationContext.contentResolver
        )
        callLogDataSource = CallLogRepositoryImpl(
            applicationContext.contentResolver
        )
        // The lookup and posting run inside runBlocking, so the worker thread does not return
        // success until all the notifications have been posted.
        runBlocking {
            withContext(this.coroutineContext) {
                // Without a number (a hidden caller) there is no contact to look up.
                val contact = inputData.getString("phoneNumber")?.let {
                    contactDataSource.findByPhoneNumber(it)
                }
                // If no contact is found, or the contact is empty, the raw number is shown as the
                // name with no picture; a found contact supplies its display name and thumbnail.
                showMissedCallNotifications(
                    inputData.getInt(MISSED_COUNT, 0),
                    if (contact == null || contact.empty)
                        inputData.getString("phoneNumber")
                    else
                        contact.contactData?.displayName,
                    inputData.getString("phoneNumber"),
                    if (contact == null || contact.empty)
                        null
                    else
                        contact.contactData?.thumbnail
                )
            }
        }

        return Result.success()
    }

    private fun createDismissIntent(): PendingIntent {
        return MissedCallNotificationReceiver.createClearPendingIntent(applicationContext)
    }

    /**
     * All pending intents here use request code 0, and extras are not part of Intent.filterEquals.
     * The per-notification type keeps each intent distinct; without it, getActivity would return
     * an earlier PendingIntent still carrying the first notification's number and id.
     */
    private fun createReplyIntent(phoneNumber: String, id: Int): PendingIntent {
        val intent = Intent(applicationContext, ReplyActivity::class.java).apply {
            putExtra("action", "message")
            putExtra("phoneNumber", phoneNumber)
            putExtra("notification_id", id)
            type = "message$id"
        }
        return PendingIntent.getActivity(
            applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Uses the same scheme as the reply intent with a "dial" type, so the dial and reply intents
     * for one notification also stay distinct.
     */
    private fun createDialIntent(phoneNumber: String, id: Int): PendingIntent {
        val intent = Intent(applicationContext, ReplyActivity::class.java).apply {
            putExtra("action", "dial")
            putExtra("phoneNumber", phoneNumber)
            putExtra("notification_id", id)
            type = "dial$id"
        }
        return PendingIntent.getActivity(
            applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * The request code and intent are the same on every call, so all notifications share this one
     * pending intent.
     */
    private fun createMainIntent(): PendingIntent {
        val intent = (MainActivity.newIntent(applicationContext).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
        return PendingIntent.getActivity(
            applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Draws a drawable resource into a bitmap sized to the platform's large-icon dimensions; the
     * !! means a missing drawable throws here.
     */
    private fun createLargeIcon(context: Context, @DrawableRes id: Int): Bitmap {
        val width = context.resources.getDimension(android.R.dimen.notification_large_icon_width)
        val height = context.resources.getDimension(android.R.dimen.notification_large_icon_height)
        val drawable =
            ResourcesCompat.getDrawable(context.resources, id, context.theme)!!
        val largeIcon =
            Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, width.toInt(), height.toInt())
        drawable.draw(Canvas(largeIcon))
        return largeIcon
    }

    private fun showMissedCallNotifications(
        count: Int,
        name: String?,
        phoneNumber: String?,
        thumbnail: Bitmap?
    ) {
        try {
            val calls = callLogDataSource.getMissedCalls()

            // The call log overrides the passed count when the two differ. With a count of 1 but
            // three logged calls, countVal becomes 3 and the shown time is the first logged call's
            // date; when they match, the current time is used.
            var timestamp = System.currentTimeMillis()
            var countVal = count
            if (countVal != calls.size && calls.isNotEmpty()) {
                countVal = calls.size
                timestamp = calls.first().date
            }

            // Uses the passed number first, then the first logged call's number, then a fixed
            // label.
            var address = phoneNumber ?: calls.firstOrNull()?.number ?: "unknown number"

            // This builder is never posted itself; its built form becomes the public (lock-screen)
            // version of both the summary and each child.
            val summaryBuilder = NotificationCompat.Builder(
                applicationContext, applicationContext.getString(R.string.channel_missed_id)
            ).apply {
                setSmallIcon(R.drawable.ic_notification)
                color = applicationContext.resources.getColor(R.color.accent, applicationContext.theme)
                setGroup("missed_call")
                setContentText(applicationContext.getString(R.string.notification_missed_call_msg, countVal))
                setContentIntent(createMainIntent())
                setDeleteIntent(createDismissIntent())
                setWhen(timestamp)
                setAutoCancel(true)
            }

            showSummaryNotification(summaryBuilder)

            // Compares against the original count. On a mismatch, every logged call gets its own
            // notification built from log data, with no thumbnail. On a match, a single
            // notification is posted using the looked-up name and thumbnail.
            if (calls.isNotEmpty()) {
                if (count != calls.size) {
                    calls.forEachIndexed { _, callLog ->
                        showCallNotification(
                            if (TextUtils.isEmpty(callLog.name)) callLog.number else callLog.name,
                            callLog.number,
                            callLog.date,
                            summaryBuilder,
                            null
                        )
                    }
                } else {
                    showCallNotification(
                        name ?: calls.first().name,
                        address,
                        timestamp,
                        summaryBuilder,
                        thumbnail
                    )
                }
            }

            // The badge shows the number of logged missed calls, not the passed count.
            BadgeUpdater.update(applicationContext, calls.size)
        } catch (e: SecurityException) {
            // CALL_LOG 권한이 없을 때 안전하게 처리
            val summaryBuilder = NotificationCompat.Builder(
                applicationContext, applicationContext.getString(R.string.channel_missed_silent_id)
            ).apply {
                setSmallIcon(R.drawable.ic_notification)
                color = applicationContext.resources.getColor(R.color.accent, applicationContext.theme)
                setGroup("missed_call")
                setContentText("not call log permission")
                setContentIntent(createMainIntent())
                setWhen(1)
                setAutoCancel(true)
            }
            // The notice itself, in the summary's place: a summary with no calls under it shows
            // nothing of its own.
            (applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .notify(1000, summaryBuilder.build())
        }
    }

    private fun showCallNotification(
        title: String?,
        phoneNumber: String?,
        timestamp: Long,
        summaryBuilder: NotificationCompat.Builder,
        thumbnail: Bitmap?
    ) {
        Log.d("Missing Call", title.toString())
        // A hash of a random UUID gives each call its own id, so new notifications are added to
        // the group rather than replacing one another. The same id travels in the dial and reply
        // intents.
        val notificationId = UUID.randomUUID().hashCode()
        val builder = NotificationCompat.Builder(
            applicationContext, applicationContext.getString(R.string.channel_missed_id)
        ).apply {
            color = applicationContext.resources.getColor(R.color.accent, applicationContext.theme)
            setSmallIcon(R.drawable.ic_notification)
            // AvatarRenderer may return null; the launcher icon is then drawn instead, just as
            // when no thumbnail is passed.
            if (thumbnail != null) {
                val circleAvatar = AvatarRenderer.createShapedBitmap(
                    applicationContext, thumbnail, AvatarShape.fromValue(1)
                ) ?: createLargeIcon(applicationContext, R.mipmap.launcher_baby)
                setLargeIcon(circleAvatar)
            } else setLargeIcon(createLargeIcon(applicationContext, R.mipmap.launcher_baby))

            // Private visibility combined with the summary-based public version means the lock
            // screen shows the count text instead of the caller.
            setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            setGroup("missed_call")
            setContentTitle(applicationContext.getString(R.string.notification_title))
            setContentText(title)
            setContentIntent(createMainIntent())
            setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            setWhen(timestamp)
            setPublicVersion(summaryBuilder.build())
            setAutoCancel(true)
            addPerson(Person.Builder().setUri(Uri.fromParts("tel", phoneNumber, null).toString()).build())
            // Dial and reply actions are added only when there is a number to act on.
            if (!phoneNumber.isNullOrEmpty()) {
                addAction(R.drawable.ic_action_call, applicationContext.getString(R.string.button_dial), createDialIntent(phoneNumber, notificationId))
                addAction(R.drawable.ic_action_reply, applicationContext.getString(R.string.button_reply), createReplyIntent(phoneNumber, notificationId))
            }
        }
        val manager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Children are posted under the "child_notify" tag, so their tag and id pairs cannot
        // collide with the untagged summary at id 1000.
        manager.notify(
            "child_notify",
            notificationId,
            builder.build()
        )
    }

    /**
     * Posts the group summary at the fixed id 1000, so each run replaces the previous summary
     * instead of stacking. The passed builder only supplies its public version.
     */
    private fun showSummaryNotification(builder: NotificationCompat.Builder) {
        val summaryNotification = NotificationCompat.Builder(
            applicationContext, applicationContext.getString(R.string.channel_missed_id)
        ).apply {
            setSmallIcon(R.drawable.ic_notification)
            color = applicationContext.resources.getColor(R.color.accent, applicationContext.theme)
            setGroup("missed_call")
            setContentIntent(createMainIntent())
            setDeleteIntent(createDismissIntent())
            setPublicVersion(builder.build())
            setGroupSummary(true)
        }.build()
        val manager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(
            1000,
            summaryNotification
        )
    }

    companion object {
        /**
         * inputData key for the missed-call count; the phone number uses the literal key
         * "phoneNumber".
         */
        private const val MISSED_COUNT = "missed_count"
    }
}
