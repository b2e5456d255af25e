/*
 * Lists the quiz topics in a grid and opens the chosen topic's sub-list. onViewCreated first loads
 * every topic from DataBase into items, then passes that list and the click handler to
 * TopicsAdapter. A click position selects from the same list and replaces the container content
 * with a TopicListFragment for that topic. The host activity must implement
 * OnFragmentInteractionListener.
 */
package com.coding.dmr.java.ux.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.coding.dmr.java.R
import com.coding.dmr.java.adapter.TopicsAdapter
import com.coding.dmr.java.db.DataBase
import com.coding.dmr.java.interfaces.Actions
import com.coding.dmr.java.interfaces.OnFragmentInteractionListener
import com.coding.dmr.java.util.Preference
import com.coding.dmr.java.util.Utility
import com.coding.dmr.java.ux.model.Topic

class TopicFragment : Fragment() {
    private var mListener: OnFragmentInteractionListener? = null
    private lateinit var preference: Preference
    private lateinit var dataBase: DataBase
    private lateinit var items: ArrayList<Topic>
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_topic, container, false)
    }

    private fun init() {
        preference = Preference.build(context!!)
        dataBase = DataBase.build(context)
        // Copied into a new ArrayList, which the grid adapter and the click handler then share.
        items = ArrayList(dataBase.topics)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        init()
        val header = view.findViewById<View>(R.id.header)
        val textTitle = header.findViewById<TextView>(R.id.app_title)
        textTitle.text = getString(R.string.app_name)
        val actionBack = header.findViewById<ImageView>(R.id.action_home)
        // The home icon asks the host to open the drawer rather than navigating back.
        actionBack.setOnClickListener { mListener!!.onDrawerOpen(true) }
        val gridView = view.findViewById<GridView>(R.id.gridView)
        gridView.adapter = TopicsAdapter(context!!, items, action)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            // Attaching to any other host throws, so mListener is the host itself whenever it is
            // non-null.
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    override fun onPause() {
        super.onPause()
        if (mListener != null) mListener!!.onFragmentPause(0)
    }

    override fun onResume() {
        super.onResume()
        if (mListener != null) {
            mListener!!.onFragmentResume(0)
            mListener!!.onActiveMenu(0)
        }
    }

    /**
     * Property initializers run at construction, so action already exists when onViewCreated
     * passes it to the adapter; position is used directly as an index into items.
     */
    private val action: Actions = object : Actions() {
        override fun onClick(view: View, position: Int) {
            Utility.fragmentReplace(activity as AppCompatActivity, TopicListFragment.instance(items[position]), R.id.container, true)
        }
    }
}
