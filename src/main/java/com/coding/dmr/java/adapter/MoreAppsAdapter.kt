/*
 * Shows a list of Apps entries, each with a colour stripe, a name, an image and a button labelled
 * by whether that package is installed. When the list is empty it shows a single placeholder row
 * instead. Setting isProgress hides that placeholder while loading. Installed package names are
 * read once, when the adapter is built. A button tap sends the row position and the button's
 * current label to the OnActionListener, so the caller decides whether to install or open.
 */
package com.coding.dmr.java.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.coding.dmr.java.R
import com.coding.dmr.java.interfaces.OnActionListener
import com.coding.dmr.java.model.EmptyViewHolder
import com.coding.dmr.java.util.AppInfo
import com.coding.dmr.java.util.Constant
import com.coding.dmr.java.util.Utility
import com.coding.dmr.java.ux.model.Apps
import com.dmr.quiz.mania.interfaces.OnSingleClickListener

class MoreAppsAdapter(
    private val context: Context,
    val list: ArrayList<Apps>,
    private val actions: OnActionListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val EMPTY = 101
    private val APP = 102

    /**
     * Read only at construction and never reassigned in this class, so a package installed or
     * removed later keeps its old label until a new adapter is created.
     */
    private var installedPackage:List<String> = AppInfo.getInstalledPackages(context)

    /**
     * Every assignment, even of the same value, calls notifyDataSetChanged, so getItemCount
     * re-checks whether the placeholder row should appear.
     */
    var isProgress = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == EMPTY) {
            return EmptyViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_empty, parent, false)
            )
        }
        return AppsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_apps_layout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The placeholder holder has nothing to fill, and skipping it also keeps list[position]
        // from being read when the list is empty.
        if (holder is AppsViewHolder) {
            holder.bind(list[position], position)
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
     * The type depends only on whether the list is empty, not on position, so the single row at
     * position 0 of an empty list is EMPTY.
     */
    override fun getItemViewType(position: Int): Int {
        if (list.size == 0) {
            return EMPTY
        }
        return APP
    }

    inner class AppsViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        private val stickRight: View = view.findViewById(R.id.stick_right)
        private val actionInstall: TextView = view.findViewById(R.id.action_install)
        private val name: TextView = view.findViewById(R.id.name)
        private val image: ImageView = view.findViewById(R.id.image)

        fun bind(apps: Apps, position: Int) {
            // The stripe colour cycles through COLORS: with ten colours, row 23 gets COLORS[3].
            stickRight.setBackgroundColor(
                ContextCompat.getColor(
                    stickRight.context,
                    Constant.COLORS[position % Constant.COLORS.size]
                )
            )
            name.text = apps.name_full
            Utility.Image.loadImage(image, apps.image)
            // Matching is by exact package name: "OPEN" if installed, otherwise "INSTALL". The
            // click handler passes this same text on.
            actionInstall.text =
            if (installedPackage.contains(apps.package_name))"OPEN"
            else "INSTALL"
            actionInstall.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    // The position is the one captured at bind time, not looked up again when the
                    // tap happens.
                    actions.doInstallOpen(position, (view as Button).text.toString())
                }
            })
        }
    }
}
