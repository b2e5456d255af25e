/*
 * Checks the back-press exit of the main screen: the double-press toast, the rating prompt and the
 * interstitial ad. The database's rating row for this app decides which of these comes first. Each
 * test edits that row through setRating, presses back, and reads the outcome from toasts, the
 * latest showing dialog, the stored row and a count of MainActivity log lines.
 */
package com.coding.dmr.java.ux

import android.app.Dialog
import android.view.View
import com.coding.dmr.java.R
import com.coding.dmr.java.dataBase
import com.coding.dmr.java.idle
import com.coding.dmr.java.startMain
import com.coding.dmr.java.util.Utility
import com.coding.dmr.java.ux.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/**
 * The exit ends the process once the interstitial is closed, which the ads stand-in does on the
 * main thread after showing it: so these tests stop, without running the main thread, once it
 * shows.
 */
@RunWith(RobolectricTestRunner::class)
class ExitTest {
    private val rating = dataBase()

    /**
     * Updates only the given columns, and only in the row whose application_id is this app's
     * package.
     */
    private fun setRating(vararg values: Pair<String, String>) =
        rating.update("rating", hashMapOf(*values), hashMapOf("application_id" to "com.coding.dmr.java"))

    /**
     * Each time the ad is displayed, this count rises by one.
     */
    private fun adsShown() = ShadowLog.getLogsForTag(MainActivity.TAG).count { it.msg == "Interstitial ad displayed." }

    /**
     * A dismissed dialog reads as null, so only a prompt still on screen counts.
     */
    private fun prompt(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Opens home and presses back twice within two seconds. */
    private fun leaveHome(): MainActivity = startMain().apply {
        onBackPressed()
        onBackPressed()
    }

    @Test
    fun backWarnsOnceThenLeavesWithinTwoSecondsThroughTheAd() {
        // With status "0", no rating prompt appears and the ad shows straight away.
        setRating("status" to "0")
        val main = startMain()
        main.onBackPressed()
        assertEquals("Another Click To Leave App.", ShadowToast.getTextOfLatestToast())
        // A press 2000 ms after the first is too late: it warns again, making two toasts, instead
        // of leaving.
        idle(2000)
        main.onBackPressed()
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(0, adsShown())

        // A press 1999 ms later falls inside the window, so this press shows the ad.
        idle(1999)
        main.onBackPressed()
        assertEquals(1, adsShown())
        assertNull(prompt())
        assertFalse(main.isFinishing)
        // The ad is shown once: without a loaded ad the next press just finishes.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun firstPromptRatesWithTheTimeOrRemindsWithoutStoringIt() {
        val main = leaveHome()
        // Rate stores is_rating 1 and the current UTC time, zero days from now. It opens the store
        // page and shows no ad.
        prompt()!!.findViewById<View>(R.id.action_rate).performClick()
        val rated = rating.getRating("com.coding.dmr.java")!!
        assertEquals(1, rated.isRating)
        assertEquals(0, rating.differentDays(Utility.Time.getTimeUTC(Utility.Time.YYYY_MM_DD_HH_MM_SS), rated.ratingTime))
        assertEquals("market://details?id=com.coding.dmr.java", shadowOf(main).nextStartedActivity.dataString)
        assertEquals(0, adsShown())

        // Reset to unrated with an empty time. Remind later then shows the ad and still stores no
        // time.
        setRating("is_rating" to "0", "rating_time" to "")
        leaveHome()
        prompt()!!.findViewById<View>(R.id.action_remind_later).performClick()
        assertEquals(1, adsShown())
        assertEquals("", rating.getRating("com.coding.dmr.java")!!.ratingTime)
    }

    @Test
    fun ratedAppGoesStraightToTheAdUntilDayAfterDaysHavePassed() {
        // Rated just now, so no prompt appears and the ad shows directly.
        setRating("is_rating" to "1", "rating_time" to Utility.Time.getTimeUTC(Utility.Time.YYYY_MM_DD_HH_MM_SS))
        leaveHome()
        assertNull(prompt())
        assertEquals(1, adsShown())
    }

    @Test
    fun duePromptsRemindLaterStoresTheTimeAgain() {
        // A rating time long past makes the prompt due again. Remind later shows the ad and moves
        // the time to now.
        setRating("is_rating" to "1", "rating_time" to "2020-05-01 10:00:00")
        leaveHome()
        prompt()!!.findViewById<View>(R.id.action_remind_later).performClick()
        assertEquals(1, adsShown())
        val now = Utility.Time.getTimeUTC(Utility.Time.YYYY_MM_DD_HH_MM_SS)
        assertEquals(0, rating.differentDays(now, rating.getRating("com.coding.dmr.java")!!.ratingTime))
    }
}
