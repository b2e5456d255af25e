/*
 * RecyclerView adapter over a list typed as Any, in which only Topics entries are drawn as topic
 * rows. Each row shows the title between two stripes of one colour. A tap reports the view and
 * position to the OnActionListener. An empty list shows a single placeholder row unless isProgress
 * is set. Every change to isProgress redraws the whole list.
 */
package com.coding.dmr.java.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.coding.dmr.java.R
import com.coding.dmr.java.interfaces.OnActionListener
import com.coding.dmr.java.model.EmptyViewHolder
import com.coding.dmr.java.util.Constant
import com.coding.dmr.java.ux.model.Topics
import com.dmr.quiz.mania.interfaces.OnSingleClickListener

class TopicsListAdapter(val list: ArrayList<Any>, private val actions: OnActionListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each assignment calls notifyDataSetChanged, so getItemCount is re-evaluated and the
     * placeholder row appears or disappears.
     */
    var isProgress = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private val EMPTY = 101
    private val TOPIC = 102

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == EMPTY) {
            return EmptyViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_empty, parent, false)
            )
        }
        return TopicViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_topics_list_layout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An entry that is not Topics still gets a topic row, but the row is left unbound and
        // keeps whatever views and listener it was created or last bound with.
        if (holder is TopicViewHolder && list[position] is Topics) {
            holder.bind(list[position] as Topics, position)
            // The listener is replaced on every bind, so a recycled holder reports the position of
            // its current row, captured at bind time.
            holder.itemView.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    actions.onClick(view, position)
                }
            })
        }
    }

    // An empty list shows one placeholder row unless loading is in progress.
    override fun getItemCount(): Int {
        if (list.size == 0) {
            if (isProgress) {
                return 0
            }
            return 1
        }
        return list.size
    }

    /**
     * The type depends only on whether the list is empty, so an empty list's single row is EMPTY
     * and never indexes the list.
     */
    override fun getItemViewType(position: Int): Int {
        if (list.size == 0) {
            return EMPTY
        }
        return TOPIC
    }

    /**
     * Declared nested rather than inner, so it cannot reach the adapter's list or listener; clicks
     * are wired in onBindViewHolder instead.
     */
    class TopicViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * This stripe is the view with id image, and it only receives a background colour here.
         */
        private val stickLeft: View = view.findViewById(R.id.image)
        private val stickRight: View = view.findViewById(R.id.stick_right)
        private val title: TextView = view.findViewById(R.id.title)
        private val actionStart: ImageView = view.findViewById(R.id.action_start)

        fun bind(subject: Topics, position: Int) {
            // Both stripes share one colour that cycles through COLORS: with ten colours, row 14
            // gets COLORS[4].
            stickLeft.setBackgroundColor(
                ContextCompat.getColor(
                    stickLeft.context,
                    Constant.COLORS[position % Constant.COLORS.size]
                )
            )
            stickRight.setBackgroundColor(
                ContextCompat.getColor(
                    stickRight.context,
                    Constant.COLORS[position % Constant.COLORS.size]
                )
            )
            title.text = subject.title.toString()
        }
    }
}
