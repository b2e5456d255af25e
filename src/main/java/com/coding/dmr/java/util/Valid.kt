/*
 * Provides form input checks: email, non-empty name, ten-digit mobile, password length and match,
 * and six-digit OTP. Every check sits in the companion and needs no instance.
 */
package com.coding.dmr.java.util

import android.content.Context
import android.text.TextUtils
import java.util.regex.Pattern

class Valid private constructor(val context: Context) {
    companion object {
        private val PATTERN_EMAIL =
            "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"

        fun build(context: Context): Valid {
            return Valid(context)
        }

        fun isEmail(email: String): Boolean {
            val pattern = Pattern.compile(PATTERN_EMAIL)
            val matcher = pattern.matcher(email)
            return matcher.matches()
        }

        fun isPersonName(s: String): Boolean {
            return !TextUtils.isEmpty(s)
        }

        fun isMobile(text: String): Boolean {
            val expression = "^[0-9]{10}$"
            // Exactly ten ASCII digits, with no plus sign or spaces.
            return text.matches(expression.toRegex())
        }

        fun isPassword(password: String): Boolean {
            // Needs more than four characters, so five is the minimum.
            return password.length > 4
        }

        fun isPassword(password: String, confirm_password: String): Boolean {
            return password == confirm_password
        }

        fun isOTP(text: String): Boolean {
            return text.length == 6 && TextUtils.isDigitsOnly(text)
        }
    }

}
