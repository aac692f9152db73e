/*
 * Builds the display settings for one widget button: a normal and a pressed colour, a background
 * drawable and an icon drawable, all chosen from a button type, a layout variant and a colour
 * choice. The nested DetailType enum maps three-character codes to button types. The constructor
 * resolves its code string through DetailType.fromCode and then fills the fields in two passes:
 * first colours, then drawables. buildItems goes the other way, from one type to every button of
 * that type's group, and calls the constructor once per button.
 */
package com.brimevik.qcontact.Data;

import android.graphics.Color;

import com.brimevik.qcontact.R;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.Getter;

@Data
public class WidgetItem {
    /**
     * Colour for the button at rest, as a packed ARGB int from Color.argb; 0 means fully
     * transparent.
     */
    @Getter
    private int NormalColor;
    /**
     * Colour for the pressed button; for every colour choice it keeps the RGB of NormalColor but
     * has a higher alpha.
     */
    @Getter
    private int PushColor;
    /**
     * Drawable resource id of the icon; stays 0 when neither the layout variant nor the type
     * matches a branch below.
     */
    @Getter
    private int IconId;
    /**
     * Drawable resource id of the button background; layout variant 2 sets it to -1 rather than to
     * a resource.
     */
    @Getter
    private int BackGroundButtonId;

    /**
     * Resolved type of this button; null when the code given to the constructor is not one of the
     * enum's codes.
     */
    @Getter
    private DetailType mType;

