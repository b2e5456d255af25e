/*
 * Walks the lesson screens of a fresh MainActivity: the coloured home grid and its drawer button,
 * a topic's ordered entries, the row types of the Hello World page, and copying and sharing its
 * code. openTopic and openHelloWorld tap through the grid and the list. They idle after each tap
 * so the new fragment is in place before its RecyclerView is looked up.
 */
package com.coding.dmr.java

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.coding.dmr.java.model.AdsViewHolder
import io.github.kbiakov.codeview.CodeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TopicsTest {
    /**
     * JUnit makes a new instance for each test, so each test starts its own MainActivity.
     */
    private val main = startMain()

    private fun openTopic(index: Int): RecyclerView {
        main.findViewById<GridView>(R.id.gridView).getChildAt(index).performClick()
        idle()
        return main.findViewById(R.id.recyclerView)
    }

    private fun openHelloWorld(): RecyclerView {
        // Row 0 of the first topic's list is "Hello World", as
        // tappedTopicListsItsActiveEntriesInOrder shows.
        openTopic(0).getChildAt(0).performClick()
        idle()
        return main.findViewById(R.id.recyclerView)
    }

    @Test
    fun homeGridShowsColouredTopicsAndItsHeaderOpensTheDrawer() {
        val grid = main.findViewById<GridView>(R.id.gridView)
        val tiles = (0 until grid.childCount).map { grid.getChildAt(it) }
        assertEquals(listOf("Basics", "Object Oriented", "Collections"), tiles.map { (it as TextView).text.toString() })
        assertEquals(main.getColor(R.color.color_strip_2), (tiles[1].background as ColorDrawable).color)

        main.findViewById<View>(R.id.header).findViewById<View>(R.id.action_home).performClick()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The drawer slides over several frames, so isDrawerOpen turns true only after settle()
        // has scrolled it.
        drawer.settle()
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun tappedTopicListsItsActiveEntriesInOrder() {
        val list = openTopic(0)
        assertEquals("Basics", main.findViewById<View>(R.id.header).findViewById<TextView>(R.id.app_title).text)
        assertEquals(listOf("Hello World", "Data Types", "Variables"), list.rows().map { it.itemView.findViewById<TextView>(R.id.title).text })
    }

    @Test
    fun entryPageShowsEachKeyInItsOwnRowType() {
        val rows = openHelloWorld().rows()
        val text = { position: Int -> rows[position].itemView as TextView }
        // Eight pages and one ad row: with an ad after every fifth page, rows 0 to 4 are pages,
        // row 5 is the ad and rows 6 to 8 are pages.
        assertEquals(9, rows.size)
        assertEquals(listOf("Hello World", "Your first program", "Compiling", "Output"), listOf(0, 2, 4, 7).map { text(it).text.toString() })
        // H1 to H4, then a paragraph: each a smaller size; the IMAGE key shows its content as a paragraph.
        val sizes = listOf(0, 2, 4, 7, 1).map { text(it).textSize }
        // zipWithNext pairs each size with the next one, so every size must be strictly larger
        // than the size after it.
        assertTrue(sizes.zipWithNext().all { (bigger, smaller) -> bigger > smaller })
        assertEquals("hello_output.png", text(8).text.toString())
        assertEquals(text(1).textSize, text(8).textSize)
        assertTrue(text(6).text.startsWith("Compile with javac"))
        // The code view shows each line of CODE as a text of its own.
        assertEquals(CODE.lines(), rows[3].itemView.findViewById<CodeView>(R.id.codeView).texts())
        assertEquals(1, (rows[5] as AdsViewHolder).adViewLayout.childCount)
    }

    @Test
    fun codeRowCopiesAndSharesItsCode() {
        val code = openHelloWorld().rows()[3].itemView
        code.findViewById<View>(R.id.action_copy).performClick()
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(CODE, clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Copied!", ShadowToast.getTextOfLatestToast())

        code.findViewById<View>(R.id.action_share).performClick()
        val sent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals(CODE, sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    companion object {
        /**
         * Must equal the stored content of the Hello World code row character for character,
         * indentation and line breaks included, because the copy and share checks compare it
         * whole.
         */
        const val CODE = "public class Hello {\n    public static void main(String[] args) {\n" +
            "        System.out.println(\"Hello, World!\");\n    }\n}"
    }
}
