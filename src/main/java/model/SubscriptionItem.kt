package model

import android.content.Context
import android.graphics.drawable.Drawable
import com.brimevik.qcontact.entity.contentProvider.SimInterface

/** A SIM (phone account) that calls can be made and logged with. */
data class SubscriptionItem(
    val id: String,
    val displayName: String,
    val number: String,
    val tint: Int,
    val icon: Drawable?,
)

object SimMapper {
    fun map(sim: SimInterface, context: Context): SubscriptionItem =
        SubscriptionItem(sim.id, sim.displayName, sim.lineNumber, sim.tint, sim.icon.loadDrawable(context))
}
