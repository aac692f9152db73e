/*
 * Name parts paired with phonetic readings, all nullable, plus a separately stored isEmpty flag.
 */
package com.brimevik.qcontact.entity.contentProvider

interface PhoneticInterface {
    var familyName: String?
    var familyRuby: String?
    var givenName:String?
    var givenRuby:String?
    var middleName:String?
    var middleRuby:String?
    var isEmpty :Boolean
}
