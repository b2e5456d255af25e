package com.coding.dmr.java

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.app.JobIntentService
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.coding.dmr.java.db.DataBase
import com.coding.dmr.java.ux.activity.MainActivity
import com.google.android.material.navigation.NavigationView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs what the main thread has due, after letting the clock move on by millis. */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/**
 * JobIntentService keeps the JobScheduler of the first application it served in a static map, and
 * each test has an application of its own: a test that looks at enqueued work clears the map first.
 */
fun forgetJobSchedulers() = JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer")
    .apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }

fun dataBase(): DataBase = DataBase.build(RuntimeEnvironment.getApplication())

fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** Picks a drawer item as a tap on it does. */
fun MainActivity.pick(itemId: Int) {
    findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(itemId, 0)
    idle()
}

/** Lets a drawer slide to where it is going: each frame drawn scrolls it on. */
fun DrawerLayout.settle() = repeat(50) { idle(20); computeScroll() }

/** Every row of a RecyclerView's adapter, each bound in a holder of its own. */
fun RecyclerView.rows(): List<RecyclerView.ViewHolder> {
    val adapter = adapter!!
    return (0 until adapter.itemCount).map { position ->
        adapter.createViewHolder(this, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }
    }
}

/** The texts of a view and those inside it; onScreen keeps those of views that show on the screen. */
fun View.texts(onScreen: Boolean = false): List<String> = when {
    onScreen && !getGlobalVisibleRect(android.graphics.Rect()) -> emptyList()
    this is android.widget.TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts(onScreen) }
    else -> emptyList()
}
