/*
 * Describes one row of a settings screen as a kind plus int ids, a default value and optional
 * extras. Each specialised constructor fixes the type and fills only the fields that kind uses,
 * leaving the rest at 0 or null. The last constructor takes the type explicitly for the remaining
 * kinds. Lombok generates getters for every field, setters only for listener and color, and
 * equality over all fields, listener included.
 */
package com.brimevik.qcontact.Preference.Data;

import android.view.View;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class PreferenceBaseItem {
    @Setter
    public View.OnClickListener listener;
    private PreferenceType type;
    private int keyId;
    private int titleId;
    private int summaryId;
    private Object defaultValue;
    private List listItem;
    @Setter
    private int color;
    /**
     * Only the Color constructor sets this; other kinds leave it 0.
     */
    private int colorEnabledKey;

    public PreferenceBaseItem(int titleId) {
        this.type = PreferenceType.Header;
        this.titleId = titleId;
    }

    public PreferenceBaseItem(int keyId, int titleId, int summaryId, Object defaultValue, View.OnClickListener listener) {
        this.type = PreferenceType.CompoundButtonAndButton;
        this.keyId = keyId;
        this.titleId = titleId;
        this.summaryId = summaryId;
        this.listener = listener;
        this.defaultValue = defaultValue;
    }

    public PreferenceBaseItem(int keyId, int titleId, Object defaultValue, List listItem) {
        this.type = PreferenceType.Spinner;
        this.keyId = keyId;
        this.titleId = titleId;
        this.defaultValue = defaultValue;
        this.listItem = listItem;
    }
    public PreferenceBaseItem( int keyId, int titleId, int color, int colorEnabledKey) {
        this.type = PreferenceType.Color;
        this.keyId = keyId;
        this.titleId = titleId;
        this.color = color;
        this.colorEnabledKey = colorEnabledKey;
    }

    /**
     * Leaves listItem, listener, color and colorEnabledKey unset, so it suits kinds that need none
     * of them.
     */
    public PreferenceBaseItem(PreferenceType type, int keyId, int titleId, int summaryId, Object defaultValue) {
        this.type = type;
        this.keyId = keyId;
        this.titleId = titleId;
        this.summaryId = summaryId;
        this.defaultValue = defaultValue;
    }

    public enum PreferenceType {
        Header,
        Transit,
        CompoundButton,
        CompoundButtonAndButton,
        CheckBox,
        EditText,
        Spinner,
        Color
    }
}
