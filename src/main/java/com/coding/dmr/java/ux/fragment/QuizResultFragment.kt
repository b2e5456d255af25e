/*
 * Shows the outcome of a finished quiz and keeps a best score across runs. A QuizResult comes in
 * through the fragment's arguments from instance() and is read back in onCreate. onViewCreated
 * then builds the Preference store, compares the stored best with the new right count, saves the
 * higher one and fills the four text views. A play button restarts the host activity, and the host
 * must implement OnFragmentInteractionListener, which is told of pause and resume with index 0.
 */
package com.coding.dmr.java.ux.fragment

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.coding.dmr.java.R
import com.coding.dmr.java.interfaces.OnFragmentInteractionListener
import com.coding.dmr.java.util.Preference
import com.coding.dmr.java.ux.model.QuizResult
import com.dmr.quiz.mania.interfaces.OnSingleClickListener

class QuizResultFragment : Fragment() {
    private var mListener: OnFragmentInteractionListener? = null
    /**
     * Set only in onCreate when the arguments hold RESULT_KEY; onViewCreated reads it without a
     * check, so the fragment must be created through instance().
     */
    private lateinit var quizResult: QuizResult
    private lateinit var preference: Preference
    private lateinit var textCorrect: TextView
    private lateinit var textWrong: TextView
    private lateinit var textScore: TextView
    private lateinit var textBestScore: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null && arguments!!.containsKey(RESULT_KEY)) {
            quizResult = arguments!!.getSerializable(RESULT_KEY) as QuizResult
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quiz_result, container, false)
    }

    /**
     * Needs an attached context; it runs first in onViewCreated so preference exists before the
     * best-score lookup.
     */
    private fun init() {
        preference = Preference.build(context!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        init()
        val actionPlay = view.findViewById<Button>(R.id.action_play)
        actionPlay.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // Play again by restarting the host activity without animation
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    activity!!.recreate()
                } else {
                    // On devices below API 11 the activity is finished and relaunched with its own
                    // intent, and overridePendingTransition(0, 0) after both finish and start
                    // suppresses the exit and enter animations.
                    val intent = activity!!.intent
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    activity!!.finish()
                    activity!!.overridePendingTransition(0, 0)
                    startActivity(intent)
                    activity!!.overridePendingTransition(0, 0)
                }
            }
        })
        textBestScore = view.findViewById(R.id.text_best_score)
        textScore = view.findViewById(R.id.text_score)
        textCorrect = view.findViewById(R.id.text_correct)
        textWrong = view.findViewById(R.id.text_wrong)
        // A missing key yields 0. Example: stored 7 and right 9 saves and shows 9, while right 5
        // leaves 7 shown; an equal count does not rewrite the preference.
        var bestScore = preference.get(BEST_SCORE_PREF, 0)
        if (bestScore < quizResult.right) {
            preference.set(BEST_SCORE_PREF, quizResult.right)
            bestScore = quizResult.right
        }
        textBestScore.text = bestScore.toString()
        textScore.text = quizResult.right.toString()
        textCorrect.text = quizResult.right.toString()
        textWrong.text = quizResult.wrong.toString()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            // Fails at attach time when the host does not implement the listener, so a non-null
            // mListener is always the host.
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment holds no reference to the activity after detaching; the pause
        // and resume callbacks check for null.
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

    companion object {
        private const val RESULT_KEY = "RESULT"
        private const val BEST_SCORE_PREF = "BEST-SCORE"

        /**
         * Packs the result into a Bundle under RESULT_KEY; arguments are kept across fragment
         * recreation, so onCreate can read the result back.
         */
        fun instance(quizResult: QuizResult): QuizResultFragment {
            val fragment = QuizResultFragment()
            val bundle = Bundle()
            bundle.putSerializable(RESULT_KEY, quizResult)
            fragment.arguments = bundle
            return fragment
        }
    }
}
