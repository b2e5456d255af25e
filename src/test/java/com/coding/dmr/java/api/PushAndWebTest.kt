/*
 * Checks two things. A data message writes only the keys the version table has into this app's
 * version row. FragmentWebView loads the URL under the "page" argument and loads nothing without
 * one.
 */
package com.coding.dmr.java.api

import android.os.Bundle
import android.webkit.WebView
import com.coding.dmr.java.R
import com.coding.dmr.java.api.fcm.MyFirebaseMessagingService
import com.coding.dmr.java.dataBase
import com.coding.dmr.java.idle
import com.coding.dmr.java.startMain
import com.coding.dmr.java.util.Utility
import com.coding.dmr.java.ux.fragment.FragmentWebView
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushAndWebTest {
    /**
     * Builds the Bundle of string values that each RemoteMessage here is made from.
     */
    private fun bundleOf(vararg values: Pair<String, String>) = Bundle().apply { values.forEach { (key, value) -> putString(key, value) } }

    @Test
    fun dataMessageCopiesItsKnownKeysIntoThisAppsVersionRow() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // Neither an empty message nor one with only an unknown key changes the row: its title
        // stays the stored "Update available".
        service.onMessageReceived(RemoteMessage(Bundle()))
        service.onMessageReceived(RemoteMessage(bundleOf("channel" to "beta")))
        assertEquals("Update available", dataBase().getVersion("com.coding.dmr.java")!!.title)

        // "channel" has no column: were it copied, the update would fail.
        service.onMessageReceived(RemoteMessage(bundleOf("title" to "Version 1.0.6", "code" to "6", "status" to "1", "channel" to "beta")))
        val version = dataBase().getVersion("com.coding.dmr.java")!!
        assertEquals("Version 1.0.6", version.title)
        // The message key was absent from the push, so the stored message survives: absent keys
        // are left as they were.
        assertEquals("A new version of the app is ready.", version.message)
    }

    @Test
    fun webPageLoadsTheUrlItIsGivenAsPage() {
        val main = startMain()
        val page = FragmentWebView().apply { arguments = bundleOf("page" to "https://example.com/java") }
        Utility.fragmentReplace(main, page, R.id.container, false)
        idle()
        assertEquals("https://example.com/java", shadowOf(main.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // Without a "page" argument the web view never loads, so lastLoadedUrl stays null.
        Utility.fragmentReplace(main, FragmentWebView().apply { arguments = Bundle() }, R.id.container, false)
        idle()
        assertNull(shadowOf(main.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
