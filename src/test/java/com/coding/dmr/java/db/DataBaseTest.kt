/*
 * Checks the limit of getQuestion, the sign and whole-day count of differentDays, and that a
 * failed database copy is tried again on the next build.
 */
package com.coding.dmr.java.db

import android.content.ContextWrapper
import android.content.res.Resources
import com.coding.dmr.java.dataBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataBaseTest {
    @Test
    fun questionsAreActiveAndAtMostTheLimitAndDaysCountWholeDaysBetweenDates() {
        val db = dataBase()
        assertEquals(5, db.getQuestion(5).size)
        // A limit of -1 returns all twelve questions; the ids are sorted because their order is
        // not fixed.
        assertEquals((1..12).toList(), db.getQuestion(-1).map { it.id }.sorted())

        // The dates are 36 hours apart, which counts as 1 whole day; swapping them flips the sign.
        assertEquals(1, db.differentDays("2020-05-02 22:00:00", "2020-05-01 10:00:00"))
        assertEquals(-1, db.differentDays("2020-05-01 10:00:00", "2020-05-02 22:00:00"))
    }

    @Test
    fun aFailedCopyLeavesNoFileSoTheNextStartCopiesAgain() {
        val app = RuntimeEnvironment.getApplication()
        DataBaseHelper(object : ContextWrapper(app) {
            // System assets lack the app's database file, so the copy fails.
            override fun getAssets() = Resources.getSystem().assets
        })
        assertFalse(app.getDatabasePath("database5.db").exists())
        assertEquals(12, dataBase().getQuestion(-1).size)
    }
}
