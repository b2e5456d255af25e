/*
 * Splash screen that queues a "SET_ALARM" intent to NotificationService and asks Play's
 * AppUpdateManager whether an update is available. If no update is available, or the query fails,
 * it opens MainActivity after 500 ms. If one is available, it starts an immediate update flow and
 * registers a listener that installs the update once it has downloaded. The result of that flow
 * arrives in onActivityResult, where the priority saved from the query decides between checking
 * again and going home.
 */
package com.coding.dmr.java.ux.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.coding.dmr.java.R
import com.coding.dmr.java.db.DataBase
import com.coding.dmr.java.service.NotificationService
import com.coding.dmr.java.util.AppInfo
import com.coding.dmr.java.ux.model.Version
import com.dmr.quiz.mania.interfaces.OnSingleClickListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.android.play.core.tasks.Task

class SplashActivity : AppCompatActivity() {
    private lateinit var dataBase: DataBase
    /**
     * Set by each successful availability query and read in onActivityResult. It stays 0 until a
     * query succeeds, and a failed query leaves the previous value in place.
     */
    private var mUpdatePriority: Int = 0
    /**
     * Created anew on every checkInAppUpdate call, so startImmediateUpdate and its install
     * listener use the most recently created manager.
     */
    private lateinit var appUpdateManager: AppUpdateManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // init only starts the asynchronous update check, so the alarm work below is queued right
        // away without waiting for that check to finish.
        init()
        val i = Intent("SET_ALARM")
        NotificationService.enqueueWork(this, i)
    }

    private fun init() {
        checkInAppUpdate()
    }

    /**
     * Shows a dialog with the version's title and message. Skip goes home after 500 ms, and Update
     * opens this package's store page through AppInfo.openAppRating.
     */
    private fun showDialogUpdate(version: Version) {
        val mView: View = View.inflate(this@SplashActivity, R.layout.dialog_update_layout, null)
        val builder: AlertDialog.Builder = AlertDialog.Builder(this@SplashActivity)
        builder.setView(mView)
        val dialog: AlertDialog = builder.create()
        val txtTitle = mView.findViewById<TextView>(R.id.title)
        val txtMessage = mView.findViewById<TextView>(R.id.message)
        val actionSkip = mView.findViewById<Button>(R.id.action_skip)
        val actionUpdate = mView.findViewById<Button>(R.id.action_update)
        txtTitle.text = version.title.toString()
        txtMessage.text = version.message.toString()
        actionSkip.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                redirectHome(500)
                dialog.dismiss()
            }
        })
        actionUpdate.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                dialog.dismiss()
                AppInfo.openAppRating(this@SplashActivity, packageName)
            }
        })
        // With outside taps and Back both disabled, the dialog closes only through one of its two
        // buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window: Window = dialog.window!!
        // A transparent window background lets the inflated layout's own background show as the
        // dialog's visible shape.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Posts to the main looper, so the switch runs on the UI thread after delay ms, whichever
     * callback calls it. finish() then takes the splash out of the back stack.
     */
    private fun redirectHome(delay: Long) {
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            val i: Intent = Intent(this@SplashActivity, MainActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(i)
            finish()
        }, delay)
    }

    private fun checkInAppUpdate() {

        appUpdateManager = AppUpdateManagerFactory.create(this)
        // The query is asynchronous, and exactly one of the two listeners below decides what the
        // splash does next.
        val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener(object : OnSuccessListener<AppUpdateInfo?> {
            override fun onSuccess(appUpdateInfo: AppUpdateInfo?) {
                // The priority is stored before branching so that onActivityResult can read it
                // later, once the update flow returns.
                mUpdatePriority = appUpdateInfo!!.updatePriority()
                Log.d(
                    "AppUpdate",
                    "updateAvailability : " + appUpdateInfo.updateAvailability()
                )
                // Every availability other than UPDATE_AVAILABLE, such as UPDATE_NOT_AVAILABLE,
                // goes straight to MainActivity.
                if (appUpdateInfo.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) {
                    redirectHome(500)
                } else {
                    startImmediateUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE)
                }
            }
        })
        appUpdateInfoTask.addOnFailureListener(object : OnFailureListener {
            // If the query fails, the app still continues to MainActivity after the same 500 ms,
            // and mUpdatePriority is left unchanged.
            override fun onFailure(e: Exception) {
                Log.d("AppUpdate", "updateAvailability Failure : " + e.message)
                redirectHome(500)
            }
        })
    }

    private fun startImmediateUpdate(appUpdateInfo: AppUpdateInfo?, updateType: Int) {
        // Before starting an update, register a listener for updates.

        val inAppUpdateListener = object : InstallStateUpdatedListener {

            override fun onStateUpdate(installState: InstallState) {
                // Only two statuses are handled: DOWNLOADING just logs bytes so far against the
                // total, and DOWNLOADED triggers the install. Any other status passes through the
                // when with no action.
                when (installState.installStatus()) {
                    InstallStatus.DOWNLOADING -> {
                        Log.d(
                            "AppUpdate",
                            "InstallStatus.DOWNLOADING : " + installState.bytesDownloaded() + " / " + installState.totalBytesToDownload()
                        )
                    }
                    InstallStatus.DOWNLOADED -> {
                        // Installs the downloaded update, which ends the current app session.
                        appUpdateManager.completeUpdate()
                    }

                }
            }
        }
        appUpdateManager.registerListener(inAppUpdateListener)
        // Start an update.
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo!!,
            updateType, this,
            UPDATE_REQUEST_CODE
        )
    }


    /**
     * Results for other request codes go only to super, and an OK result from the update flow
     * leads to no navigation here. For example, a cancel at priority 3 goes home after 500 ms,
     * while a cancel at priority 5 queries again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A non-OK result is retried only when the priority is 5, the top of Play's 0–5 scale; a
        // retry re-queries availability and may reopen the immediate flow. Below 5 it goes home.
        if (requestCode == UPDATE_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                if (mUpdatePriority >= 5) {
                    checkInAppUpdate()
                } else {
                    redirectHome(500)
                }
            }
        }
    }

    companion object {
        /**
         * Links startUpdateFlowForResult to its branch in onActivityResult.
         */
        const val UPDATE_REQUEST_CODE = 102
    }
}