    /**
     * detail selects the layout variant (0 to 3), id is a DetailType code such as "101", and
     * ColorReference selects the colour pair (0 to 6). The order of the steps matters: the colour
     * switch writes IconId and BackGroundButtonId as well, so the detail branches must run after
     * it to overwrite them.
     */
    public WidgetItem(int detail, String id, int ColorReference) {
        // A null id throws NullPointerException inside fromCode; an unknown id leaves mType null,
        // so no icon branch below matches.
        mType = DetailType.fromCode(id);

        IconId = -1;

        // Each case sets all four fields, so nothing from an earlier step carries over into the
        // detail branches.
        switch (ColorReference) {
            // Colour choice 0 and the default case set the same values: a transparent normal
            // colour and a grey pressed colour at alpha 100.
            case 0:
                NormalColor = 0;
                PushColor = Color.argb(100, 150, 150, 150);
                IconId = 0;
                BackGroundButtonId = 0;
                break;
            case 1:
                // This is the only case whose pressed alpha is 200; cases 2 to 6 raise alpha from
                // 100 to 150 and keep the same RGB.
                NormalColor = Color.argb(100, 0, 0, 0);
                PushColor = Color.argb(200, 0, 0, 0);
                IconId = 0;
                BackGroundButtonId = 0;
                break;
            case 2:
                NormalColor = Color.argb(100, 4, 164, 8);
                PushColor = Color.argb(150, 4, 164, 8);
                IconId = 0;
                BackGroundButtonId = 0;
                break;
            case 3:
                NormalColor = Color.argb(100, 60, 95, 250);
                PushColor = Color.argb(150, 60, 95, 250);
                IconId = 0;
                BackGroundButtonId = 0;
                break;
            case 4:
                NormalColor = Color.argb(100, 226, 70, 10);
                PushColor = Color.argb(150, 226, 70, 10);
                IconId = 0;
                BackGroundButtonId = 0;
                break;
            case 5:
                NormalColor = Color.argb(100, 253, 118, 223);
                PushColor = Color.argb(150, 253, 118, 223);
                IconId = 0;
                BackGroundButtonId = 0;
                break;
            case 6:
                NormalColor = Color.argb(100, 240, 10, 50);
                PushColor = Color.argb(150, 240, 10, 50);
                IconId = 0;
                BackGroundButtonId = 0;
                break;
            // Any ColorReference outside 0 to 6, including negative values, falls back to the
            // values of case 0.
            default:
                NormalColor = 0;
                PushColor = Color.argb(100, 150, 150, 150);
                IconId = 0;
                BackGroundButtonId = 0;
                break;
        }

        // Variants 0 and 2 use the icons ending in _1, and variants 1 and 3 use those ending in
        // _0. Any other detail value keeps the zeros set by the switch. The checks are separate
        // ifs rather than else-ifs, but mType equals at most one constant, so at most one icon is
        // set.
        if(detail == 0){
            setBackGroundButtonId(R.drawable.wdt_detail_0);
            if(DetailType.Call.equals(mType))  setIconId(R.drawable.wic_000_1);
            if(DetailType.Call_Mobile.equals(mType)) setIconId(R.drawable.wic_001_1);
            if(DetailType.Call_Office.equals(mType)) setIconId(R.drawable.wic_002_1);
            if(DetailType.Call_Home.equals(mType)) setIconId(R.drawable.wic_003_1);
            if(DetailType.SMS.equals(mType)) setIconId(R.drawable.wic_100_1);
            if(DetailType.SMS_Mobile.equals(mType)) setIconId(R.drawable.wic_101_1);
            if(DetailType.SMS_Office.equals(mType)) setIconId(R.drawable.wic_102_1);
            if(DetailType.SMS_Home.equals(mType)) setIconId(R.drawable.wic_103_1);
            if(DetailType.Email.equals(mType)) setIconId(R.drawable.wic_200_1);
            if(DetailType.Email_Mobile.equals(mType)) setIconId(R.drawable.wic_201_1);
            if(DetailType.Email_Office.equals(mType)) setIconId(R.drawable.wic_202_1);
            if(DetailType.Email_Home.equals(mType)) setIconId(R.drawable.wic_203_1);
            if(DetailType.Location.equals(mType)) setIconId(R.drawable.wic_300_1);
            if(DetailType.Location_Office.equals(mType)) setIconId(R.drawable.wic_301_1);
            if(DetailType.Location_Home.equals(mType)) setIconId(R.drawable.wic_302_1);
            if(DetailType.Contact_Detail.equals(mType)) setIconId(R.drawable.wic_400_1);
            if(DetailType.Contact_Share.equals(mType)) setIconId(R.drawable.wic_500_1);
            if(DetailType.Widget_Settings.equals(mType)) setIconId(R.drawable.wic_600_1);
            if(DetailType.Skype.equals(mType)) setIconId(R.drawable.wic_710_1);
            // Hangout has a single drawable, and every variant uses it.
            if(DetailType.Hangout.equals(mType)) setIconId(R.drawable.wic_720);
        } else if(detail == 1){
            // Variant 1 draws the _0 icons on the wdt_detail_1 background.
            setBackGroundButtonId(R.drawable.wdt_detail_1);
            if(DetailType.Call.equals(mType))  setIconId(R.drawable.wic_000_0);
            if(DetailType.Call_Mobile.equals(mType)) setIconId(R.drawable.wic_001_0);
            if(DetailType.Call_Office.equals(mType)) setIconId(R.drawable.wic_002_0);
            if(DetailType.Call_Home.equals(mType)) setIconId(R.drawable.wic_003_0);
            if(DetailType.SMS.equals(mType)) setIconId(R.drawable.wic_100_0);
            if(DetailType.SMS_Mobile.equals(mType)) setIconId(R.drawable.wic_101_0);
            if(DetailType.SMS_Office.equals(mType)) setIconId(R.drawable.wic_102_0);
            if(DetailType.SMS_Home.equals(mType)) setIconId(R.drawable.wic_103_0);
            if(DetailType.Email.equals(mType)) setIconId(R.drawable.wic_200_0);
            if(DetailType.Email_Mobile.equals(mType)) setIconId(R.drawable.wic_201_0);
            if(DetailType.Email_Office.equals(mType)) setIconId(R.drawable.wic_202_0);
            if(DetailType.Email_Home.equals(mType)) setIconId(R.drawable.wic_203_0);
            if(DetailType.Location.equals(mType)) setIconId(R.drawable.wic_300_0);
            if(DetailType.Location_Office.equals(mType)) setIconId(R.drawable.wic_301_0);
            if(DetailType.Location_Home.equals(mType)) setIconId(R.drawable.wic_302_0);
            if(DetailType.Contact_Detail.equals(mType)) setIconId(R.drawable.wic_400_0);
            if(DetailType.Contact_Share.equals(mType)) setIconId(R.drawable.wic_500_0);
            if(DetailType.Widget_Settings.equals(mType)) setIconId(R.drawable.wic_600_0);
            if(DetailType.Skype.equals(mType)) setIconId(R.drawable.wic_710_0);
            if(DetailType.Hangout.equals(mType)) setIconId(R.drawable.wic_720);
        }else if(detail == 2){
            // Variant 2 uses the same icons as variant 0 but stores -1 as its background id
            // instead of a drawable.
            setBackGroundButtonId(-1);
            if(DetailType.Call.equals(mType))  setIconId(R.drawable.wic_000_1);
            if(DetailType.Call_Mobile.equals(mType)) setIconId(R.drawable.wic_001_1);
            if(DetailType.Call_Office.equals(mType)) setIconId(R.drawable.wic_002_1);
            if(DetailType.Call_Home.equals(mType)) setIconId(R.drawable.wic_003_1);
            if(DetailType.SMS.equals(mType)) setIconId(R.drawable.wic_100_1);
            if(DetailType.SMS_Mobile.equals(mType)) setIconId(R.drawable.wic_101_1);
            if(DetailType.SMS_Office.equals(mType)) setIconId(R.drawable.wic_102_1);
            if(DetailType.SMS_Home.equals(mType)) setIconId(R.drawable.wic_103_1);
            if(DetailType.Email.equals(mType)) setIconId(R.drawable.wic_200_1);
            if(DetailType.Email_Mobile.equals(mType)) setIconId(R.drawable.wic_201_1);
            if(DetailType.Email_Office.equals(mType)) setIconId(R.drawable.wic_202_1);
            if(DetailType.Email_Home.equals(mType)) setIconId(R.drawable.wic_203_1);
            if(DetailType.Location.equals(mType)) setIconId(R.drawable.wic_300_1);
            if(DetailType.Location_Office.equals(mType)) setIconId(R.drawable.wic_301_1);
            if(DetailType.Location_Home.equals(mType)) setIconId(R.drawable.wic_302_1);
            if(DetailType.Contact_Detail.equals(mType)) setIconId(R.drawable.wic_400_1);
            if(DetailType.Contact_Share.equals(mType)) setIconId(R.drawable.wic_500_1);
            if(DetailType.Widget_Settings.equals(mType)) setIconId(R.drawable.wic_600_1);
            if(DetailType.Skype.equals(mType)) setIconId(R.drawable.wic_710_1);
            if(DetailType.Hangout.equals(mType)) setIconId(R.drawable.wic_720);
        } else if(detail == 3){
            // Variant 3 pairs the _0 icons with the wdt_detail_3 background.
            setBackGroundButtonId(R.drawable.wdt_detail_3);
            if(DetailType.Call.equals(mType))  setIconId(R.drawable.wic_000_0);
            if(DetailType.Call_Mobile.equals(mType)) setIconId(R.drawable.wic_001_0);
            if(DetailType.Call_Office.equals(mType)) setIconId(R.drawable.wic_002_0);
            if(DetailType.Call_Home.equals(mType)) setIconId(R.drawable.wic_003_0);
            if(DetailType.SMS.equals(mType)) setIconId(R.drawable.wic_100_0);
            if(DetailType.SMS_Mobile.equals(mType)) setIconId(R.drawable.wic_101_0);
            if(DetailType.SMS_Office.equals(mType)) setIconId(R.drawable.wic_102_0);
            if(DetailType.SMS_Home.equals(mType)) setIconId(R.drawable.wic_103_0);
            if(DetailType.Email.equals(mType)) setIconId(R.drawable.wic_200_0);
            if(DetailType.Email_Mobile.equals(mType)) setIconId(R.drawable.wic_201_0);
            if(DetailType.Email_Office.equals(mType)) setIconId(R.drawable.wic_202_0);
            if(DetailType.Email_Home.equals(mType)) setIconId(R.drawable.wic_203_0);
            if(DetailType.Location.equals(mType)) setIconId(R.drawable.wic_300_0);
            if(DetailType.Location_Office.equals(mType)) setIconId(R.drawable.wic_301_0);
            if(DetailType.Location_Home.equals(mType)) setIconId(R.drawable.wic_302_0);
            if(DetailType.Contact_Detail.equals(mType)) setIconId(R.drawable.wic_400_0);
            if(DetailType.Contact_Share.equals(mType)) setIconId(R.drawable.wic_500_0);
            if(DetailType.Widget_Settings.equals(mType)) setIconId(R.drawable.wic_600_0);
            if(DetailType.Skype.equals(mType)) setIconId(R.drawable.wic_710_0);
            if(DetailType.Hangout.equals(mType)) setIconId(R.drawable.wic_720);
        }
    }

