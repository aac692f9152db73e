/*
 * Nickname entry that fills only the shared fields; it sets no MIME type and does not implement
 * ContactItemInterface.
 */
package com.brimevik.qcontact.Data.ContactCommonData;

public class NickNameData extends ContactItemBaseData {
    public NickNameData(long Id, String Value1, int Type, String CustomLabel) {
        id = Id;
        value1 = Value1;
        type = Type;
        customLabel = CustomLabel;
    }
}
