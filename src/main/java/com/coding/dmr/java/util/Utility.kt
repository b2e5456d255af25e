/*
 * Gathers stateless helpers for an Android app: ad views, clipboard, sharing, fragment
 * transactions, an exit dialog and menu parsing at the top level, plus nested groups for image
 * files and bitmaps, one-shot alarms, and date formatting. Each call takes its Context, activity
 * or view from the caller and builds its own system service, transaction or formatter, so no state
 * is kept between calls. The menu parser recurses through child arrays. The alarm helpers stay
 * paired because both build the PendingIntent the same way. The time helpers move between UTC and
 * the device zone by parsing in one zone and formatting in the other.
 */
package com.coding.dmr.java.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ClipData
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.ClipboardManager
import android.util.Base64
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.BitmapCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.coding.dmr.java.R
import com.coding.dmr.java.model.MenuModel
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLConnection
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import org.json.JSONArray

/**
 * Holds no instance state. Callers reach its members through the nested object, the companion, and
 * the nested classes' companions, as in Utility.toast(...) or Utility.Image.getSize(...).
 */
class Utility {

    /**
     * Builds ad views inside a host LinearLayout and returns each view, so the caller keeps a
     * handle for later lifecycle calls such as destroy.
     */
    object FbAudience {
        fun banner(layout: LinearLayout): AdView = with(layout) {
            // Clearing first means a repeated call replaces the old ad instead of stacking a
            // second one under it.
            if (childCount > 0) {
                removeAllViews()
            }
            // The placement id comes from string resources, so changing the placement needs only a
            // resource edit. The 50-dp banner size suits a strip layout.
            val adView = AdView(
                context,
                context.getString(R.string.FB_BANNER_PLACEMENT_ID),
                AdSize.BANNER_HEIGHT_50
            )
            addView(adView)
            // The ad starts loading only after it is attached to the layout.
            adView.loadAd()
            adView
        }

        /**
         * Same flow as banner, but with the medium placement id and the 250-dp rectangle size.
         */
        fun medium(layout: LinearLayout): AdView = with(layout) {
            if (childCount > 0) {
                removeAllViews()
            }
            val adView = AdView(
                context,
                context.getString(R.string.FB_MEDIUM_PLACEMENT_ID),
                AdSize.RECTANGLE_HEIGHT_250
            )
            addView(adView)
            adView.loadAd()
            adView
        }

        /**
         * Only constructs the interstitial. Nothing is loaded or shown here, so the caller must
         * load it and show it once it is ready.
         */
        fun interstitial(context: Context): InterstitialAd {
            return InterstitialAd(context, context.getString(R.string.FB_INTERSTITIAL_PLACEMENT_ID))
        }
    }

    companion object {

        fun copy(context: Context, text: String) {
            // Below API 11 only the older text clipboard exists. From API 11 on, the content
            // clipboard takes a ClipData whose label is the app name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setText(text)
            } else {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                val clip = ClipData.newPlainText(context.getString(R.string.app_name), text)
                clipboard.setPrimaryClip(clip)
            }
            Utility.toast(context, "Copied!")
        }

        /**
         * Ends the app by killing its own process and then exiting the VM. No activity lifecycle
         * callbacks run after this, so any unsaved state is lost.
         */
        fun closeApp() {
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(1)
        }