    // Builds the items of the group (first two code digits) that the given type belongs to.
    public static List<WidgetItem> buildItems(int detail, int ColorReference, DetailType hidedetail) {
        // A new list is built on each call, so callers may change the result freely.
        List<WidgetItem> mList = new ArrayList<WidgetItem>();

        // A null type, or one with a null code, gives an empty list rather than an exception.
        if(hidedetail == null || hidedetail.getCode() == null) return mList;

        // The group is picked by the first two characters of the code. For example, SMS_Office has
        // code "102", so the "10" branch runs and returns SMS, SMS_Mobile, SMS_Office and SMS_Home
        // in that order, all built with the same detail and ColorReference. The prefixes do not
        // overlap, so the order of these checks does not change the result.
        if (hidedetail.getCode().startsWith("00")) {
            mList.add(new WidgetItem(detail, DetailType.Call.getCode(), ColorReference));
            mList.add(new WidgetItem(detail, DetailType.Call_Mobile.getCode(), ColorReference));
            mList.add(new WidgetItem(detail, DetailType.Call_Office.getCode(), ColorReference));
            mList.add(new WidgetItem(detail, DetailType.Call_Home.getCode(), ColorReference));
        } else if (hidedetail.getCode().startsWith("10")) {
            mList.add(new WidgetItem(detail, DetailType.SMS.getCode(), ColorReference));
            mList.add(new WidgetItem(detail, DetailType.SMS_Mobile.getCode(), ColorReference));
            mList.add(new WidgetItem(detail, DetailType.SMS_Office.getCode(), ColorReference));
            mList.add(new WidgetItem(detail, DetailType.SMS_Home.getCode(), ColorReference));
        } else if (hidedetail.getCode().startsWith("20")) {
            mList.add(new WidgetItem(detail, DetailType.Email.getCode(), ColorReference));
            mList.add(new WidgetItem(detail, DetailType.Email_Mobile.getCode(), ColorReference));
            mList.add(new WidgetItem(detail, DetailType.Email_Office.getCode(), ColorReference));
            mList.add(new WidgetItem(detail, DetailType.Email_Home.getCode(), ColorReference));
        } else if (hidedetail.getCode().startsWith("30")) {
            mList.add(new WidgetItem(detail, DetailType.Location.getCode(), ColorReference));
            mList.add(new WidgetItem(detail, DetailType.Location_Office.getCode(), ColorReference));
            mList.add(new WidgetItem(detail, DetailType.Location_Home.getCode(), ColorReference));
        } else if (hidedetail.getCode().startsWith("40")) {
            mList.add(new WidgetItem(detail, DetailType.Contact_Detail.getCode(), ColorReference));
        } else if (hidedetail.getCode().startsWith("50")) {
            mList.add(new WidgetItem(detail, DetailType.Contact_Share.getCode(), ColorReference));
        } else if (hidedetail.getCode().startsWith("60")) {
            mList.add(new WidgetItem(detail, DetailType.Widget_Settings.getCode(), ColorReference));
        } else if (hidedetail.getCode().startsWith("71")) {
            mList.add(new WidgetItem(detail, DetailType.Skype.getCode(), ColorReference));
        } else if (hidedetail.getCode().startsWith("72")) {
            mList.add(new WidgetItem(detail, DetailType.Hangout.getCode(), ColorReference));
        }

        // The list holds 4, 4, 4, 3, 1, 1, 1, 1 or 1 items, depending on the group.
        return mList;
    }

