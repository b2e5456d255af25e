/*
 * Stand-in for the Facebook Audience Network ads SDK (com.facebook.ads), an ad service that is not
 * rebuilt here: it holds only the members this app calls and serves no real ads.
 */
package com.facebook.ads;

/** A banner's height in dp. */
public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(250);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
