package theme

import android.content.Context
import androidx.compose.runtime.staticCompositionLocalOf
import com.brimevik.qcontact.R

/** The words a list shows of its own: what stands in a contact list, or a call log, while it is empty. */
class StringBundle(val empty: String, val noCalls: String)

/** Where the lists' words come from: the app's resources, in the context's language. */
object StringBundleSource {
    fun resolve(context: Context): StringBundle = StringBundle(context.getString(R.string.no_contact), context.getString(R.string.no_calls))
}

val LocalStringBundle = staticCompositionLocalOf { StringBundleSource }
