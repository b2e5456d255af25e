/*
 * Drives the main screen's navigation drawer under Robolectric and checks where each item leads:
 * fragments in the container, the quiz activity, the more-apps list, and the share and rating
 * intents. Each test works on its own main activity, created as the test instance starts. Other
 * apps are faked in Robolectric's package manager by installing a package and an activity with an
 * intent filter. That lets intents of the filter's action resolve to them, and lets the more-apps
 * list see the app as installed.
 */
package com.coding.dmr.java.ux

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.coding.dmr.java.R
import com.coding.dmr.java.pick
import com.coding.dmr.java.idle
import com.coding.dmr.java.settle
import com.coding.dmr.java.startMain
import com.coding.dmr.java.ux.activity.QuizActivity
import com.coding.dmr.java.ux.fragment.MoreAppsFragment
import com.coding.dmr.java.ux.fragment.SettingFragment
import com.coding.dmr.java.ux.fragment.TopicFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    /**
     * JUnit makes a new instance for each test, so no test sees drawer or fragment state left by
     * another.
     */
    private val main = startMain()

    /** Makes an activity of another app that takes the filter's intents. */
    private fun otherApp(component: ComponentName, filter: IntentFilter) {
        // Installs the package with its application info, then registers the activity and its
        // filter. Without the filter, intents of that action would find no activity.
        val packages = shadowOf(main.packageManager)
        packages.installPackage(PackageInfo().apply {
            packageName = component.packageName
            applicationInfo = ApplicationInfo().apply { packageName = component.packageName }
        })
        packages.addActivityIfNotPresent(component)
        packages.addIntentFilterForActivity(component, filter)
    }

    @Test
    fun eachItemOpensItsScreenAndClosesTheDrawer() {
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        val screens = listOf(R.id.nav_setting to SettingFragment::class.java, R.id.nav_more_app to MoreAppsFragment::class.java,
            R.id.nav_dashboard to TopicFragment::class.java)
        // Each round opens the drawer from the home action and picks an item. It then checks that
        // the drawer has closed and that the container holds the expected fragment. Ending on the
        // dashboard brings back the topic screen.
        for ((item, screen) in screens) {
            main.findViewById<View>(R.id.action_home).performClick()
            drawer.settle()
            assertTrue(drawer.isDrawerOpen(GravityCompat.START))
            main.pick(item)
            drawer.settle()
            assertFalse(drawer.isDrawerOpen(GravityCompat.START))
            assertEquals(screen, main.supportFragmentManager.findFragmentById(R.id.container)!!.javaClass)
        }
        // The quiz item starts an activity instead of replacing the fragment.
        main.pick(R.id.nav_quiz)
        assertEquals(QuizActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun moreAppsListsActiveAppsToInstallOrOpen() {
        // Only the Kotlin app is installed, with a launcher filter. Its row therefore offers OPEN,
        // while the Python row, whose package is absent, offers INSTALL.
        val kotlin = ComponentName("com.example.learnkotlin", "com.example.learnkotlin.Home")
        otherApp(kotlin, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        main.pick(R.id.nav_more_app)
        val list = main.findViewById<RecyclerView>(R.id.recycle_view)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // Rows are keyed by the name they show, so the test does not depend on their order.
        val actions = rows.associate { it.findViewById<TextView>(R.id.name).text.toString() to it.findViewById<Button>(R.id.action_install) }
        assertEquals(mapOf("Learn Kotlin" to "OPEN", "Learn Python" to "INSTALL"), actions.mapValues { it.value.text.toString() })
        // Glide reads each image on a thread of its own and shows it from the main one.
        val images = rows.map { it.findViewById<ImageView>(R.id.image) }
        // Polls up to 50 times, 100 ms apart (about five seconds in all), calling idle between
        // checks, until every row's image has a drawable.
        for (attempt in 1..50) {
            if (images.all { it.drawable != null }) break
            Thread.sleep(100)
            idle()
        }
        assertTrue(images.all { it.drawable != null })

        // INSTALL starts a VIEW intent for the store page of the package that is not installed.
        actions.getValue("Learn Python").performClick()
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.example.learnpython", store.dataString)
        actions.getValue("Learn Kotlin").performClick()
        // OPEN starts the installed app's registered activity.
        assertEquals(kotlin, shadowOf(main).nextStartedActivity.component)
    }

    @Test
    fun shareOffersTheAppAndItsLinkOrSaysNoAppTakesIt() {
        // While no app takes ACTION_SEND, share shows this toast instead of starting anything.
        main.pick(R.id.nav_share)
        assertEquals("No app found on your phone which can perform this action", ShadowToast.getTextOfLatestToast())

        // After an app with a text/plain send filter is added, share starts a chooser that wraps
        // the send intent.
        otherApp(ComponentName("com.example.chat", "com.example.chat.Send"), IntentFilter(Intent.ACTION_SEND).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("text/plain")
        })
        main.pick(R.id.nav_share)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated on newer APIs, but it still reads the
        // wrapped intent here.
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the app name, a newline, a space and the store link.
        assertEquals("Learn Java\n https://play.google.com/store/apps/details?id=com.coding.dmr.java", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun ratingOpensThisAppsStorePage() {
        // Rating starts a VIEW intent on the store URI of this app's own package.
        main.pick(R.id.nav_rating)
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.coding.dmr.java", store.dataString)
    }
}
