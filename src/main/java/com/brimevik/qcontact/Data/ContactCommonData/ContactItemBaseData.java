/*
 * Holds the fields that every kind of contact detail row shares: a MIME type, a row id, a primary
 * string value, an integer type with an optional custom label, an optional icon, a checked flag
 * and a moreOverflow flag, which several subclass constructors set to true. Subclasses fill the
 * protected fields directly in their constructors. The public setters let static factories build
 * placeholder rows. equals and hashCode cover the same eight fields, so changing any of them,
 * including checked, changes both equality and the hash. Do not mutate an item while it sits in a
 * hash-based collection.
 */
package com.brimevik.qcontact.Data.ContactCommonData;

import android.graphics.drawable.Drawable;

public class ContactItemBaseData {
    protected String mimeType;
    protected boolean checked;
    protected long id;
    protected String value1;
    protected int type;
    protected String customLabel;
    /**
     * Starts null, and no setter exists here. Among these classes, only RingtoneData returns it
     * directly from getIcon.
     */
    protected Drawable iconResource=null;
    protected boolean moreOverflow = false;

    public void setId(long id) {
        this.id = id;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Any ContactItemBaseData or subclass instance returns true. A subclass item can therefore
     * equal a base item with identical fields unless the subclass overrides this method.
     */
    public boolean canEqual(final Object other) {
        return other instanceof ContactItemBaseData;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public void setCustomLabel(String customLabel) {
        this.customLabel = customLabel;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public long getId() {
        return this.id;
    }

    public String getValue1() {
        return this.value1;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ContactItemBaseData)) return false;
        final ContactItemBaseData other = (ContactItemBaseData)o;
        // Asking the other side's canEqual keeps equality symmetric if a subclass narrows
        // canEqual.
        if (!other.canEqual(this)) return false;
        final String this$mimeType = this.getMimeType();
        final String other$mimeType = other.getMimeType();
        if (this$mimeType == null ? other$mimeType != null : !this$mimeType.equals(other$mimeType)) return false;
        // Selection state takes part in equality, so toggling checked makes an item unequal to a
        // copy taken before the toggle.
        if (this.isChecked() != other.isChecked()) return false;
        if (this.getId() != other.getId()) return false;
        final String this$value1 = this.getValue1();
        final String other$value1 = other.getValue1();
        if (this$value1 == null ? other$value1 != null : !this$value1.equals(other$value1)) return false;
        if (this.getType() != other.getType()) return false;
        final String this$customLabel = this.getCustomLabel();
        final String other$customLabel = other.getCustomLabel();
        if (this$customLabel == null ? other$customLabel != null : !this$customLabel.equals(other$customLabel)) return false;
        final Drawable this$iconResource = this.getIconResource();
        final Drawable other$iconResource = other.getIconResource();
        if (this$iconResource == null ? other$iconResource != null : !this$iconResource.equals(other$iconResource)) return false;
        return this.isMoreOverFlow() == other.isMoreOverFlow();
    }

    public int getType() {
        return this.type;
    }

    public String getCustomLabel() {
        return this.customLabel;
    }

    public Drawable getIconResource() {
        return this.iconResource;
    }

    public int hashCode() {
        int PRIME = 31;
        // Each field is folded in with multiplier 31, and int overflow wraps silently. Null
        // strings and a null icon count as 0, and booleans count 1231 for true and 1237 for false.
        // The long id is reduced to an int by XORing its high and low 32 bits: id 5 gives 0 ^ 5 =
        // 5, while id -1 gives 0xFFFFFFFF00000000 cast to int, which is 0.
        int result = ((PRIME + (mimeType == null ? 0 : mimeType.hashCode())) * PRIME + (this.isChecked() ? 1231 : 1237)) * PRIME + (int)((this.getId() >>> 32) ^ this.getId());
        final String value1 = this.getValue1();
        result = (((result * PRIME + (value1 == null ? 0 : value1.hashCode())) * PRIME + this.getType()) * PRIME + ((this.getCustomLabel() == null) ? 0 : this.getCustomLabel().hashCode()));
        final Drawable iconResource = this.getIconResource();
        result = result * PRIME + (iconResource == null ? 0 : iconResource.hashCode());
        result = result * PRIME + (this.isMoreOverFlow() ? 1231 : 1237);
        return result;
    }

    public boolean isMoreOverFlow() {
        return moreOverflow;
    }

    public String toString() {
        return "ContactItemBaseData(mime_type=" + this.getMimeType() + ", isChecked=" + this.isChecked() + ", Id=" + this.getId() + ", Value1=" + this.getValue1() + ", Type=" + this.getType() + ", CustomLabel=" + this.getCustomLabel() + ", iconResource=" + this.getIconResource() + ", isMoreOverFlow=" + this.isMoreOverFlow() + ")";
    }

    /**
     * Negative ids mark items not backed by a stored row. Every createDefault in the subclasses
     * sets -1, so placeholders report true here.
     */
    public boolean isTemporaryId() {
        return id < 0;
    }

}
