/*
 * RecyclerView holder that keeps only its view, with no fields or binding of its own.
 */
package com.coding.dmr.java.model

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
