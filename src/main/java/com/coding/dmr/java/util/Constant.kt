/*
 * Holds shared constants: a ten-entry list of color resource ids, two broadcast name strings, and
 * the preference keys for stored user fields. Each User key joins the nested class's simple name
 * "User" with a suffix, so ID reads "User_id". Preference writes these keys in sessionCreate and
 * sessionUpdate, and sessionExpire removes every one of the eighteen.
 */
package com.coding.dmr.java.util

import com.coding.dmr.java.R

class Constant {
    companion object {

        /**
         * Ten resource ids at indices 0 to 9; any index outside that range throws, so a caller
         * cycling colors by position needs to wrap it, e.g. position 12 % 10 gives index 2.
         */
        val COLORS = arrayOf(
            R.color.color_strip_1,
            R.color.color_strip_2,
            R.color.color_strip_3,
            R.color.color_strip_4,
            R.color.color_strip_5,
            R.color.color_strip_6,
            R.color.color_strip_7,
            R.color.color_strip_8,
            R.color.color_strip_9,
            R.color.color_strip_10
        )
    }

    /**
     * String constants kept together under one nested class so they can be referenced as
     * Constant.Broadcast.
     */
    class Broadcast {
        companion object {
            const val BROADCAST = "broadcast"
            const val NAV_PROFILE_REFRESH = "nav_profile_refresh"
        }
    }

    class Pref {
        class User {
            companion object {
                /**
                 * Keys are built at runtime from the class name, which is why they are val and not
                 * const val; renaming User would change every key and leave already saved values
                 * under the old names.
                 */
                val ID = User::class.java.simpleName + "_id"
                val TYPE = User::class.java.simpleName + "_type"
                val NAME = User::class.java.simpleName + "_name"
                val USER_NAME = User::class.java.simpleName + "_username"
                val EMAIL = User::class.java.simpleName + "_email"
                val MOBILE = User::class.java.simpleName + "_mobile"
                val ADDRESS = User::class.java.simpleName + "_address"
                val PROFILE_PIC = User::class.java.simpleName + "_profile_pic"
                val DATE_OF_BIRTH = User::class.java.simpleName + "_date_of_birth"
                val GENDER = User::class.java.simpleName + "_gender"
                val STATE = User::class.java.simpleName + "_state"
                val CITY = User::class.java.simpleName + "_city"
                val CREATED = User::class.java.simpleName + "_created"
                val MODIFIED = User::class.java.simpleName + "_modified"
                val STATUS = User::class.java.simpleName + "_status"
                val PIN_CODE = User::class.java.simpleName + "_pin_code"
                val OTP = User::class.java.simpleName + "_otp"
                val CART_COUNT = User::class.java.simpleName + "_cart_couont"
            }
        }
    }
}
