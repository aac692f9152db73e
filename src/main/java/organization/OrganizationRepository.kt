/*
 * Queries the contacts provider's organization data rows, limited to the given accounts when any
 * are named, and gathers the non-blank company names. Each name appears once, sorted, wrapped in
 * an OrganizationRow.
 */
package organization

import android.content.ContentResolver
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import com.brimevik.qcontact.entity.contentProvider.OrganizationInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The companies the contacts work for, from the contacts provider. */
class OrganizationRepository(private val contentResolver: ContentResolver) {
    private data class OrganizationRow(override val name: String) : OrganizationInterface

    /** Each company of the given accounts' contacts (all accounts when empty) once, by name. */
    suspend fun getOrganizations(accountNames: List<String>): List<OrganizationInterface> = withContext(Dispatchers.IO) {
        val selection = StringBuilder("${Data.MIMETYPE} = ?")
        val args = mutableListOf(Organization.CONTENT_ITEM_TYPE)
        if (accountNames.isNotEmpty()) {
            // One "?" per account name, so two names give "IN (?, ?)"; the names follow the MIME
            // type in args, in matching order.
            selection.append(" AND ${RawContacts.ACCOUNT_NAME} IN (${accountNames.joinToString { "?" }})")
            args += accountNames
        }
        // The sorted set drops duplicate names; a null cursor leaves it empty.
        val names = sortedSetOf<String>()
        contentResolver.query(Data.CONTENT_URI, arrayOf(Organization.COMPANY), selection.toString(), args.toTypedArray(), null)?.use { c ->
            while (c.moveToNext()) c.getString(0)?.takeIf { it.isNotBlank() }?.let { names += it }
        }
        names.map { OrganizationRow(it) }
    }
}
