/*
 * Stand-in for the Facebook Audience Network ads SDK (com.facebook.ads), an ad service that is not
 * rebuilt here: it holds only the members this app calls and serves no real ads.
 */
package com.facebook.ads;

/** Why an ad failed. */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
