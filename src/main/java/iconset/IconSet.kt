package iconset

import androidx.compose.material.icons.Icons

/** The icons the settings menu takes its entries' icons from. */
object IconSet {
    fun icons(): Icons.Filled = Icons.Filled
}