    /**
     * Each constant carries a three-character code, whose first two characters name its group for
     * buildItems, and an index. The indexes run from 0 to 19 in declaration order, so each index
     * equals the constant's ordinal.
     */
    public enum DetailType {
        Call("000", 0),
        Call_Mobile("001", 1),
        Call_Office("002", 2),
        Call_Home("003", 3),
        SMS("100", 4),
        SMS_Mobile("101", 5),
        SMS_Office("102", 6),
        SMS_Home("103", 7),
        Email("200", 8),
        Email_Mobile("201", 9),
        Email_Office("202", 10),
        Email_Home("203", 11),
        Location("300", 12),
        Location_Office("301", 13),
        Location_Home("302", 14),
        Contact_Detail("400", 15),
        Contact_Share("500", 16),
        Widget_Settings("600", 17),
        Skype("710", 18),
        Hangout("720", 19);

        /**
         * Package-private, which lets the enclosing class and fromCode read the code without
         * calling the getter.
         */
        final String code;
        /**
         * Fixed position of the type in the enum, from 0 (Call) to 19 (Hangout), with no gaps or
         * duplicates.
         */
        private final int index;

        private DetailType(String code, int index) {
            this.code = code;
            this.index = index;
        }

        /**
         * Returns the three-character code that fromCode maps back to this same constant.
         */
        public String getCode() {
            return this.code;
        }

