package com.brimevik.inAppBillingLibv3;

/**
 * Exception thrown when encountering an invalid Base64 input character.
 */
public class Base64DecoderException extends Exception {

    public Base64DecoderException() {
        super();
    }

    /**
     * Carries a message describing the input that could not be decoded.
     */
    public Base64DecoderException(String s) {
        super(s);
    }
}
