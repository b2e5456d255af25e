package com.coding.dmr.java.model

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gives every row the same space above, below, left and right of it, in dp when inDp is true and
 * in pixels otherwise.
 */
class DividerItemDecoration(
    private val top: Int,
    private val bottom: Int,
    private val left: Int,
    private val right: Int,
    private val inDp: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val scale = if (inDp) view.resources.displayMetrics.density else 1f
        outRect.set((left * scale).toInt(), (top * scale).toInt(), (right * scale).toInt(), (bottom * scale).toInt())
    }
}
