/*
 * Builds horizontal slide animations that move a view in from or out to either side over one
 * second, with distances measured in parent widths. Each call creates a new TranslateAnimation, so
 * no instance is shared between views, and every variant speeds up as it goes.
 */
package com.coding.dmr.java.util

import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

class Anim {

    companion object {

        fun inFromLeftAnimation(): Animation {
            // Moves X from -1.0 parent width, fully past the left edge, to 0, the view's laid-out
            // place; Y stays at 0 throughout.
            val inFromLeft = TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
            )
            // Duration is in milliseconds, so 1000 is one second.
            inFromLeft.duration = 1000
            // AccelerateInterpolator starts slowly and speeds up toward the end.
            inFromLeft.interpolator = AccelerateInterpolator()
            return inFromLeft
        }

        fun outToRightAnimation(): Animation {
            // Moves X from 0 to +1.0 parent width, ending fully past the right edge.
            val outToRight = TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
            )
            outToRight.duration = 1000
            outToRight.interpolator = AccelerateInterpolator()
            return outToRight
        }

        fun outToLeftAnimation(): Animation {
            // Moves X from 0 to -1.0 parent width, ending fully past the left edge.
            val outToLeft = TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
            )
            outToLeft.duration = 1000
            outToLeft.interpolator = AccelerateInterpolator()
            return outToLeft
        }

        fun inFromRightAnimation(): Animation {
            // Starts one parent width to the right and slides to 0.
            val inFromRight = TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
            )
            inFromRight.duration = 1000
            inFromRight.interpolator = AccelerateInterpolator()
            return inFromRight
        }

    }
}
