/*
 * Shows the entries under one topic as a vertical list and opens a page for a selected entry. The
 * Topic arrives in the arguments from instance() and is read in onCreate. onViewCreated calls
 * init, which loads the entries for topic.topicId into items and builds the adapter around items
 * and action, and only then wires up the header and RecyclerView. Clicks map back into that same
 * list, and the host must implement OnFragmentInteractionListener, which hears pause and resume
 * with index 0.
 */
package com.coding.dmr.java.ux.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.coding.dmr.java.R
import com.coding.dmr.java.adapter.TopicsListAdapter
import com.coding.dmr.java.db.DataBase
import com.coding.dmr.java.interfaces.Actions
import com.coding.dmr.java.interfaces.OnFragmentInteractionListener
import com.coding.dmr.java.model.DividerItemDecoration
import com.coding.dmr.java.util.Preference
import com.coding.dmr.java.util.Utility
import com.coding.dmr.java.ux.model.Topic
import com.coding.dmr.java.ux.model.Topics

class TopicListFragment : Fragment() {
    private var mListener: OnFragmentInteractionListener? = null
    private lateinit var topic: Topic
    /**
     * Held as Any; the click handler checks each entry's type, and only Topics entries open a
     * page.
     */
    private lateinit var items: ArrayList<Any>
    private lateinit var preference: Preference
    private lateinit var dataBase: DataBase
    private lateinit var adapter: TopicsListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null && arguments!!.containsKey(TOPIC_KEY)) {
            // topic is assigned only from arguments. init dereferences topic.topicId, so the
            // fragment must be built through instance().
            topic = arguments!!.getSerializable(TOPIC_KEY) as Topic
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_topic_list, container, false)
    }

    private fun init() {
        preference = Preference.build(context!!)
        dataBase = DataBase.build(context)
        // Rows come from getTopics for this topic's id and are copied into a list that the adapter
        // and the click handler share.
        items = ArrayList(dataBase.getTopics(topic.topicId))
        adapter = TopicsListAdapter(items, action)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // init must run before the header and RecyclerView use topic, items and adapter.
        init()
        val header = view.findViewById<View>(R.id.header)
        val textTitle = header.findViewById<TextView>(R.id.app_title)
        // The header title is the topic's name, shown through toString().
        textTitle.text = topic.name.toString()
        val actionBack = header.findViewById<ImageView>(R.id.action_home)
        // The home icon asks the host to open the drawer rather than navigating back.
        actionBack.setOnClickListener { mListener!!.onDrawerOpen(true) }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(10, 10, 0, 0, true))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            // Attaching to a host without the listener throws here, so a non-null mListener is
            // always that host.
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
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

    private val action: Actions = object : Actions() {
        override fun onClick(view: View, position: Int) {
            // Guards the index: with three items, position 3 is ignored, as is any click on an
            // empty list. Entries that are not Topics are ignored as well.
            if (items.isNotEmpty() && items.size > position) {
                if (items[position] is Topics) {
                    val topics = items[position] as Topics
                    // The selected Topics replaces the content of R.id.container, with the final
                    // argument passed as true, as when this fragment itself was opened.
                    Utility.fragmentReplace(activity as AppCompatActivity, TopicPageFragment.instance(topics), R.id.container, true)
                }
            }
        }
    }

    companion object {
        private const val TOPIC_KEY = "TOPIC"

        /**
         * Stores the topic in the arguments Bundle under TOPIC_KEY, where onCreate reads it back
         * for init.
         */
        fun instance(topic: Topic): TopicListFragment {
            val fragment = TopicListFragment()
            val bundle = Bundle()
            bundle.putSerializable(TOPIC_KEY, topic)
            fragment.arguments = bundle
            return fragment
        }
    }
}
