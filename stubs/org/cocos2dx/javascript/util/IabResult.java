// Plain stand-in for Google Play billing (IabHelper sample API): answers unpaid.
// The outcome of one billing call: a response code (0 = success) and a message.
package org.cocos2dx.javascript.util;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        // Kept as given; the sample appends the response's description to it.
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
