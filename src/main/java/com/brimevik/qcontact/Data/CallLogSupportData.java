/*
 * Holds contact details matched to a call-log phone number: id, lookup key, dash-free number,
 * photo, name, type and starred flag. The constructor normalizes the number and picks a photo,
 * either the contact's bytes or the theme default, rounded when the theme style is 1.
 * loadMissingContacts compares numbers against an existing list using dash-stripped equality. It
 * batch-fetches only the unmatched numbers through ContactsUtility and appends them to that same
 * list. findByPhoneNumber then finds entries by the same comparison.
 */
package com.brimevik.qcontact.Data;

import android.content.Context;
import android.graphics.Bitmap;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Utility.ContactsUtility;
import com.brimevik.qcontact.Utility.ImageUtility;
import com.brimevik.qcontact.Utility.ScreenThemeUtility;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class CallLogSupportData {
    private long contactId;
    private String lookupKey;
    private String phoneNumber;
    private Bitmap phoneImage;
    private String displayName;
    private String phoneType;
    private boolean star = false;

    /**
     * A null number becomes a safe string before the dashes are removed; for example, "02-1234" is
     * stored as "021234".
     */
    public CallLogSupportData(Context context, long contactId, String lookupKey, String phoneNumber, byte[] phoneImage, String displayName, int star, String phoneType) {
        phoneNumber = StringUtility.toSafeString(phoneNumber);//預防空指標例外
        this.contactId = contactId;
        this.lookupKey = lookupKey;
        this.phoneNumber = phoneNumber.replace("-", "");
        if (phoneImage != null) {
            this.phoneImage = ImageUtility.toBitmap(context, phoneImage);
        } else {
            this.phoneImage = ScreenThemeUtility.getDefaultContactPhoto(context);
        }

        // Rounding is applied to either photo source, and only when the style value is 1.
        switch (ScreenThemeUtility.isContactCoverStyleRound(context)) {
            case 1:
                this.phoneImage = ImageUtility.toRoundedBitmap(this.phoneImage);
                break;
            default:
                break;
        }
        this.displayName = displayName;
        this.phoneType = phoneType;
        // Any positive star count sets true; 0 or a negative count leaves false.
        if (star > 0) {
            this.star = true;
        }
    }

    @Override
    public String toString() {
        return "CallLogSupportData(ContactId=" + getContactId() + ", lookupKey=" + getLookupKey() + ", PhoneNumber="
                + getPhoneNumber() + ", PhoneImage=" + getPhoneImage() + ", DisplayName=" + getDisplayName()
                + ", PhoneType=" + getPhoneType() + ", isStar=" + isStar() + ")";
    }

    /**
     * Linear scan with dashes stripped on both sides. The first match wins, and null is returned
     * when none is found.
     */
    public static CallLogSupportData findByPhoneNumber(List<CallLogSupportData> callLogSupportDataList, String phoneNumber) {
        for (CallLogSupportData callLogSupportData : callLogSupportDataList) {
            if (StringUtility.isEqual(
                    StringUtility.toSafeString(callLogSupportData.getPhoneNumber()).replace("-", ""),
                    StringUtility.toSafeString(phoneNumber).replace("-", ""))) {
                return callLogSupportData;
            }
        }
        return null;
    }

    public static List<CallLogSupportData> loadMissingContacts(Context context, List<CallLogSupportData> exsistCallLogSupportDataList,
                                                               List<String> allNumbers) {
        // A null list is replaced; otherwise the caller's list is itself appended to and returned.
        if (exsistCallLogSupportDataList == null) {
            exsistCallLogSupportDataList = new ArrayList<CallLogSupportData>();
        }

        // 找出不在電話簿裡的號碼，進行處理
        List<String> missContactNumbers = new ArrayList<String>();
        // Each number is checked against every existing entry. A number listed twice in allNumbers
        // and missing from the list is queued twice.
        for (String number : allNumbers) {
            boolean findSupportData = false;

            for (CallLogSupportData croData : exsistCallLogSupportDataList) {
                if (StringUtility.isEqual(StringUtility.toSafeString(croData.getPhoneNumber()).replace("-", ""),
                        StringUtility.toSafeString(number).replace("-",""))) {
                    findSupportData = true;
                    break;
                }
            }

            // 未找到支援資料，將號碼放入號碼列表中，準備進行批次查找
            if (!findSupportData) {
                missContactNumbers.add(StringUtility.toSafeString(number).replace("-",""));
            }
        }

        // The contacts query runs only when at least one number is unmatched.
        if (missContactNumbers.size() > 0) {
            List<CallLogSupportData> callLogSupportList = ContactsUtility.getContactsByPhoneNumbers(context, missContactNumbers);
            exsistCallLogSupportDataList.addAll(callLogSupportList);
        }
        return exsistCallLogSupportDataList;
    }

}
