/*
 * Checks the helper code under Robolectric: Utility's menu parsing, asset reading, image saving
 * and time conversion, the Preference store with its user session, and the Valid checks. Each test
 * builds its input in place and asserts on what comes back. The asset and image tests use the
 * shared application as their Context. The time test changes the JVM's default zone and restores
 * it in a finally block, so tests that run after it see the zone they started with.
 */
package com.coding.dmr.java.util

import android.app.Activity
import android.util.Base64
import com.coding.dmr.java.ux.activity.SplashActivity
import com.coding.dmr.java.util.Constant.Pref.User
import com.coding.dmr.java.util.Utility.Time
import org.json.JSONArray
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    /**
     * Robolectric's application, used as the Context for reading assets and for the cache
     * directory.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun menuJsonBecomesMenuModelsWithChildrenOnlyUnderParents() {
        // The array mixes a parent with a child, a non-parent that still carries a "child" array,
        // a bare string and an item with link fields. The assertions show that the string is
        // skipped and that children are kept only under is_parent "1".
        val menu = Utility.prepareMenuItem(JSONArray("""[
            {"position": 1, "title": "Basics", "is_parent": "1", "child": [{"title": "Hello"}]},
            {"title": "Quiz", "is_parent": "0", "child": [{"title": "Hidden"}]},
            "not a menu item",
            {"title": "Links", "link": "https://example.com", "page": "web", "status": "1"}
        ]"""))
        assertEquals(listOf("Basics", "Quiz", "Links"), menu.map { it.title })
        // The numeric position 1 comes back as the string "1".
        assertEquals("1", menu[0].position)
        assertEquals(listOf("Hello"), menu[0].child.map { it.title })
        assertTrue(menu[1].child.isEmpty())
        // An item without is_parent is read as "0".
        assertEquals(listOf("https://example.com", "web", "1", "0"), menu[2].let { listOf(it.link, it.page, it.status, it.isParent) })
    }

    @Test
    fun assetIsReadAsTextAndAMissingOneGivesNothing() {
        // The database asset is binary, yet it comes back as text that starts with the SQLite file
        // header.
        assertTrue(Utility.loadFileFromAssets(app, "database.db").startsWith("SQLite format 3"))
        // A missing asset gives an empty string, not an exception.
        assertEquals("", Utility.loadFileFromAssets(app, "missing.json"))
    }

    @Test
    fun preferencesKeepEachTypeAndTheUserSession() {
        // A set-up Activity rather than the application, so that the intents the session check
        // starts can be read from it.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val preference = Preference.build(activity)
        preference.set("flag", true)
        preference.set("count", 7)
        preference.set("name", "Ada")
        preference.set("ratio", 1.5f)
        preference.set("time", 9L)
        // Each value is read back with a default of the same type, and each keeps its own type:
        // Boolean, Int, String, Float and Long.
        assertEquals(listOf<Any>(true, 7, "Ada", 1.5f, 9L),
            listOf(preference.get("flag", false), preference.get("count", 0), preference.get("name", ""), preference.get("ratio", 0f), preference.get("time", 0L)))

        val userKeys = listOf(User.NAME, User.PIN_CODE, User.OTP, User.CART_COUNT)
        // The id comes from the first argument. Neither this map's ID entry nor the one given to
        // sessionUpdate replaces it, while sessionUpdate does change the name.
        preference.sessionCreate("42", mapOf(User.ID to "7") + userKeys.map { it to "Ada" })
        preference.sessionUpdate(mapOf(User.ID to "8", User.NAME to "Grace"))
        assertEquals(listOf("42", "Grace"), listOf(preference.get(User.ID, ""), preference.get(User.NAME, "")))
        // While the session is active, the check starts no activity.
        preference.checkSessionActive()
        assertNull(shadowOf(activity).nextStartedActivity)

        preference.sessionExpire()
        assertFalse(preference.isSessionActive)
        // Expiry empties every user key and clears isSessionActive.
        assertEquals(listOf("", "", "", ""), userKeys.map { preference.get(it, "") })
        preference.checkSessionActive()
        // Once the session has expired, the check starts SplashActivity from the activity.
        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun validChecksEmailMobilePasswordAndOtp() {
        // An email without a dot in its domain fails. Ten digits pass as a mobile number, but a
        // leading plus and country code fail. A password of five characters passes and one of four
        // fails. The two-argument form compares case-sensitively. An OTP of six digits passes,
        // while one with a letter fails.
        assertTrue(Valid.isEmail("ada.lovelace@example.com"))
        assertFalse(Valid.isEmail("ada@example"))
        assertTrue(Valid.isMobile("9876543210"))
        assertFalse(Valid.isMobile("+919876543210"))
        assertTrue(Valid.isPassword("12345"))
        assertFalse(Valid.isPassword("1234"))
        assertTrue(Valid.isPassword("Secret", "Secret"))
        assertFalse(Valid.isPassword("Secret", "sECRET"))
        assertTrue(Valid.isOTP("123456"))
        assertFalse(Valid.isOTP("12345a"))
    }

    @Test
    fun timesConvertBetweenFormatsAndZones() {
        val zone = TimeZone.getDefault()
        // A fixed zone at +5:30 makes the local-time results the same on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        try {
            val utc = "2020-05-01 10:00:00"
            assertEquals("01 May 2020", Time.getTime(utc, Time.YYYY_MM_DD_HH_MM_SS, Time.DD_MMM_YYYY))
            // getTimeUTC reads the text as UTC and writes it in local time, so 10:00 plus 5:30
            // gives 15:30.
            assertEquals("May 01, 2020 15:30", Time.getTimeUTC(utc, Time.YYYY_MM_DD_HH_MM_SS, Time.MMM_DD_YYYY + " HH:mm"))
            // getStringUTC makes the same shift but keeps the input pattern.
            assertEquals("2020-05-01 15:30:00", Time.getStringUTC(utc, Time.YYYY_MM_DD_HH_MM_SS))
            assertEquals(Date(1588327200000L), Time.getDateUTC(utc, Time.YYYY_MM_DD_HH_MM_SS))
            // A null time gives an empty string.
            assertEquals("", Time.getTime(null, Time.YYYY_MM_DD, Time.DD_MMMM_YY))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun savedImageHoldsTheDecodedBytesAndFilesAreKnownByTheirExtension() {
        val encoded = Base64.encodeToString(byteArrayOf(1, 2, 3), Base64.DEFAULT)
        // saveImage decodes the Base64 text and writes the raw bytes to a file.
        val file = Utility.Image.saveImage(app, encoded)!!
        assertEquals(app.cacheDir, file.parentFile)
        assertArrayEquals(byteArrayOf(1, 2, 3), file.readBytes())
        // Saving the same data twice gives two different files.
        assertNotEquals(file, Utility.Image.saveImage(app, encoded))

        // getSize reports megabytes: 512 × 1024 bytes is half of 1024 × 1024, so the result is
        // 0.5.
        assertEquals(0.5f, Utility.Image.getSize(file.apply { writeBytes(ByteArray(512 * 1024)) }.path))

        // Only .png counts as an image and only .mp4 as a video; .txt counts as neither.
        assertEquals(listOf(true, false, false), listOf("photo.png", "clip.mp4", "notes.txt").map { Utility.Image.isImageFile(it) })
        assertEquals(listOf(false, true, false), listOf("photo.png", "clip.mp4", "notes.txt").map { Utility.Image.isVideoFile(it) })
    }
}
