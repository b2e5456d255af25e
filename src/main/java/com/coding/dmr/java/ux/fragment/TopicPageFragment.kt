/*
 * Shows the pages of one Topics entry as a list. instance() puts the entry into the arguments and
 * onCreate reads it back; onViewCreated then loads the entry's pages from DataBase, puts Ads rows
 * between them in items, and hands items with the copy and share actions to TopicsPageAdapter. The
 * header shows the entry's title, and its home button asks the host to open the drawer. The host
 * is kept from onAttach to onDetach and must implement OnFragmentInteractionListener.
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
import com.coding.dmr.java.adapter.TopicsPageAdapter
import com.coding.dmr.java.db.DataBase
import com.coding.dmr.java.interfaces.Actions
import com.coding.dmr.java.interfaces.OnFragmentInteractionListener
import com.coding.dmr.java.util.Utility
import com.coding.dmr.java.ux.model.Ads
import com.coding.dmr.java.ux.model.Page
import com.coding.dmr.java.ux.model.Topics

/**
 * The page of one Topics entry: its pages in order, with an ad row after every ADS_EVERY pages.
 */
class TopicPageFragment : Fragment() {
    private var mListener: OnFragmentInteractionListener? = null
    private lateinit var topics: Topics
    private val items: ArrayList<Any> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws when the fragment was made without arguments, as with the plain constructor, so
        // instance() is the way to create it.
        topics = arguments!!.getSerializable(TOPICS_KEY) as Topics
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_topic_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The field outlives the view, and onViewCreated runs again when the view is rebuilt, as
        // on return from the back stack; without clearing, every row would show twice.
        items.clear()
        DataBase.build(context).getPages(topics.topicsId).forEachIndexed { index, page ->
            items.add(page)
            // An Ads row follows each fifth page. With ADS_EVERY 5, the pages at index 4 and 9
            // each get one, so eight pages give nine rows with the ad at row 5.
            if (index % ADS_EVERY == ADS_EVERY - 1) items.add(Ads())
        }
        val header = view.findViewById<View>(R.id.header)
        header.findViewById<TextView>(R.id.app_title).text = topics.title.toString()
        header.findViewById<ImageView>(R.id.action_home).setOnClickListener { mListener!!.onDrawerOpen(true) }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = TopicsPageAdapter(items, action)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    private val action: Actions = object : Actions() {
        override fun doCopy(position: Int) {
            // position indexes items, so it must be that of a Page row: an Ads row there fails the
            // cast.
            Utility.copy(context!!, (items[position] as Page).content)
        }

        override fun doShare(position: Int) {
            Utility.shareContent(context!!, (items[position] as Page).content)
        }
    }

    companion object {
        private const val TOPICS_KEY = "TOPICS"
        private const val ADS_EVERY = 5

        fun instance(topics: Topics): TopicPageFragment {
            val fragment = TopicPageFragment()
            val bundle = Bundle()
            bundle.putSerializable(TOPICS_KEY, topics)
            fragment.arguments = bundle
            return fragment
        }
    }
}
