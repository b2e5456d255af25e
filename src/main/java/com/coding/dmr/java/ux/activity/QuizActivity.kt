/*
 * Shows a quiz fragment under a toolbar with an up button, along with a banner and an interstitial
 * ad. The up button and the system back press both go through onBackPressed, which shows the
 * interstitial in place of leaving whenever it has loaded. Dismissing the ad calls onBackPressed
 * again. The drawer and menu callbacks from the listener interface do nothing here.
 */
package com.coding.dmr.java.ux.activity

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.coding.dmr.java.R
import com.coding.dmr.java.interfaces.OnFragmentInteractionListener
import com.coding.dmr.java.util.Utility
import com.coding.dmr.java.ux.fragment.QuizFragment
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

class QuizActivity : AppCompatActivity(), OnFragmentInteractionListener {

    private var adView: AdView? = null
    private var adsInterstitial: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // init runs before the fragment is placed, so the banner and the ad load start with the
        // screen.
        init()

        Utility.fragmentReplace(this@QuizActivity, QuizFragment(), R.id.container, false)
    }

    private fun init() {
        adView = Utility.FbAudience.banner(findViewById<LinearLayout>(R.id.adsViewLayout))
        adsInterstitial = Utility.FbAudience.interstitial(this)

        val adsLoadListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial displayed callback
                Log.e(MainActivity.TAG, "Interstitial ad displayed.")
            }

            // Dismissal re-enters onBackPressed, so the back handling runs again once the ad
            // closes.
            override fun onInterstitialDismissed(ad: Ad) {
                Log.e(MainActivity.TAG, "Interstitial ad dismissed.")
                // Interstitial dismissed callback
                onBackPressed()
            }

            // A failed load leaves isAdLoaded false, so back leaves the screen directly with no
            // ad.
            override fun onError(ad: Ad?, adError: AdError) {
                // Ad error callback
                Log.e(MainActivity.TAG, "Interstitial ad failed to load: " + adError.errorMessage)
            }

            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(MainActivity.TAG, "Interstitial ad is loaded and ready to be displayed!")
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
                Log.d(MainActivity.TAG, "Interstitial ad clicked!")
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
                Log.d(MainActivity.TAG, "Interstitial ad impression logged!")
            }
        }
        adsInterstitial?.loadAd(adsInterstitial?.buildLoadAdConfig()?.withAdListener(adsLoadListener)?.build())
    }

    override fun onDrawerOpen(isOpen: Boolean) {
    }

    override fun onActiveMenu(position: Int) {
    }

    override fun onFragmentPause(position: Int) {
    }

    override fun onFragmentResume(position: Int) {
    }

    /**
     * The toolbar up arrow is routed through onBackPressed, so it gets the same ad handling as the
     * system back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
                android.R.id.home -> {
                    onBackPressed()
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }

    override fun onBackPressed() {
        // isAdLoaded is false before onAdLoaded fires or after an error; in those cases the
        // default back behaviour runs.
        if (adsInterstitial?.isAdLoaded == true) {
            adsInterstitial?.show()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The banner and the interstitial are released and cleared before the activity is torn down.
        adView?.destroy()
        adView = null
        adsInterstitial?.destroy()
        adsInterstitial = null
        super.onDestroy()
    }

}
