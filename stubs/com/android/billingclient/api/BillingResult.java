/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing, not served here): the
 * billing service is unavailable, so nothing can be bought and premium stays unpaid.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    /**
     * The debug message is dropped, unlike Play Billing's BillingResult, which offers
     * getDebugMessage.
     */
    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
