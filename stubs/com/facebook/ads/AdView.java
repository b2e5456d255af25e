/*
 * Stand-in for the Facebook Audience Network ads SDK (com.facebook.ads), an ad service that is not
 * rebuilt here: it holds only the members this app calls and serves no real ads.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A banner: a light grey box of the size's height, the full width of its parent, marked "Ad". */
public class AdView extends TextView {
    private final int heightPx;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        heightPx = Math.round(adSize.getHeight() * context.getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        setTextColor(Color.rgb(0x42, 0x42, 0x42));
        setGravity(Gravity.CENTER);
        setText("Ad");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), heightPx);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
