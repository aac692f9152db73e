/*
 * Read-only line description: an icon with tint, an id, line and voice numbers, and display texts.
 */
package com.brimevik.qcontact.entity.contentProvider

import android.graphics.drawable.Icon

interface SimInterface {
    val icon:Icon
    val tint:Int
    val id:String
    val lineNumber:String
    val displayName:String
    val voiceNumber:String
    val shortDescription:String
}
