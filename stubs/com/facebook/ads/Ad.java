/*
 * Stand-in for the Facebook Audience Network ads SDK (com.facebook.ads), an ad service that is not
 * rebuilt here: it holds only the members this app calls and serves no real ads.
 */
package com.facebook.ads;

/** An ad that a listener hears about. */
public interface Ad {
}
