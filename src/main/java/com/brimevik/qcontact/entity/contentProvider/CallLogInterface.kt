/*
 * Read-only description of one call log entry, combining call details with the cached caller name,
 * number label and the phone account used.
 */
package com.brimevik.qcontact.entity.contentProvider

interface CallLogInterface {
    val date: Long
    val number: String
    val duration: Long
    val type: Int
    val new: Int
    val numberLabel: String
    val features: Int
    val numberType: Int
    val dataUsage: Long
    val componentName:String
    val phoneAccountId:String
    val numberPresentationType:Int
    val name:String
    val id:Long
}
