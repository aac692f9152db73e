/*
 * Builds one Sim for each call-capable phone account that Telecom reports. Nullable parts get
 * defaults: a generic call icon, or empty text. Every Sim field is therefore non-null.
 */
package telephony

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Icon
import android.telecom.TelecomManager
import com.brimevik.qcontact.entity.contentProvider.SimInterface

/** A phone account of the device, as Telecom gives it. */
data class Sim(
    override val icon: Icon,
    override val tint: Int,
    override val id: String,
    override val lineNumber: String,
    override val displayName: String,
    override val voiceNumber: String,
    override val shortDescription: String,
) : SimInterface

/** The device's SIMs, read through Telecom's call-capable phone accounts. */
class TelephonyRepository(private val context: Context) {

    /** Needs READ_PHONE_STATE. */
    @SuppressLint("MissingPermission")
    fun getSimList(): List<SimInterface> {
        // Without the Telecom service there are no accounts to list, so the result is empty.
        val telecom = context.getSystemService(TelecomManager::class.java) ?: return emptyList()
        // mapNotNull drops handles whose account can't be found, so three handles with one
        // unresolved give two Sims.
        return telecom.callCapablePhoneAccounts.mapNotNull { telecom.getPhoneAccount(it) }.map { account ->
            Sim(
                account.icon ?: Icon.createWithResource(context, android.R.drawable.sym_action_call),
                account.highlightColor,
                account.accountHandle.id,
                account.address?.schemeSpecificPart.orEmpty(),
                account.label?.toString().orEmpty(),
                account.subscriptionAddress?.schemeSpecificPart.orEmpty(),
                account.shortDescription?.toString().orEmpty(),
            )
        }
    }
}
