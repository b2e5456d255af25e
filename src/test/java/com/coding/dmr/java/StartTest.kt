/*
 * Drives the real start. SplashActivity schedules its job and opens MainActivity after half a
 * second, does the same after a cancelled update flow, and the home grid then shows the active
 * topics in order.
 */
package com.coding.dmr.java

import android.app.Activity
import android.app.job.JobScheduler
import android.widget.GridView
import android.widget.TextView
import com.coding.dmr.java.service.NotificationService
import com.coding.dmr.java.ux.activity.MainActivity
import com.coding.dmr.java.ux.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashSetsAlarmsAndOpensHomeWithActiveTopicsInOrder() {
        // Clears the static scheduler map so that the splash's job goes to this test's
        // JobScheduler, where single() can find it.
        forgetJobSchedulers()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val job = splash.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(NotificationService::class.java.name, job.service.className)

        // Idling 499 ms and then 1 ms pins the delay to exactly 500 ms.
        idle(499)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        idle(1)
        // nextStartedActivity consumes the start, so the later lookup sees only the one the update
        // result causes.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        // An update flow that the person cancels, at a priority below 5, goes home as well.
        shadowOf(splash).callOnActivityResult(SplashActivity.UPDATE_REQUEST_CODE, Activity.RESULT_CANCELED, null)
        idle(500)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val grid = main.findViewById<GridView>(R.id.gridView)
        assertEquals(listOf("Basics", "Object Oriented", "Collections"), (0 until grid.childCount).map { (grid.getChildAt(it) as TextView).text.toString() })
    }
}
