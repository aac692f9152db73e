/*
 * Selects which target a picked image is prepared for.
 */
package com.brimevik.qcontact.Preference.Fragment;

public enum BasePickerFragment$ImageType {
    BackGround, Widget
}
