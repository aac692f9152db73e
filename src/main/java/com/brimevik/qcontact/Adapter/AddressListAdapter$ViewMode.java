/*
 * Selects which controls AddressListAdapter shows on address rows.
 */
package com.brimevik.qcontact.Adapter;

public enum AddressListAdapter$ViewMode
{
    Checked, Edit, TypeChecked;
}
