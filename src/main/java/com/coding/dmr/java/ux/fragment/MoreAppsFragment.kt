/*
 * Lists the apps from DataBase.apps in a RecyclerView under a toolbar that shows the app name. The
 * toolbar's home button asks the host activity to open its drawer. The host must implement
 * OnFragmentInteractionListener, which onAttach enforces, and pause, resume and active-menu events
 * are reported to it with index 0. Each row reports a position and an "INSTALL" or "OPEN" string
 * to the actions object, which either opens the store page or launches the app for that row's
 * package name.
 */
package com.coding.dmr.java.ux.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coding.dmr.java.R
import com.coding.dmr.java.adapter.MoreAppsAdapter
import com.coding.dmr.java.db.DataBase
import com.coding.dmr.java.interfaces.Actions
import com.coding.dmr.java.interfaces.OnFragmentInteractionListener
import com.coding.dmr.java.model.DividerItemDecoration
import com.coding.dmr.java.util.AppInfo
import com.coding.dmr.java.util.Preference
import com.coding.dmr.java.ux.model.Apps

class MoreAppsFragment : Fragment() {

    /**
     * Set in onAttach and cleared in onDetach, so it is only non-null while the fragment is
     * attached.
     */
    private var mListener: OnFragmentInteractionListener? = null
    private lateinit var dataBase: DataBase
    private lateinit var preference: Preference
    private lateinit var adapter: MoreAppsAdapter
    /**
     * The same list the adapter displays, so adapter positions index directly into it.
     */
    private lateinit var items: ArrayList<Apps>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_more_apps, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run before the adapter is assigned below, because init is what creates the adapter
        // and items.
        init()
        val mToolbar = view.findViewById<View>(R.id.toolbar)
        val txtTitle = mToolbar.findViewById<TextView>(R.id.app_title)
        txtTitle.text = getString(R.string.app_name)
        val btnHome = mToolbar.findViewById<ImageView>(R.id.action_home)
        btnHome.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mListener!!.onDrawerOpen(true)
            }
        })
        view.findViewById<RecyclerView>(R.id.recycle_view).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.recycle_view).addItemDecoration(
            DividerItemDecoration(16, 16, 16, 16, true)
        )
        view.findViewById<RecyclerView>(R.id.recycle_view).adapter = adapter
    }

    private fun init() {
        // context!! needs the fragment to be attached, which is true by the time onViewCreated
        // runs.
        preference = Preference.build(context!!)
        dataBase = DataBase.build(context!!)
        items = arrayListOf()
        // Copies the current database rows into the list handed to the adapter.
        items.addAll(dataBase.apps)
        adapter = MoreAppsAdapter(context!!, items, actions)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            // Fails as soon as the fragment is attached to a host that lacks the callbacks, rather
            // than later when they are first used.
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onPause() {
        super.onPause()
        if (mListener != null) {
            mListener!!.onFragmentPause(0)
        }
    }


    override fun onResume() {
        super.onResume()
        // Reports index 0 both as the resumed fragment and as the active menu entry.
        if (mListener != null) {
            mListener!!.onFragmentResume(0)
            mListener!!.onActiveMenu(0)
        }
    }

    /**
     * Property initializers run at construction, so this object already exists when init passes it
     * to the adapter.
     */
    private val actions: Actions = object : Actions() {

        override fun doInstallOpen(position: Int, string: String) {
            // Any string other than "INSTALL" or "OPEN" is ignored.
            when (string){

                "INSTALL" -> {
                    AppInfo.openAppRating(context, items[position].package_name)
                }

                "OPEN" -> {
                    AppInfo.openApp(context, items[position].package_name)
                }
            }
        }

    }
}
