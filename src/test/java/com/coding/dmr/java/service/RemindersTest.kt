/*
 * Checks the quiz reminders end to end. The settings screen shows and stores the setting row and
 * moves or cancels the quiz 1 alarm. NotificationService arms the enabled alarms and posts the
 * quiz notifications, and setAlarm keeps one alarm per receiver and moves a passed time to
 * tomorrow. DataBase.update writes only the rows its conditions match. alarmsOf tells alarms apart
 * by the receiver class in their PendingIntent. hourMinute prints a trigger time as unpadded local
 * hours and minutes, the same form as the stored quiz times.
 */
package com.coding.dmr.java.service

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.app.job.JobScheduler
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.coding.dmr.java.R
import com.coding.dmr.java.dataBase
import com.coding.dmr.java.forgetJobSchedulers
import com.coding.dmr.java.idle
import com.coding.dmr.java.pick
import com.coding.dmr.java.startMain
import com.coding.dmr.java.util.Utility
import com.coding.dmr.java.ux.activity.QuizActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    private val app = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

    private fun alarmsOf(receiver: Class<*>) =
        alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.component!!.className == receiver.name }

    private fun ScheduledAlarm.hourMinute() =
        Calendar.getInstance().apply { timeInMillis = triggerAtTime }.let { "${it[Calendar.HOUR_OF_DAY]}:${it[Calendar.MINUTE]}" }

    /** Hands the intent to NotificationService as JobScheduler does: onHandleWork on a running service. */
    private fun handle(action: String) {
        // onHandleWork is protected, so it is called by reflection on a created service.
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        NotificationService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, Intent(action))
    }

    @Test
    fun settingsShowAndStoreTheRowAndMoveTheQuizAlarms() {
        val main = startMain()
        main.pick(R.id.nav_setting)
        val switches = listOf(R.id.notification, R.id.sound, R.id.quiz_1, R.id.quiz_2).map { main.findViewById<Switch>(it) }
        // The stored row starts with notification, sound and quiz 1 on and quiz 2 off; the quiz 1
        // switch text is its name.
        assertEquals(listOf(true, true, true, false), switches.map { it.isChecked })
        assertEquals("Morning", switches[2].text)
        val time1 = main.findViewById<TextView>(R.id.quiz1_time)
        // Stored times show in 12-hour form with AM or PM.
        assertEquals(listOf("8:30 AM", "8:15 PM"), listOf(time1, main.findViewById<TextView>(R.id.quiz2_time)).map { it.text.toString() })
        val row1 = main.findViewById<View>(R.id.quiz_1_time)
        // A quiz's time row shows only while that quiz is on.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(row1, main.findViewById<View>(R.id.quiz_2_time)).map { it.visibility })

        switches[0].performClick()
        switches[1].performClick()
        // Each click writes its flag at once, so no save step is needed before the row is read.
        assertEquals(listOf(0, 0), dataBase().setting.let { listOf(it.notification, it.sound) })

        time1.performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // Confirming 19:05 stores "19:5", shows "7:05 PM" and leaves a single AlarmReceiver1 alarm
        // at that time, so the new alarm replaces the old one instead of joining it.
        picker.updateTime(19, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("19:5", dataBase().setting.quiz1Time)
        assertEquals("7:05 PM", time1.text.toString())
        assertEquals("19:5", alarmsOf(AlarmReceiver1::class.java).single().hourMinute())

        // Turning quiz 1 off stores 0, hides its time row and cancels its alarm; turning it on
        // again rearms it at the stored 19:5.
        switches[2].performClick()
        assertEquals(0, dataBase().setting.quiz1)
        assertEquals(View.GONE, row1.visibility)
        assertTrue(alarmsOf(AlarmReceiver1::class.java).isEmpty())
        switches[2].performClick()
        assertEquals(1, dataBase().setting.quiz1)
        assertEquals(View.VISIBLE, row1.visibility)
        assertEquals("19:5", alarmsOf(AlarmReceiver1::class.java).single().hourMinute())
    }

    @Test
    fun enabledQuizAlarmFiresRearmsAndPostsItsReminder() {
        // Cleared first so that the job the fired alarm enqueues lands on this test's scheduler.
        forgetJobSchedulers()
        handle("SET_ALARM")
        // With the default row only quiz 1 is on, so SET_ALARM arms exactly one alarm.
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmReceiver1::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
        alarms.fireAlarm(alarm)
        idle()
        // Firing the alarm arms it again for the stored 8:30 and enqueues NotificationService
        // work.
        assertEquals("8:30", alarmsOf(AlarmReceiver1::class.java).single().hourMinute())
        assertEquals(NotificationService::class.java.name, app.getSystemService(JobScheduler::class.java).allPendingJobs.single().service.className)

        val notifications = app.getSystemService(NotificationManager::class.java)
        handle("QUIZ_1")
        assertNotNull(notifications.getNotificationChannel("com.coding.dmr.java"))
        val morning = shadowOf(notifications).allNotifications.single()
        assertEquals("Morning Quiz", morning.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(QuizActivity::class.java.name, shadowOf(morning.contentIntent).savedIntent.component!!.className)
        handle("QUIZ_2")
        // any is used, not single, because the morning notification is still posted.
        assertTrue(shadowOf(notifications).allNotifications.any { it.extras.getString(Notification.EXTRA_TITLE) == "Evening Quiz" })
    }

    @Test
    fun alarmWhoseTimeHasPassedMovesToTomorrowAndStaysOnePerQuiz() {
        val intent = Intent(app, AlarmReceiver2::class.java)
        // The second call with the same intent replaces the first. Midnight has already passed
        // today, so the one alarm falls on the coming midnight, at most a day away.
        Utility.Alarm.setAlarm(app, intent, 0, 0)
        Utility.Alarm.setAlarm(app, intent, 0, 0)
        val alarm = alarmsOf(AlarmReceiver2::class.java).single()
        assertEquals("0:0", alarm.hourMinute())
        val wait = alarm.triggerAtTime - System.currentTimeMillis()
        assertTrue(wait > 0 && wait <= 24 * 60 * 60 * 1000)
    }

    @Test
    fun updateWritesOnlyTheRowItsConditionsPick() {
        val db = dataBase()
        db.insert("rating", hashMapOf("application_id" to "com.example.other", "is_rating" to "0", "status" to "1"))
        // Only the row that matches both conditions changes; the other application's row keeps 0.
        db.update("rating", hashMapOf("is_rating" to "1"), hashMapOf("application_id" to "com.coding.dmr.java", "status" to "1"))
        assertEquals(1, db.getRating("com.coding.dmr.java")!!.isRating)
        assertEquals(0, db.getRating("com.example.other")!!.isRating)
        // update reports how many rows it wrote, so a condition that matches no row gives no
        // positive count.
        assertFalse(db.update("rating", hashMapOf("is_rating" to "0"), hashMapOf("application_id" to "com.example.none")) > 0)
    }
}
