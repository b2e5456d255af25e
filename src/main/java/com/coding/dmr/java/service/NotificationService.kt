/*
 * Runs quiz reminder work in the background: callers such as the alarm receivers pass intents
 * through enqueueWork, and onHandleWork picks the job by the intent's action. SET_ALARM arms the
 * alarm of each quiz whose switch is on, using the stored hour:minute times, while QUIZ_1 and
 * QUIZ_2 post a notification that opens QuizActivity. Settings are read from the database again on
 * every job, so a changed time, name or sound choice shows up on the next run.
 */
package com.coding.dmr.java.service

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.coding.dmr.java.R
import com.coding.dmr.java.db.DataBase
import com.coding.dmr.java.util.Utility
import com.coding.dmr.java.ux.activity.QuizActivity
import com.coding.dmr.java.ux.model.Setting
import java.util.Random

class NotificationService : JobIntentService() {
    companion object {
        private val TAG: String = NotificationService::class.java.simpleName
        /**
         * JobIntentService needs the same job id for every enqueue to this service class, so all
         * work uses 1.
         */
        private const val JOB_ID = 1
        fun enqueueWork(context: Context, intent: Intent) {
            JobIntentService.enqueueWork(context, NotificationService::class.java, JOB_ID, intent)
        }

    }


    /**
     * Any other action, or a null one, matches no branch and the job does nothing.
     */
    override fun onHandleWork(intent: Intent) {
        if (intent.action == "SET_ALARM") {
            setAlarms()
        } else if (intent.action == "QUIZ_1") {
            createNotification("QUIZ_1")
        } else if (intent.action == "QUIZ_2") {
            createNotification("QUIZ_2")
        }
    }

    private fun setAlarms() {
        val db = DataBase.build(this)
        // With no stored setting nothing is armed; otherwise each quiz is armed only when its flag
        // equals 1.
        val setting: Setting = db.setting ?: return
        if (setting.quiz1 == 1) {
            val time: String = setting.quiz1Time
            // Same parsing as in the receivers: "21:05" gives hour 21 and minute 5, and a value
            // without a colon throws.
            val times = time.split(":")
            val hour = times[0].toInt()
            val minute = times[1].toInt()
            val alarmIntent = Intent(this, AlarmReceiver1::class.java)
            Utility.Alarm.setAlarm(this, alarmIntent, hour, minute)
        }
        if (setting.quiz2 == 1) {
            val time: String = setting.quiz2Time
            val times = time.split(":")
            val hour = times[0].toInt()
            val minute = times[1].toInt()
            val alarmIntent = Intent(this, AlarmReceiver2::class.java)
            Utility.Alarm.setAlarm(this, alarmIntent, hour, minute)
        }
    }

    private fun createNotification(action: String) {
        val db = DataBase.build(this)
        val setting: Setting = db.setting
        val intent = Intent(this, QuizActivity::class.java)
        // A service has no activity task of its own, so QuizActivity starts in a new task, and any
        // earlier task is cleared.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code 0 with FLAG_UPDATE_CURRENT means both quizzes reuse one PendingIntent
        // rather than each getting its own.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        // On Android 8 and later a notification shows only in an existing channel, so the channel is
        // made before each post; making it again changes nothing.
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder("com.coding.dmr.java", NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(getString(R.string.app_name)).build()
        )
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(this, "com.coding.dmr.java")
        builder.setContentIntent(pendingIntent)
        builder.setAutoCancel(true)
        // Default sound, vibration and lights; with the sound setting off, no sound.
        builder.setDefaults(if (setting.sound == 1) NotificationCompat.DEFAULT_ALL else NotificationCompat.DEFAULT_ALL and NotificationCompat.DEFAULT_SOUND.inv())
        builder.setWhen(System.currentTimeMillis())
        builder.setSmallIcon(R.mipmap.ic_launcher)
        // The default notification tone is set only when sound is on; otherwise no sound is given.
        if (setting.sound == 1) {
            val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            builder.setSound(alarmSound)
        }
        // The title is the quiz name plus " Quiz", so a name Math gives "Math Quiz"; any other
        // action leaves the title unset.
        when (action) {
            "QUIZ_1" -> builder.setContentTitle(setting.quiz1Name.toString() + " Quiz")
            "QUIZ_2" -> builder.setContentTitle(setting.quiz2Name.toString() + " Quiz")
        }


        builder.setContentText("Its you quiz time. Play Now")
        val notificationManager = NotificationManagerCompat.from(this)
        // The id is random from 0 to 9, so up to ten reminders can stand side by side, and a
        // repeated id replaces the notification already shown.
        notificationManager.notify(Random().nextInt(10), builder.build())
    }
}
