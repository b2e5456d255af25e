/*
 * Stand-in for the Facebook Audience Network ads SDK (com.facebook.ads), an ad service that is not
 * rebuilt here: it holds only the members this app calls and serves no real ads.
 */
package com.facebook.ads;

import android.content.Context;

/** The SDK's start; this stand-in has nothing to start. */
public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