        public int getIndex() {
            return this.index;
        }

        /**
         * Reverse of getCode: it compares the value to each code in declaration order and returns
         * the first match.
         */
        public static DetailType fromCode(String value) {
            // compareTo returning 0 means the strings are exactly equal, so the match is
            // case-sensitive with no trimming. For example, "301" returns Location_Office, while "
            // 301" or "31" returns null. A null value throws NullPointerException on the first
            // compareTo.
            return value.compareTo(Call.code) == 0 ? Call : value.compareTo(Call_Mobile.code) == 0 ? Call_Mobile : value.compareTo(Call_Office.code) == 0 ? Call_Office : value.compareTo(Call_Home.code) == 0 ? Call_Home :
                    value.compareTo(SMS.code) == 0 ? SMS : value.compareTo(SMS_Mobile.code) == 0 ? SMS_Mobile : value.compareTo(SMS_Office.code) == 0 ? SMS_Office : value.compareTo(SMS_Home.code) == 0 ? SMS_Home :
                            value.compareTo(Email.code) == 0 ? Email : value.compareTo(Email_Mobile.code) == 0 ? Email_Mobile : value.compareTo(Email_Office.code) == 0 ? Email_Office : value.compareTo(Email_Home.code) == 0 ? Email_Home :
                                    value.compareTo(Location.code) == 0 ? Location : value.compareTo(Location_Office.code) == 0 ? Location_Office : value.compareTo(Location_Home.code) == 0 ? Location_Home :
                                            value.compareTo(Contact_Detail.code) == 0 ? Contact_Detail : value.compareTo(Contact_Share.code) == 0 ? Contact_Share : value.compareTo(Widget_Settings.code) == 0 ? Widget_Settings :
                                                    value.compareTo(Skype.code) == 0 ? Skype : value.compareTo(Hangout.code) == 0 ? Hangout :
                                                            null;
        }
    }
}