        /**
         * Turns a JSON array of menu objects into MenuModel items in array order, and an empty
         * array yields an empty list. A missing key leaves that field at the model's default. An
         * element that is not an object, or that fails while being read, is logged and skipped
         * without ending the parse.
         */
        fun prepareMenuItem(jsonArray: JSONArray): ArrayList<MenuModel> {
            val arrayList = ArrayList<MenuModel>()

            if (jsonArray.length() > 0) {
                for (i in 0 until jsonArray.length()) {
                    try {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val menuModel = MenuModel()

                        if (jsonObject.has("position")) {
                            // getString turns numbers and booleans into text, so a JSON position
                            // of 3 is stored as "3".
                            val strPosition = jsonObject.getString("position")
                            menuModel.position = strPosition
                        }

                        if (jsonObject.has("title")) {
                            val strTitle = jsonObject.getString("title")
                            menuModel.title = strTitle
                        }

                        if (jsonObject.has("link")) {
                            val strLink = jsonObject.getString("link")
                            menuModel.link = strLink
                        }

                        if (jsonObject.has("page")) {
                            val strPage = jsonObject.getString("page")
                            menuModel.page = strPage
                        }

                        if (jsonObject.has("is_parent")) {
                            val strIsParent = jsonObject.getString("is_parent")
                            menuModel.isParent = strIsParent
                        }

                        if (jsonObject.has("status")) {
                            val strStatus = jsonObject.getString("status")
                            menuModel.status = strStatus
                        }

                        // Children are read only when is_parent is "1" (any case). Because
                        // getString turns the number 1 into "1", both 1 and "1" in the JSON
                        // qualify. The recursion follows nested child arrays to any depth.
                        if (jsonObject.has("child") && menuModel.isParent.equals("1", ignoreCase = true)) {
                            try {
                                val jsonArr = jsonObject.getJSONArray("child")
                                menuModel.child = prepareMenuItem(jsonArr)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }

                        // Runs only after every field is set, so an exception above drops this
                        // element entirely.
                        arrayList.add(menuModel)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
            return arrayList
        }

        /**
         * Reads a whole asset as UTF-8 text. It returns an empty string when the asset cannot be
         * opened or read, so a caller cannot tell a missing file from an empty one.
         */
        fun loadFileFromAssets(context: Context, path: String): String {
            var json = ""
            try {
                val `is` = context.assets.open(path)
                val size = `is`.available()
                // The buffer is sized from available(), and a single read fills it.
                val buffer = ByteArray(size)
                `is`.read(buffer)
                `is`.close()
                json = String(buffer, Charsets.UTF_8)
            } catch (ex: IOException) {
                ex.printStackTrace()
                return ""
            }
            return json
        }

        fun toast(context: Context, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }

        /**
         * Uses the long duration when isLong is true; otherwise it behaves like the two-argument
         * version.
         */
        fun toast(context: Context, message: String, isLong: Boolean) {
            Toast.makeText(context, message, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
        }

        /**
         * Asks for confirmation before exiting: Cancel only dismisses the dialog, while Ok calls
         * closeApp, which ends the process. The AppCompat dialog needs a context with an AppCompat
         * theme.
         */
        fun showExitDialog(context: Context) {
            val dialog = AlertDialog.Builder(context)
            dialog.setTitle("Are you sure want to exit?")
            dialog.setNegativeButton("Cancel") { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
            dialog.setPositiveButton(
                "Ok",
                DialogInterface.OnClickListener { _, _ ->
                    closeApp()
                })
            dialog.show()
        }

        /**
         * Sends text straight to the share action with no chooser, and the new-task flag lets a
         * non-activity context start it. Unlike shareText, it does not first check that some app
         * can handle the intent.
         */
        fun shareContent(context: Context, text: String) {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_TEXT, text)
            context.startActivity(sharingIntent)
        }

        /**
         * Swaps the container's current fragment for the given one, and commit runs the swap
         * asynchronously. With backStack true, the entry is named after the fragment's simple
         * class name, so pressing back restores the previous fragment.
         */
        fun fragmentReplace(activity: AppCompatActivity, fragment: Fragment, resource: Int, backStack: Boolean) {
            val mFragmentManager = activity.supportFragmentManager
            val mFragmentTransaction = mFragmentManager.beginTransaction()
            mFragmentTransaction.replace(resource, fragment)
            if (backStack)
                mFragmentTransaction.addToBackStack(fragment.javaClass.simpleName)
            mFragmentTransaction.commit()
        }

        /**
         * Like fragmentReplace, but places the fragment on top of the container's contents, so
         * earlier fragments stay attached beneath it.
         */
        fun fragmentAdd(activity: AppCompatActivity, fragment: Fragment, resource: Int, backStack: Boolean) {
            val mFragmentManager = activity.supportFragmentManager
            val mFragmentTransaction = mFragmentManager.beginTransaction()
            mFragmentTransaction.add(resource, fragment)
            if (backStack)
                mFragmentTransaction.addToBackStack(fragment.javaClass.simpleName)
            mFragmentTransaction.commit()
        }

        /**
         * Pops every entry by popping inclusively back to the first one. The immediate variant
         * finishes before returning, and an empty stack is left alone.
         */
        fun clearBackStack(activity: AppCompatActivity) {
            val manager = activity.supportFragmentManager
            if (manager.backStackEntryCount > 0) {
                val first = manager.getBackStackEntryAt(0)
                manager.popBackStackImmediate(first.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }

        /**
         * Opens a chooser titled "Share" with the subject and text. When resolveActivity finds no
         * handler, a toast is shown instead, because starting the intent would throw
         * ActivityNotFoundException.
         */
        fun shareText(context: Context, subject: String, shareString: String) {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareString)
            if (sharingIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(Intent.createChooser(sharingIntent, "Share"))
            } else {
                Toast.makeText(context, "No app found on your phone which can perform this action", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Hands the URL to whichever app handles VIEW for its scheme. Unlike shareText there is no
         * handler check, and unlike shareContent no new-task flag is set.
         */
        fun openLink(context: Context, s_url: String) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(s_url)
            context.startActivity(intent)
        }
    }

    class Image {

        companion object {
            /**
             * Returns megabytes at 1024*1024 bytes each, so a file of 2,621,440 bytes gives 2.5. A
             * missing file has length 0 and reports 0.0 rather than failing.
             */
            fun getSize(path: String): Float {
                val file = File(path)
                return file.length().toFloat() / (1024 * 1024)
            }

            fun isVideoFile(path: String): Boolean {
                // The type is guessed only from the file name's extension, never from the
                // contents. An unknown extension yields null and therefore false.
                val mimeType: String? = URLConnection.guessContentTypeFromName(path)
                return mimeType != null && mimeType.startsWith("video")
            }

            fun isImageFile(path: String): Boolean {
                val mimeType = URLConnection.guessContentTypeFromName(path)
                return mimeType != null && mimeType.startsWith("image")
            }

            fun getVideoThumbnail(path: String): Bitmap? {
                // Returns a small frame from the video at the path, or null when the platform
                // cannot make one.
                return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND)
            }

            /**
             * Accepts a String, which is parsed into a Uri, or a Uri; any other type returns null.
             * Decoding goes through the content resolver, and any failure is logged and returned
             * as null.
             */
            fun getBitmap(context: Context, any: Any): Bitmap? {

                val uri = if (any is String) {
                    Uri.parse(any)
                } else if (any is Uri) {
                    any
                } else {
                    null
                }
                if (uri == null) {
                    return null
                }
                try {
                    return MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return null
            }

            /**
             * With no URL the error drawable is shown at once. Otherwise Glide loads the URL into
             * the view, replacing any earlier request on that view.
             */
            fun loadImage(imageView: ImageView, url: String?, errorResource: Int) {
                if (url == null || url.isEmpty())
                    imageView.setImageResource(errorResource)
                else
                    Glide.with(imageView.context).load(url).into(imageView)
            }

            /**
             * A null or empty URL leaves the view untouched.
             */
            fun loadImage(imageView: ImageView, url: String?) {
                if (url == null || url.isEmpty()) return

                Glide.with(imageView.context).load(url).listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false from both callbacks lets Glide keep its normal handling:
                        // it sets the drawable on success and the error placeholder on failure.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }
                }).into(imageView)
            }

            /**
             * Returns null when the decoded bytes are not a decodable image. Malformed Base64
             * makes decode throw IllegalArgumentException, which is not caught here.
             */
            fun decodeBase64ToBitmap(encodedImage: String): Bitmap? {
                val decodedString = Base64.decode(encodedImage, Base64.DEFAULT)
                val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                return decodedByte
            }

            /**
             * Reads the image file, re-encodes it as JPEG at quality 100 and returns the Base64
             * text. It returns null when the file cannot be decoded, and DEFAULT inserts a line
             * break every 76 characters.
             */
            fun convertBase64ToString(filePath: String): String? {
                val bm = BitmapFactory.decodeFile(filePath) ?: return null
                // Logs the bitmap's allocated pixel memory, not the file's size on disk.
                Log.e("file size ", "" + BitmapCompat.getAllocationByteCount(bm))
                val baos = ByteArrayOutputStream()
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos) //bm is the bitmap object
                val b = baos.toByteArray()
                val encodedImage = Base64.encodeToString(b, Base64.DEFAULT)
                return encodedImage
            }

            /**
             * Uses JPEG quality 70 and NO_WRAP, so the output is one unbroken line, unlike the
             * file overload. Any transparency is lost because JPEG has no alpha channel.
             */
            fun convertBase64ToString(bm: Bitmap): String {
                val baos = ByteArrayOutputStream()
                bm.compress(Bitmap.CompressFormat.JPEG, 70, baos) //bm is the bitmap object
                val b = baos.toByteArray()
                val encodedImage = Base64.encodeToString(b, Base64.NO_WRAP)
                return encodedImage
            }

            /**
             * Writes the decoded bytes unchanged to a new, uniquely named file in the app cache;
             * the .png suffix does not convert the format. A createTempFile failure throws
             * IOException to the caller, while open and write failures return null.
             */
            @Throws(IOException::class)
            fun saveImage(context: Context, imageData: String): File? {
                val bytes = Base64.decode(imageData, Base64.DEFAULT)
                val file = File.createTempFile("image", ".png", context.cacheDir)
                val fileOutputStream: FileOutputStream
                try {
                    fileOutputStream = FileOutputStream(file)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    return null
                }

                val bos = BufferedOutputStream(fileOutputStream)
                try {
                    bos.write(bytes)
                } catch (e: IOException) {
                    e.printStackTrace()
                    return null
                } finally {
                    try {
                        bos.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
                return file
            }
        }
    }

    class Alarm {

        companion object {
            /**
             * Schedules one broadcast of the intent at hour:minute with seconds zeroed: today if
             * that time is still ahead, otherwise tomorrow. For example, at 14:30 a request for
             * 9:15 lands tomorrow at 09:15, while 18:00 lands today.
             */
            fun setAlarm(context: Context, intent: Intent, hour: Int, minute: Int) {
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)
                calendar.set(Calendar.SECOND, 0)
                // Builds unpadded text such as "9:5", which HH:mm parsing still accepts.
                val date = "$hour:$minute"
                if (!isToday(date)) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                }
                // Request code 1 together with the intent identifies the alarm, and cancelAlarm
                // builds the same pair so it matches. Any earlier alarm with a matching intent is
                // cancelled first, so only the newest time stays pending.
                val pendingIntent = PendingIntent.getBroadcast(context, 1, intent, 0)
                alarmManager.cancel(pendingIntent)
                // RTC runs on wall-clock time and does not wake the device, and set may deliver
                // somewhat later than the exact time.
                alarmManager.set(AlarmManager.RTC, calendar.timeInMillis, pendingIntent)
            }

            /**
             * Cancels the scheduled alarm, then the PendingIntent itself, so a later getBroadcast
             * call creates a fresh one.
             */
            fun cancelAlarm(context: Context, intent: Intent) {
                val pendingIntent = PendingIntent.getBroadcast(context, 1, intent, 0)
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.cancel(pendingIntent)
                pendingIntent.cancel()
            }

            // True when the given "HH:mm" time is still ahead of the current time of day
            private fun isToday(date: String): Boolean {
                // Both times are parsed with one pattern onto the same epoch day, so the
                // comparison covers only the time of day. An equal time counts as not ahead, which
                // pushes the alarm to tomorrow.
                val sdf = SimpleDateFormat("HH:mm")
                val date1 = sdf.parse(date)
                val c = Calendar.getInstance()
                // The current hour and minute are formatted and reparsed, so both sides drop their
                // seconds and date in the same way.
                val date2 = sdf.parse("" + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE))
                return date2.compareTo(date1) == -1
            }
        }
    }

    class Time {
        companion object {
            const val YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss"
            const val YYYY_MM_DD = "yyyy-MM-dd"
            /**
             * Here 'Z' is a literal letter, not a zone, so the formatter's zone must be set to UTC
             * for parsing and printing to match real UTC.
             */
            const val YYYY_MM_DDTHH_MM_SS_sss_UTC = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
            /**
             * The unquoted Z parses and prints a numeric offset, such as +0530.
             */
            const val YYYY_MM_DDTHH_MM_SS_sssZ = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
            const val DD_MMMM_YY = "dd MMMM, yy"
            const val DD_MMM_YYYY = "dd MMM yyyy"
            const val MMM_DD_YYYY = "MMM dd, yyyy"

            /**
             * Formats the current moment in the device's default zone and locale.
             */
            fun getTime(format: String): String = SimpleDateFormat(format).format(Calendar.getInstance().time)

            /**
             * Prints the same moment as UTC clock time.
             */
            fun getTimeUTC(format: String): String {
                val sdf = SimpleDateFormat(format)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                return sdf.format(Calendar.getInstance().time)
            }

            @Throws(ParseException::class)
            fun getTime(stringDate: String?, fromFormat: String, toFormat: String): String {
                if (stringDate == null) return ""
                val date = SimpleDateFormat(fromFormat).parse(stringDate)
                return SimpleDateFormat(toFormat).format(date)
            }

            @Throws(ParseException::class)
            fun getTimeUTC(stringDate: String?, fromFormat: String, toFormat: String): String {
                if (stringDate == null) return ""
                val dateFormat = SimpleDateFormat(fromFormat)
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                val date = dateFormat.parse(stringDate)

                val desiredFormat = SimpleDateFormat(toFormat)
                desiredFormat.timeZone = TimeZone.getDefault()
                return desiredFormat.format(date)
            }

            @Throws(ParseException::class)
            fun getDate(stringDate: String?, format: String): Date {
                // A null string yields the current time instead of failing.
                if (stringDate == null) return Date()
                return SimpleDateFormat(format).parse(stringDate)
            }

            @Throws(ParseException::class)
            fun getDateUTC(stringDate: String?, format: String): Date {
                if (stringDate == null) return Date()
                val dateFormat = SimpleDateFormat(format)
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                return dateFormat.parse(stringDate)
            }

            @Throws(ParseException::class)
            fun getStringUTC(stringDate: String, format: String): String {
                val dateFormat = SimpleDateFormat(format)
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                val date = dateFormat.parse(stringDate)
                dateFormat.timeZone = TimeZone.getDefault()
                return dateFormat.format(date)
            }
        }
    }

}
