/*
 * Name-only organization view, separate from the richer contactItem.OrganizationInterface.
 */
package com.brimevik.qcontact.entity.contentProvider

interface OrganizationInterface {
    val name: String
}
