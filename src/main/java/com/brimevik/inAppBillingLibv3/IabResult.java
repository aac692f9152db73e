package com.brimevik.inAppBillingLibv3;

/**
 * The outcome of a billing operation: the billing response code (0 is success) and its message.
 */
public class IabResult {
    int response;
    String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public String getMessage() { return message; }
    public boolean isFailure() { return response != 0; }
}
