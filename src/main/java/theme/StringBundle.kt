package theme

import android.content.Context
import androidx.compose.runtime.staticCompositionLocalOf
import com.brimevik.qcontact.R

/** The words a contact list shows of its own: what stands in it while it is empty. */
class StringBundle(val empty: String)

/** Where the lists' words come from: the app's resources, in the context's language. */
object StringBundleSource {
    fun resolve(context: Context): StringBundle = StringBundle(context.getString(R.string.no_contact))
}

val LocalStringBundle = staticCompositionLocalOf { StringBundleSource }
