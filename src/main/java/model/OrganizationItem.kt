package model

import com.brimevik.qcontact.entity.contentProvider.OrganizationInterface

/** A company as the organization list shows it. */
data class OrganizationItem(val name: String)

fun OrganizationInterface.toOrganizationItem() = OrganizationItem(name)
