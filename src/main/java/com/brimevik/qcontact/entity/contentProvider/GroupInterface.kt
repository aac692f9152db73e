/*
 * Mutable record of one contact group: row id, title, owning account, source id, member count and
 * an enable flag.
 */
package com.brimevik.qcontact.entity.contentProvider

interface GroupInterface {
    var rowId: Long
    var title: String
    var accountName: String
    var accountType: String
    var dataSet: String
    var sourceId: String
    var summaryCount: Int
    var enable:Boolean
}
