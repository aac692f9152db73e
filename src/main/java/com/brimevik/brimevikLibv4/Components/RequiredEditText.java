/*
 * EditText that can be marked as required and then shows an error while it is empty. It checks
 * itself after every text change and when it loses focus. It uses the shared FontUtility typeface
 * when one is loaded. The "required" flag comes from an unprefixed layout attribute or from
 * setRequired.
 */
package com.brimevik.brimevikLibv4.Components;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.brimevik.brimevikLibv4.R;
import com.brimevik.brimevikLibv4.Utility.FontUtility;
import com.brimevik.brimevikLibv4.Utility.StringUtility;

public class RequiredEditText extends EditText implements TextWatcher{
    /**
     * When this is false, validate always passes and never sets or clears an error.
     */
    private boolean required = false;

    public RequiredEditText(Context context) {
        this(context, null);
    }
    public RequiredEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);

        // This is null unless a font path was set on FontUtility and the font loaded, so the
        // default typeface stays in that case.
        Typeface font= FontUtility.getInstance().getTypeface(getContext());
        if (font!=null) {
        	setTypeface(font);
        }
    }

    public void setRequired(boolean required) {
        this.required = required;
        // This clears any hint, which is why initialize reads the layout hint before calling it
        // and sets a hint back afterwards.
        setHint("");
    }

    private void initialize(Context context, AttributeSet attrs) {
        addTextChangedListener(this);

        if (attrs != null) {
        	// A null namespace reads a plain required="true" attribute, not one with a namespace
        	// prefix.
        	boolean value = attrs.getAttributeBooleanValue(null, "required", false);
            CharSequence layoutHint = getHint();
            setRequired(value);
            // A required field whose layout gives no hint gets the hintRequired string. Otherwise
            // the captured layout hint is restored, including null.
            if (layoutHint == null && value) {
                setHint(R.string.hintRequired);
            } else {
                setHint(layoutHint);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit checks the field again, so the error appears or clears as the user types.
        validate();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The field is checked only when it loses focus, so an empty required field shows its
        // error once the user leaves it.
        if (focused == false) {
            validate();
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    // PUBLIC METHOD
    public boolean validate() {
        // Returns false and sets the mesRequired error only when the field is required and its
        // text is empty. A required field with text has its error cleared, for example "" fails
        // and "a" passes.
        boolean passed = true;
        String text = getEditableText().toString();

        if (required == true) {
            String message = null;
            if (StringUtility.isEmpty(text) == true) {
                message = this.getResources().getString(R.string.mesRequired);
            }

            if (StringUtility.isEmpty(message) == false) {
                setError(message);
                passed = false;
            } else {
                setError(null);
            }
        }

        return passed;
    }
}
