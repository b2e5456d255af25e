/*
 * Supplies rows for an AdapterView from a list of Topic items. Each row shows the topic name on a
 * background colour that cycles through COLORS. A tap reports the view and the position to the
 * OnActionListener. Item ids come from each topic's own topicId, not its position.
 */
package com.coding.dmr.java.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.coding.dmr.java.R
import com.coding.dmr.java.interfaces.OnActionListener
import com.coding.dmr.java.util.Constant
import com.coding.dmr.java.ux.model.Topic
import com.dmr.quiz.mania.interfaces.OnSingleClickListener

class TopicsAdapter(
    val context: Context,
    val items: ArrayList<Topic>,
    val onActionListener: OnActionListener
) : BaseAdapter() {
    private var inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Topic {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return items[position].topicId.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // convertView is ignored: every call inflates a new row, so each row gets its own colour
        // and click listener.
        val view = inflater.inflate(R.layout.item_topics_layout, null)
        val title: TextView = view.findViewById(R.id.title)
        val item = getItem(position)
        title.text = item.name.toString()
        view.setBackgroundColor(
            ContextCompat.getColor(
                context, Constant.COLORS[position % Constant.COLORS.size]
            )
        )
        view.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                onActionListener.onClick(view, position)
            }
        })
        return view
    }

}
