package model

import android.content.Context
import android.provider.CallLog
import com.brimevik.qcontact.R
import com.brimevik.qcontact.entity.contentProvider.CallLogInterface
import java.time.LocalDate
import util.formatNumber
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * One call as the lists show it; type and new keep the call log's codes (type 3 is a missed call).
 * The lists fill in the contact it belongs to, the SIM it came through and the name they show.
 */
data class CallLogData(
    val id: Long,
    val number: String,
    val name: String,
    val date: Long,
    val type: Int,
    var new: Int,
    val numberLabel: String = "",
    val componentName: String = "",
    val phoneAccountId: String = "",
    val numberPresentationType: Int = CallLog.Calls.PRESENTATION_ALLOWED,
) {
    /** The next calls of the same number, type and SIM, shown merged into this one. */
    val groupedItems: MutableList<CallLogData> = mutableListOf()
    var contactData: ContactData? = null
    var subscription: SubscriptionItem? = null
        private set
    var displayName: String = ""
        private set
    var isExpanded: Boolean = false
    /** Chosen in a list, to be deleted with the others chosen. */
    var isSelected: Boolean = false

    /** The number is known and may be called back. */
    val isCallable: Boolean get() = number.isNotEmpty() && numberPresentationType == CallLog.Calls.PRESENTATION_ALLOWED

    /** The SIM of the list's [subscriptions] this call came through, when there is one. */
    fun applySubscription(subscriptions: List<SubscriptionItem>) {
        subscription = subscriptions.firstOrNull { it.id == phoneAccountId }
    }

    /** The name the list shows: its contact's, else the logged name, else the number (without its prefix), else "unknown". */
    fun createDisplayName(context: Context, prefixes: List<Prefix>): String = when {
        contactData != null -> contactData!!.name
        name.isNotEmpty() -> name
        number.isNotEmpty() && numberPresentationType == CallLog.Calls.PRESENTATION_ALLOWED -> formatNumber(prefixes, number)
        else -> context.getString(R.string.sysUnknownNumber)
    }

    fun updateDisplayName(name: String) {
        displayName = name
    }

    fun setNewFlag(flag: Int) {
        new = flag
    }

    companion object {
        /** A day's header: "Today", "Yesterday" or its date. */
        fun getLocalDateForDivider(context: Context, localDate: LocalDate): String = when (localDate) {
            LocalDate.now() -> context.getString(R.string.divider_today)
            LocalDate.now().minusDays(1) -> context.getString(R.string.divider_yesterday)
            else -> localDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
        }
    }
}

object CallLogMapper {
    fun map(row: CallLogInterface): CallLogData = CallLogData(row.id, row.number, row.name, row.date, row.type, row.new,
        row.numberLabel, row.componentName, row.phoneAccountId, row.numberPresentationType)
}
