/*
 * A calling-app entry on a raw contact, holding a number and its normalized form, with companion
 * strings giving the app's package, call action, external call activity and connection service.
 */
package com.brimevik.qcontact.entity.contentProvider.contactItem

interface MeetInterface {
    var mime_type: String
    var rawContactId: Long
    var id: Long
    var type: Int
    var customLabel: String
    val number:String
    var normalizedNumber:String
    companion object {
        var MIME_TYPE = "GoogleDuo"
        var PACKAGE_NAME = "com.google.android.apps.tachyon"
        var CALL_ACTION = "com.google.android.apps.tachyon.action.CALL"
        var EXTERNAL_CALL_COMPONENT =
            "com.google.android.apps.tachyon/.ExternalCallActivity"
        var CONNECTION_SERVICE =
            "com.google.android.apps.tachyon.telecom.TachyonTelecomConnectionService"
    }
}
