package com.coding.dmr.java.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Store pages and launches of installed apps. A null context, as a detached Fragment gives, does
 * nothing.
 */
class AppInfo {

    companion object {

        /**
         * Opens the package's page in the store app, or on the store's web site where no store app
         * takes it.
         */
        fun openAppRating(context: Context?, packageName: String) {
            if (context == null) return
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                Utility.openLink(context, "https://play.google.com/store/apps/details?id=$packageName")
            }
        }

        fun openApp(context: Context?, packageName: String) {
            context?.packageManager?.getLaunchIntentForPackage(packageName)?.let { context.startActivity(it) }
        }

        fun getInstalledPackages(context: Context): List<String> =
            context.packageManager.getInstalledApplications(0).map { it.packageName }
    }
}
