/*
 * Handles incoming Firebase Cloud Messaging messages by copying known fields from the data payload
 * into the local database. onMessageReceived gathers any of seven recognised keys into a map and
 * passes it to DataBase.update on the "version" table. The update's condition matches
 * application_id to the fixed value com.coding.dmr.java. Other keys are ignored, and a
 * notification body is only logged.
 */
package com.coding.dmr.java.api.fcm

import android.util.Log
import com.coding.dmr.java.db.DataBase
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.HashMap

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.from)
        val data = remoteMessage.data
        // Only data messages with at least one of the seven keys below touch the database. A
        // notification-only message is just logged.
        if (data != null && data.isNotEmpty()) {

            Log.d(TAG, "Message data payload: " + remoteMessage.data)
            // Each key is copied only if present, so the map holds just the payload's recognised
            // fields; for example, a payload of {title, message, extra} yields a map of title and
            // message only.
            val updateData = HashMap<String, String>()
            if (remoteMessage.data.containsKey("application_id")) {
                // The !! relies on the containsKey check just above having found the key.
                updateData["application_id"] = remoteMessage.data["application_id"]!!
            }
            if (remoteMessage.data.containsKey("name")) {
                updateData["name"] = remoteMessage.data["name"]!!
            }
            if (remoteMessage.data.containsKey("code")) {
                updateData["code"] = remoteMessage.data["code"]!!
            }
            if (remoteMessage.data.containsKey("title")) {
                updateData["title"] = remoteMessage.data["title"]!!
            }
            if (remoteMessage.data.containsKey("message")) {
                updateData["message"] = remoteMessage.data["message"]!!
            }
            if (remoteMessage.data.containsKey("status")) {
                updateData["status"] = remoteMessage.data["status"]!!
            }
            if (remoteMessage.data.containsKey("update_on")) {
                updateData["update_on"] = remoteMessage.data["update_on"]!!
            }

            // The row to update is chosen by this fixed id, not by the application_id the message
            // carries.
            val condition = HashMap<String, String>()
            condition["application_id"] = "com.coding.dmr.java"
            // Skipped when the payload had none of the seven keys, for example a payload of only
            // {extra}.
            if (updateData.isNotEmpty()) DataBase.build(this).update(
                "version",
                updateData,
                condition
            )
        }

        // Check if message contains a notification payload.
        if (remoteMessage.notification != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.notification?.body)
        }

    }

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }

}
