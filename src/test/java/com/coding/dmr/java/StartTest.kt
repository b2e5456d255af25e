package com.coding.dmr.java

import android.widget.GridView
import android.widget.TextView
import com.coding.dmr.java.ux.activity.MainActivity
import com.coding.dmr.java.ux.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun splashOpensHomeWithActiveTopicsInOrder() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val grid = main.findViewById<GridView>(R.id.gridView)
        val titles = (0 until grid.adapter.count).map { (grid.adapter.getView(it, null, grid).findViewById<TextView>(R.id.title)).text.toString() }
        assertEquals(listOf("Basics", "Object Oriented", "Collections"), titles)
    }
}
