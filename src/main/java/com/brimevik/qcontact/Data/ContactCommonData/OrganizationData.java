/*
 * Organization entry: value1 is the company, and six more private fields hold department, symbol,
 * phonetic name, office location, job description and phonetic location. getLabel resolves the
 * type through the platform organization labels. getDisplayValue stacks each non-empty field on
 * its own line. Neither constructor sets a MIME type. The createDefault placeholder carries only a
 * localized prompt in value1.
 */
package com.brimevik.qcontact.Data.ContactCommonData;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;

import com.brimevik.brimevikLibv4.Utility.StringUtility;
import com.brimevik.qcontact.Data.Skin;
import com.brimevik.qcontact.R;

public class OrganizationData extends ContactItemBaseData implements ContactItemInterface{

    public String getCompany() {
        return value1;
    }

    public String getDepartment() {
        return department;
    }

    /**
     * Set only by the full constructor, so a createDefault placeholder has all six fields null.
     */
    private String department;
    private String symbol;
    private String phoneticName;
    private String officeLocation;
    private String jobDescription;
    private String phoneticLocation;

    public OrganizationData(long Id, String Value1, int Type, String CustomLabel
            , String Department, String Symbol, String PhoneticName, String OfficeLocation, String JobDescription, String PhoneticLocation) {
        id = Id;
        value1 = Value1;
        type = Type;
        customLabel = CustomLabel;
        department = Department;
        symbol = Symbol;
        phoneticName = PhoneticName;
        officeLocation = OfficeLocation;
        jobDescription = JobDescription;
        phoneticLocation = PhoneticLocation;
        moreOverflow = true;
    }
    public OrganizationData() {
    }

    @Override
    public Drawable getIcon(Context context) {
        return Skin.getSkinDrawable(context, "IC_ORGANIZATION");
    }

    @Override
    public String getLabel(Context context) {
        return StringUtility.toSafeString(ContactsContract.CommonDataKinds.Organization.getTypeLabel(context.getResources(), getType(), getCustomLabel()));
    }

    public static ContactItemBaseData createDefault(Context context){
        OrganizationData what = new OrganizationData();
        what.setId(-1);
        what.setValue1(context.getString(R.string.DetailItemOrganization));
        return what;
    }

    @Override
    public String getDisplayValue(Context context) {
        // Lines follow field order: company, department, symbol, phonetic name, office location,
        // job description, phonetic location. Fields that StringUtility.isEmpty rejects are
        // skipped, and each kept line ends in a newline. For example, company "Acme" plus
        // department "Sales" gives "Acme\nSales\n". When every field is empty the result is an
        // empty string.
        StringBuilder detail = new StringBuilder();
        if (!StringUtility.isEmpty(value1)) {
            detail.append(value1 + "\n");
        }
        if (!StringUtility.isEmpty(department)) {
            detail.append(department + "\n");
        }
        if (!StringUtility.isEmpty(symbol)) {
            detail.append(symbol + "\n");
        }
        if (!StringUtility.isEmpty(phoneticName)) {
            detail.append(phoneticName + "\n");
        }
        if (!StringUtility.isEmpty(officeLocation)) {
            detail.append(officeLocation + "\n");
        }
        if (!StringUtility.isEmpty(jobDescription)) {
            detail.append(jobDescription + "\n");
        }
        if (!StringUtility.isEmpty(phoneticLocation)) {
            detail.append(phoneticLocation + "\n");
        }
        return detail.toString();
    }
}
