/*
 * RecyclerView row for an ad: adsViewLayout is found once when the holder is built, while adView
 * starts null until assigned from outside.
 */
package com.coding.dmr.java.model

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.coding.dmr.java.R
import com.facebook.ads.AdView

class AdsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var adView: AdView? = null
    val adViewLayout: LinearLayout

    init {
        adViewLayout = view.findViewById<LinearLayout>(R.id.adsViewLayout)
    }
}
