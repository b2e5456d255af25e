/*
 * Runs the app's main screen: a navigation drawer whose items either swap fragments into the
 * container or launch other screens, plus a bottom banner and a preloaded interstitial ad.
 * onCreate builds the preference and database handles, registers a broadcast receiver and starts
 * loading the interstitial before the first topic fragment is shown. Back presses are resolved in
 * order: close the drawer, leave through the back stack, then a two-press exit confirmation. On
 * the confirming press a stored rating row may open a rating dialog in place of the ad, and
 * dismissing the ad closes the app.
 */
package com.coding.dmr.java.ux.activity

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.coding.dmr.java.R
import com.coding.dmr.java.db.DataBase
import com.coding.dmr.java.interfaces.OnFragmentInteractionListener
import com.coding.dmr.java.util.AppInfo
import com.coding.dmr.java.util.Constant
import com.coding.dmr.java.util.Preference
import com.coding.dmr.java.util.Utility
import com.coding.dmr.java.ux.fragment.MoreAppsFragment
import com.coding.dmr.java.ux.fragment.SettingFragment
import com.coding.dmr.java.ux.fragment.TopicFragment
import com.dmr.quiz.mania.interfaces.OnSingleClickListener
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.material.navigation.NavigationView

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, OnFragmentInteractionListener {

    /**
     * Set by the first back press on an empty back stack and cleared 2000 ms later; a second press
     * inside that window counts as the request to leave.
     */
    private var isAppReadyToFinish = false
    private lateinit var preference: Preference
    private lateinit var dataBase: DataBase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        init()
        initView()

        // Passing false keeps the start screen off the back stack, so with zero entries the first
        // back press goes to the exit-confirmation branch.
        replaceFragment(TopicFragment(), false)
        //Ads
        adView = findViewById<LinearLayout>(R.id.adsViewLayout)?.let { Utility.FbAudience.banner(it) }
    }

    private fun init() {
        preference = Preference.build(this)
        dataBase = DataBase.build(this)

        // Pairs with unregisterReceiver in onDestroy; the receiver acts only on intents whose
        // action matches this filter.
        registerReceiver(broadcastReceiverProfileRefresh, IntentFilter(Constant.Broadcast.NAV_PROFILE_REFRESH))

        adsInterstitial = Utility.FbAudience.interstitial(this)
        val adsLoadListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.")
            }

            // Closing the ad is the exit path: onBackPressed shows the ad only on the confirming
            // second press, so dismissing it closes the app.
            override fun onInterstitialDismissed(ad: Ad) {
                Log.e(TAG, "Interstitial ad dismissed.")
                // Interstitial dismissed callback
                Utility.closeApp()
            }

            // A failed load only logs, so isAdLoaded stays false and the confirming back press
            // falls through to super.onBackPressed instead.
            override fun onError(ad: Ad?, adError: AdError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.errorMessage)
            }

            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!")
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!")
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!")
            }
        }

        // The load is asynchronous; until onAdLoaded fires, isAdLoaded is false and onBackPressed
        // never shows the ad or the rating dialog.
        adsInterstitial?.loadAd(adsInterstitial?.buildLoadAdConfig()?.withAdListener(adsLoadListener)?.build())
    }

    private fun initView() {
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this@MainActivity)
    }

    override fun onBackPressed() {
        // The drawer is checked first, so a back press with the drawer open only closes it and
        // never counts toward leaving.
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(Gravity.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
        } else {
            // Entered when there is an entry to pop or this is the second press within 2 s.
            // Example: empty back stack, first press shows the toast; a second press 1 s later
            // reaches here with the flag still true.
            if (supportFragmentManager.backStackEntryCount > 0 || isAppReadyToFinish) {
                // The rating check and the ad are reached only when both the exit flag is set and
                // the ad has loaded; otherwise the default back handling runs.
                if (isAppReadyToFinish && adsInterstitial?.isAdLoaded == true) {
                    //rating policy
                    dataBase.getRating("com.coding.dmr.java")?.let {
                        // status above zero turns the rating prompt on. isRating 1 means the
                        // dialog was answered before, and it returns only once the day gap reaches
                        // dayAfter: with dayAfter 7, a gap of 3 shows the ad, a gap of 7 shows the
                        // dialog.
                        if (it.status > 0) {
                            if (it.isRating == 1) {
                                val currentDate = Utility.Time.getTimeUTC(Utility.Time.YYYY_MM_DD_HH_MM_SS)
                                val difference = dataBase.differentDays(currentDate, it.ratingTime)
                                if (difference >= it.dayAfter) {
                                    showDialogRating(false)
                                    return
                                }
                            } else {
                                // Never answered: isFirstRating true means "remind later" writes
                                // nothing, so the dialog comes back on the next exit.
                                showDialogRating(true)
                                return
                            }
                        }
                    }
                    // Reached when there is no rating row, status is zero or too few days have
                    // passed; the ad's dismissal then closes the app.
                    adsInterstitial?.show()
                } else {
                    super.onBackPressed()
                }
            } else {
                Utility.toast(this@MainActivity, "Another Click To Leave App.")
                isAppReadyToFinish = true

                // Resetting after 2000 ms means a later press starts the confirmation over with
                // another toast.
                Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                    override fun run() {
                        isAppReadyToFinish = false
                    }
                }, 2000)
            }
        }
    }

    private fun setNavHeader() {
    }

    private fun replaceFragment(fragment: Fragment, isBackStack: Boolean) {
        Utility.clearBackStack(this@MainActivity)
        Utility.fragmentReplace(this@MainActivity, fragment, R.id.container, isBackStack)
    }

    /**
     * Every branch falls through to closing the drawer, and returning true marks the item as
     * selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_dashboard -> replaceFragment(TopicFragment(), false)
            R.id.nav_quiz -> startActivity(Intent(this@MainActivity, QuizActivity::class.java))
            R.id.nav_setting -> replaceFragment(SettingFragment(), false)
            R.id.nav_share -> Utility.shareText(this@MainActivity, "Share App", getString(R.string.app_name) + "\n https://play.google.com/store/apps/details?id=$packageName")
            R.id.nav_rating -> AppInfo.openAppRating(this@MainActivity, packageName)
            R.id.nav_more_app -> replaceFragment(MoreAppsFragment(), false)
        }

        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
        return true
    }

    /**
     * Lets fragments open or close the drawer through the listener; closing is attempted only when
     * the drawer is open.
     */
    override fun onDrawerOpen(isOpen: Boolean) {
        if (isOpen) {
            findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.START)
        } else {
            if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(Gravity.START)) {
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.START)
            }
        }
    }

    override fun onActiveMenu(position: Int) {
    }

    override fun onFragmentPause(position: Int) {
    }

    override fun onFragmentResume(position: Int) {
    }

    /**
     * Both ads are destroyed before super.onDestroy, and the receiver registered in init is
     * released here.
     */
    override fun onDestroy() {
        adView?.destroy()
        adsInterstitial?.destroy()
        super.onDestroy()
        unregisterReceiver(broadcastReceiverProfileRefresh)
    }

    private var adView: AdView? = null
    private var adsInterstitial: InterstitialAd? = null

    private val broadcastReceiverProfileRefresh = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Constant.Broadcast.NAV_PROFILE_REFRESH == intent.action) {
                setNavHeader()
            }
        }
    }

    /**
     * isFirstRating decides whether "remind later" records a timestamp; cancel and outside touch
     * are disabled below, so one of the two buttons must be pressed.
     */
    private fun showDialogRating(isFirstRating: Boolean) {
        val dialogView = View.inflate(this, R.layout.dialog_rating_layout, null)
        val dialogBuilder = AlertDialog.Builder(this).setView(dialogView).create()

        dialogView.findViewById<Button>(R.id.action_remind_later).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                if (adsInterstitial?.isAdLoaded == true) {
                    adsInterstitial?.show()
                }
                // On a repeat prompt this restarts the dayAfter wait from now; on the first prompt
                // nothing is stored.
                if (!isFirstRating) updateRating()
                dialogBuilder.dismiss()
            }
        })

        dialogView.findViewById<Button>(R.id.action_rate).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // The rating is recorded before the store page opens, so the dialog is not shown
                // again until dayAfter days pass.
                updateRating()
                dialogBuilder.dismiss()
                AppInfo.openAppRating(this@MainActivity, packageName)
            }
        })

        dialogBuilder.setCanceledOnTouchOutside(false)
        dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogBuilder.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogBuilder.setCancelable(false)
        dialogBuilder.show()
    }

    /**
     * Writes is_rating 1 and the current UTC time to the rating row with this application_id;
     * these are the isRating and ratingTime values the back-press check reads.
     */
    private fun updateRating() {
        val setMap = HashMap<String, String>()
        setMap["is_rating"] = "1"
        setMap["rating_time"] = Utility.Time.getTimeUTC(Utility.Time.YYYY_MM_DD_HH_MM_SS)

        val conMap = HashMap<String, String>()
        conMap["application_id"] = "com.coding.dmr.java"
        dataBase.update("rating", setMap, conMap)
    }

    companion object {
        val TAG: String = MainActivity::class.java.simpleName
    }

}
