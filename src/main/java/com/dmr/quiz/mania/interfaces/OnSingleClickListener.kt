package com.dmr.quiz.mania.interfaces

import android.os.SystemClock
import android.view.View

/**
 * A click listener that drops a click coming within MIN_CLICK_INTERVAL of the last one it passed,
 * so a double tap runs the action once. The first click always passes.
 */
abstract class OnSingleClickListener : View.OnClickListener {
    private var lastClickTime: Long? = null

    abstract fun onSingleClick(view: View)

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        lastClickTime?.let { if (now - it < MIN_CLICK_INTERVAL) return }
        lastClickTime = now
        onSingleClick(view)
    }

    companion object {
        private const val MIN_CLICK_INTERVAL = 600L
    }
}
