/*
 * Exposes the library's preference helpers under this app's package, adding nothing.
 */
package com.brimevik.qcontact.Utility;

public class PreferenceUtility extends com.brimevik.brimevikLibv4.Utility.PreferenceUtility {

}
