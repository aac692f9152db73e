package badge

import android.content.Context
import me.leolin.shortcutbadger.ShortcutBadger

/** The number on the app's launcher icon, where the launcher shows one (0 takes it away). */
object BadgeUpdater {
    fun update(context: Context, count: Int) {
        ShortcutBadger.applyCount(context, count)
    }
}
