/*
 * Handles the second quiz alarm: reads the stored quiz2Time, splits it into hour and minute, arms
 * the same receiver again at that time through Utility.Alarm, then enqueues a QUIZ_2 job so
 * NotificationService posts the reminder.
 */
package com.coding.dmr.java.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.coding.dmr.java.db.DataBase
import com.coding.dmr.java.util.Utility
import com.coding.dmr.java.ux.model.Setting

class AlarmReceiver2 : BroadcastReceiver() {

    companion object {
        private val TAG: String = AlarmReceiver2::class.java.simpleName
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d(TAG, "ALARM2 RUN")
        val db = DataBase.build(context)
        val setting: Setting = db.setting
        val time: String = setting.quiz2Time
        // The stored time needs a colon with numbers before and after it: "21:05" gives hour 21
        // and minute 5, while a value without a colon or with non-numeric parts throws here.
        val times = time.split(":")
        val hour = times[0].toInt()
        val minute = times[1].toInt()
        val alarmIntent = Intent(context, AlarmReceiver2::class.java)
        // Re-arm the alarm for the next day before showing the notification
        Utility.Alarm.setAlarm(context!!, alarmIntent, hour, minute)
        NotificationService.enqueueWork(context, Intent("QUIZ_2"))
    }
}
