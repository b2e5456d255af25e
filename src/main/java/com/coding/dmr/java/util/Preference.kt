/*
 * Wraps one private SharedPreferences file with typed set and get pairs, and keeps a login session
 * as user fields under the Constant.Pref.User keys. Every call reopens the file through the held
 * context, and every write commits synchronously before returning. A session is active while a
 * non-empty ID is stored; checkSessionActive clears all user keys and opens SplashActivity when it
 * is not.
 */
package com.coding.dmr.java.util

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.coding.dmr.java.ux.activity.SplashActivity

/**
 * The private constructor means instances come only from build; the held context serves both
 * storage and starting activities.
 */
class Preference private constructor(private val context: Context) {

    fun set(key: String, value: Boolean) {
        // commit writes to disk synchronously on the calling thread; its boolean result is not
        // checked here.
        getEditor().putBoolean(key, value).commit()
    }

    fun get(key: String, defValue: Boolean): Boolean {
        return getPreferences().getBoolean(key, defValue)
    }

    fun set(key: String, value: Int) {
        getEditor().putInt(key, value).commit()
    }

    fun get(key: String, defValue: Int): Int {
        return getPreferences().getInt(key, defValue)
    }

    fun set(key: String, value: String) {
        getEditor().putString(key, value).commit()
    }

    fun get(key: String, defValue: String): String {
        // getString is declared nullable, so a null result becomes an empty string, not defValue.
        return getPreferences().getString(key, defValue) ?: ""
    }

    fun set(key: String, value: Float) {
        getEditor().putFloat(key, value).commit()
    }

    fun get(key: String, defValue: Float): Float {
        return getPreferences().getFloat(key, defValue)
    }

    fun set(key: String, value: Long) {
        getEditor().putLong(key, value).commit()
    }

    fun get(key: String, defValue: Long): Long {
        return getPreferences().getLong(key, defValue)
    }

    fun removeAll() {
        // clear removes every key in this file, not only the session keys.
        getPreferences().edit().clear().commit()
    }

    fun remove(key: String) {
        getPreferences().edit().remove(key).commit()
    }

    private fun getPreferences(): SharedPreferences {
        // The same file name and private mode are used on every call, so all instances read and
        // write one store.
        return context.getSharedPreferences(PREFERENCES_NAME, MODE)
    }

    private fun getEditor(): SharedPreferences.Editor {
        return getPreferences().edit()
    }

    /**
     * Stores the id first, then copies every other entry; keys matching the ID key ignoring case
     * are skipped so they cannot overwrite it. Example: user_id "5" with map
     * {"User_ID":"9","User_name":"A"} stores ID "5" and username "A".
     */
    fun sessionCreate(user_id: String, map: Map<String, String>) {
        set(Constant.Pref.User.ID, user_id)
        for ((key, value) in map) {
            if (!key.equals(Constant.Pref.User.ID, ignoreCase = true)) {
                // values may still be null when the map comes from Java
                set(key, value ?: "")
            }
        }
    }

    /**
     * Copies fields like sessionCreate but never writes the ID, so it can change session fields
     * but not set or replace the id.
     */
    fun sessionUpdate(map: Map<String, String>) {
        for ((key, value) in map) {
            if (!key.equals(Constant.Pref.User.ID, ignoreCase = true)) {
                set(key, value ?: "")
            }
        }
    }

    /**
     * Removes each user key separately, each with its own commit; other keys in the file stay.
     */
    fun sessionExpire() {
        remove(Constant.Pref.User.ID)
        remove(Constant.Pref.User.TYPE)
        remove(Constant.Pref.User.USER_NAME)
        remove(Constant.Pref.User.EMAIL)
        remove(Constant.Pref.User.MOBILE)
        remove(Constant.Pref.User.ADDRESS)
        remove(Constant.Pref.User.PROFILE_PIC)
        remove(Constant.Pref.User.DATE_OF_BIRTH)
        remove(Constant.Pref.User.GENDER)
        remove(Constant.Pref.User.STATE)
        remove(Constant.Pref.User.CITY)
        remove(Constant.Pref.User.CREATED)
        remove(Constant.Pref.User.MODIFIED)
        remove(Constant.Pref.User.STATUS)
        remove(Constant.Pref.User.NAME)
        remove(Constant.Pref.User.PIN_CODE)
        remove(Constant.Pref.User.OTP)
        remove(Constant.Pref.User.CART_COUNT)
    }

    /**
     * A missing ID returns the "" default and counts as inactive.
     */
    val isSessionActive: Boolean
        get() = get(Constant.Pref.User.ID, "") != ""

    fun checkSessionActive() {
        if (!isSessionActive) {
            // Clears leftover user fields before redirecting, so a partial session is not kept.
            sessionExpire()
            redirectSplash()
        }
    }


    fun redirectSplash() {
        // Starts SplashActivity from the held context with no intent flags set.
        context.startActivity(Intent(context, SplashActivity::class.java))
    }

    companion object {

        /**
         * Resolves to the file name "com.coding.dmr.java_dmr".
         */
        private val PREFERENCES_NAME = "com.coding.dmr.java" + "_dmr"
        private val MODE = Context.MODE_PRIVATE

        fun build(context: Context): Preference {
            return Preference(context)
        }
    }
}
