/*
 * Renders a page as a RecyclerView list whose items are either Page entries or Ads entries.
 * getItemViewType maps each Page's keys string, ignoring case, to a heading, paragraph or code
 * row, and maps Ads to an ad row. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it only when the holder kind and the item kind agree. An empty list shows
 * a single empty-state row, unless setProgress(true) has been called, in which case it shows
 * nothing. Copy and share taps on code rows are passed to the OnActionListener with the row's
 * position.
 */
package com.coding.dmr.java.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.coding.dmr.java.R
import com.coding.dmr.java.interfaces.OnActionListener
import com.coding.dmr.java.model.AdsViewHolder
import com.coding.dmr.java.model.EmptyViewHolder
import com.coding.dmr.java.util.Utility
import com.coding.dmr.java.ux.model.Ads
import com.coding.dmr.java.ux.model.Page
import com.dmr.quiz.mania.interfaces.OnSingleClickListener

import io.github.kbiakov.codeview.CodeView
import io.github.kbiakov.codeview.adapters.Options
import io.github.kbiakov.codeview.highlight.ColorTheme

import java.util.Locale

/**
 * list is read directly at bind time, so the caller must notify the adapter after changing it.
 */
class TopicsPageAdapter(
    val list: ArrayList<Any>,
    private val actions: OnActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only consulted when list is empty: true hides the empty row, false shows it.
     */
    private var isProgress = false

    /**
     * View type ids: getItemViewType returns them and onCreateViewHolder switches on them, so the
     * two must stay in step.
     */
    private val ADS = 99
    private val EMPTY = 100
    private val H1 = 101
    private val H2 = 102
    private val H3 = 103
    private val H4 = 104
    private val PARAGRAPH = 105
    private val IMAGE = 106
    private val CODE = 107

    /**
     * IMAGE has no branch of its own, so like any unknown id it falls into the last branch and
     * gets the paragraph layout and a TextViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == EMPTY) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_empty, parent, false)
            EmptyViewHolder(view)
        } else if (viewType == ADS) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_adview_layout, parent, false)
            AdsViewHolder(view)
        } else if (viewType == H1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_page_h1, parent, false)
            TextViewHolder(view)
        } else if (viewType == H2) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_page_h2, parent, false)
            TextViewHolder(view)
        } else if (viewType == H3) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_page_h3, parent, false)
            TextViewHolder(view)
        } else if (viewType == H4) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_page_h4, parent, false)
            TextViewHolder(view)
        } else if (viewType == PARAGRAPH) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_paragraph, parent, false)
            TextViewHolder(view)
        } else if (viewType == CODE) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_code, parent, false)
            CodeViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_paragraph, parent, false)
            TextViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both the holder kind and the item kind are checked, so an EmptyViewHolder, or any
        // pairing that does not match, is left unbound.
        if (holder is TextViewHolder && list[position] is Page) {
            val obj = list[position] as Page
            holder.bind(obj, position)
        } else if (holder is CodeViewHolder && list[position] is Page) {
            val obj = list[position] as Page
            holder.bind(obj, position)
        } else if (holder is AdsViewHolder && list[position] is Ads) {
            // A recycled ad holder may still hold the ad from an earlier bind, so that ad is
            // destroyed and cleared before a new one is created into adViewLayout.
            if (holder.adView != null) {
                holder.adView!!.destroy()
                holder.adView = null
            }
            holder.adView = Utility.FbAudience.medium(holder.adViewLayout)
        }
    }

    override fun getItemCount(): Int {
        // Example: an empty list gives 1 (the empty row at position 0) when isProgress is false
        // and 0 when it is true; three items give 3 whatever isProgress is.
        if (list.size == 0) {
            return if (isProgress) {
                0
            } else {
                1
            }
        }
        return list.size
    }

    fun setProgress(isProgress: Boolean) {
        this.isProgress = isProgress
        // Needed because the item count for an empty list depends on isProgress.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Only reached at position 0, through the single row getItemCount reports for an empty
        // list.
        if (list.size == 0) return EMPTY
        return if (list[position] is Page) {
            // Upper-casing makes the match ignore case, so "code" and "Code" both yield CODE; any
            // other key, such as "quote", yields PARAGRAPH.
            when ((list[position] as Page).keys.uppercase(Locale.getDefault())) {
                "PARAGRAPH" -> PARAGRAPH
                "IMAGE" -> IMAGE
                "CODE" -> CODE
                "H1" -> H1
                "H2" -> H2
                "H3" -> H3
                "H4" -> H4
                else -> PARAGRAPH
            }
        } else if (list[position] is Ads) {
            ADS
        } else PARAGRAPH
    }


    inner class TextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val textView: TextView = view.findViewById(R.id.text)
        fun bind(page: Page, position: Int) {
            this.textView.text = page.content
        }
    }

    inner class CodeViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up on every bind, and the code is always shown as java with the Monokai
         * theme.
         */
        fun bind(page: Page, position: Int) {
            val codeView = view.findViewById<CodeView>(R.id.codeView)
            val layout = view.findViewById<LinearLayout>(R.id.view_controls)
            val actionShare = view.findViewById<ImageView>(R.id.action_share)
            val actionCopy = view.findViewById<ImageView>(R.id.action_copy)
            codeView.setOptions(
                Options.Default.get(codeView.context)
                    .withLanguage("java")
                    .withCode(page.content)
                    .withTheme(ColorTheme.MONOKAI)
            )
            // Listeners are replaced on each bind, so a recycled holder reports the position it
            // was last bound to, not an earlier one.
            actionCopy.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    actions.doCopy(position)
                }
            })
            actionShare.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    actions.doShare(position)
                }
            })
        }
    }

}
