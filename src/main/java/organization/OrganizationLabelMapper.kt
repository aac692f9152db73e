package organization

import android.content.Context
import com.brimevik.qcontact.entity.contentProvider.contactItem.OrganizationInterface

/** How a contact's organization reads in a list. */
object OrganizationLabelMapper {
    fun map(organization: OrganizationInterface) = OrganizationLabel(organization)
}

class OrganizationLabel(private val organization: OrganizationInterface) {
    /** Company, title and department, those that are set, in that order. */
    fun label(context: Context): String =
        listOf(organization.company, organization.title, organization.department).filter { it.isNotEmpty() }.joinToString(" ")
}
