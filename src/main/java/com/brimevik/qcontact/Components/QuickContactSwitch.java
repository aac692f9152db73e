/*
 * Switch that, once built, reads an integer StyleType from its XML attributes, applies the
 * app-wide text color, and grows its text by a step picked from the font_size_display array by a
 * stored preference. Every constructor ends in initFromAttributes; the one-argument one gets there
 * by passing null attributes on.
 */
package com.brimevik.qcontact.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.brimevik.brimevikLibv4.Utility.NumberUtility;
import com.brimevik.qcontact.R;
import com.brimevik.qcontact.Utility.PreferenceUtility;
import com.brimevik.qcontact.Utility.TextUtility;

public class QuickContactSwitch extends BaseSwitch {

    private int stylIType = 0x0;
    public int getStyleType() {
        return stylIType;
    }
    public void setStyleType(int stylIType) {
        this.stylIType = stylIType;
    }

    @SuppressWarnings("unused")
    public QuickContactSwitch(Context context) {
        this(context, null);
    }

    public QuickContactSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public QuickContactSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(attrs);
    }

    private void initFromAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // A missing attribute gives -1, so an inflated switch without StyleType ends at -1,
            // while one built in code keeps 0.
            stylIType = attrs.getAttributeIntValue(null,"StyleType",-1);
        }

        updateTextColor();

        String[] sizestring = getContext().getResources().getStringArray(R.array.font_size_display);
        String textSize = PreferenceUtility.getPreference(getContext(),getContext().getString(R.string.keyPrefLayoutExtensionTextSize), "3");
        int index = NumberUtility.toInt(textSize);
        // The step is used only when the preference index is below the array length. For an entry
        // "+4" the plus is stripped and 4 is added, so 30px text becomes 34px. An entry that does
        // not parse adds 0.
        if(sizestring.length > index){
            float fsize = getTextSize();
            setTextSize(TypedValue.COMPLEX_UNIT_PX,fsize+ NumberUtility.toIntOrDefault(sizestring[index].replace("+",""),0));
        }
    }

    public void updateTextColor() {
        setTextColor(TextUtility.getTextColor(getContext()));
    }
}
