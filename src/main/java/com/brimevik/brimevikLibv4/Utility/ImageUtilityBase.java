/*
 * Declares a class with no fields or methods.
 */
package com.brimevik.brimevikLibv4.Utility;

public class ImageUtilityBase {
}
