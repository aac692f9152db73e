/*
 * Declares the empty class GlobalB, which holds no fields or methods.
 */
package com.brimevik.brimevikLibv4.Base;

public class GlobalB {
}
