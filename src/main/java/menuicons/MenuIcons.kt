/*
 * Each mapper object wraps one Material filled icon in a Painter. It takes the icon from the
 * Icons.Filled instance it is given.
 */
package menuicons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.Dialpad
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Message
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.SimCard
import androidx.compose.material.icons.filled.Tag
import graphics.Painter

// Each settings menu entry's icon, from the icon set.

object SimMapper { fun icon(icons: Icons.Filled) = Painter(icons.SimCard) }
/**
 * Has the same name as model.PrefixMapper, so a file using both needs an import alias or a
 * qualified name.
 */
object PrefixMapper { fun icon(icons: Icons.Filled) = Painter(icons.Tag) }
/**
 * Each of these takes only the icon set and reads a single icon from it.
 */
object AccountMapper { fun icon(icons: Icons.Filled) = Painter(icons.AccountCircle) }
object ContactMapper { fun icon(icons: Icons.Filled) = Painter(icons.Person) }
object DialerMapper { fun icon(icons: Icons.Filled) = Painter(icons.Dialpad) }
object MessageMapper { fun icon(icons: Icons.Filled) = Painter(icons.Message) }
object BackupMapper { fun icon(icons: Icons.Filled) = Painter(icons.Backup) }
object ThemeMapper { fun icon(icons: Icons.Filled) = Painter(icons.Palette) }
/**
 * Returns a new Painter on each call.
 */
object AboutMapper { fun icon(icons: Icons.Filled) = Painter(icons.Info) }
