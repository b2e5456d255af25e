/*
 * Shows one multiple-choice quiz question with up to four options and reports the option the user
 * taps. newInstance stores a listener and puts the Question into the arguments, and onCreate reads
 * it back. onViewCreated fills the texts, hides empty option rows and wires the taps to doSelect,
 * which reports the choice and colours the tapped and correct answers. setUserVisibleHint slides
 * in the question and the visible rows using views captured in onViewCreated, and a banner ad made
 * during view setup is destroyed in onDestroy.
 */
package com.coding.dmr.java.ux.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.coding.dmr.java.R
import com.coding.dmr.java.util.Utility
import com.coding.dmr.java.ux.model.Question
import com.facebook.ads.AdView

class QuestionFragment : Fragment() {

    /**
     * Arguments key that newInstance writes and onCreate reads; both must use this same value or
     * question stays null.
     */
    private val QUESTION = "QUESTION"
    private var question: Question? = null

    /**
     * Set only by newInstance and not put into the arguments bundle, so only the instance that
     * newInstance built carries a listener.
     */
    private var onQuizListener: OnQuizListener? = null
    private val viewList: ArrayList<View> = ArrayList()

    /**
     * Kept so onDestroy can release the ad.
     */
    private var adView: AdView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, question stays null and the first question!! in onViewCreated throws;
        // the cast expects the stored value to be a Question.
        arguments?.let { question = it.getSerializable(QUESTION) as Question }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_question, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // If the layout has no adsViewLayout container, the let is skipped, adView stays null and
        // onDestroy has nothing to destroy.
        adView = requireView().findViewById<LinearLayout>(R.id.adsViewLayout)?.let {
            Utility.FbAudience.medium(it)
        }

        val question_text = view.findViewById<TextView>(R.id.question)

        val option_a = view.findViewById<TextView>(R.id.answer_a)
        val option_b = view.findViewById<TextView>(R.id.answer_b)
        val option_c = view.findViewById<TextView>(R.id.answer_c)
        val option_d = view.findViewById<TextView>(R.id.answer_d)

        // Filled in A-D order each time onViewCreated runs.
        viewList.add(option_a)
        viewList.add(option_b)
        viewList.add(option_c)
        viewList.add(option_d)

        // toString turns a null field into the text "null", which is why the empty-option checks
        // below also test for that word.
        question_text.text = question!!.question.toString()

        option_a.text = question!!.optionA.toString()
        option_b.text = question!!.optionB.toString()
        option_c.text = question!!.optionC.toString()
        option_d.text = question!!.optionD.toString()

        // Kept in fields so setUserVisibleHint, which can be called apart from view creation, can
        // reach these views later.
        viewQuestion = question_text
        viewSelectA = view.findViewById(R.id.select_a)
        viewSelectB = view.findViewById(R.id.select_b)
        viewSelectC = view.findViewById(R.id.select_c)
        viewSelectD = view.findViewById(R.id.select_d)

        // Hide option rows that have no usable text
        if(question!!.optionA == null || question!!.optionA.toString().equals("", true) || question!!.optionA.toString().equals("null", true)){
            // An option counts as empty when it is null, equals "" or reads "null" in any case;
            // for example, optionC = "NULL" hides the select_c row. A row hidden here is GONE, so
            // setUserVisibleHint will not animate it.
            if(viewSelectA != null)viewSelectA?.visibility = View.GONE
        }
        if(question!!.optionB == null || question!!.optionB.toString().equals("", true) || question!!.optionB.toString().equals("null", true)){
            if(viewSelectB != null)viewSelectB?.visibility = View.GONE
        }
        if(question!!.optionC == null || question!!.optionC.toString().equals("", true) || question!!.optionC.toString().equals("null", true)){
            if(viewSelectC != null)viewSelectC?.visibility = View.GONE
        }
        if(question!!.optionD == null || question!!.optionD.toString().equals("", true) || question!!.optionD.toString().equals("null", true)){
            if(viewSelectD != null)viewSelectD?.visibility = View.GONE
        }

        // Each option view's tag is what doSelect reports and matches against "A" to "D".
        view.findViewById<TextView>(R.id.answer_a).setOnClickListener {
            doSelect(it)
        }

        view.findViewById<TextView>(R.id.answer_b).setOnClickListener {
            doSelect(it)
        }

        view.findViewById<TextView>(R.id.answer_c).setOnClickListener {
            doSelect(it)
        }

        view.findViewById<TextView>(R.id.answer_d).setOnClickListener {
            doSelect(it)
        }

    }

    /**
     * Clears all four backgrounds, reports the tapped tag, colours the tapped view right or wrong,
     * and then always paints the correct option right. For example, with answer "B" and a tap on
     * C, C gets the wrong drawable and B the right one, so two rows end up highlighted.
     */
    private fun doSelect(view: View) {
        if (view is TextView) {
            requireView().findViewById<TextView>(R.id.answer_a).background = null
            requireView().findViewById<TextView>(R.id.answer_b).background = null
            requireView().findViewById<TextView>(R.id.answer_c).background = null
            requireView().findViewById<TextView>(R.id.answer_d).background = null

            if (onQuizListener != null) {

                // The listener receives the question id and the tapped view's tag as the answer.
                onQuizListener!!.onAnswer(question!!.id, view.tag.toString())

                // Taps are disabled only when a listener exists. Without one, each new tap clears
                // and repaints the backgrounds again.
                requireView().findViewById<TextView>(R.id.answer_a).isClickable = false
                requireView().findViewById<TextView>(R.id.answer_b).isClickable = false
                requireView().findViewById<TextView>(R.id.answer_c).isClickable = false
                requireView().findViewById<TextView>(R.id.answer_d).isClickable = false
            }

            // The tapped option is compared with the answer ignoring case, so an answer of "b"
            // marks a tapped B as right.
            when (view.tag.toString()) {
                "A" -> {
                    view.background = if (question?.answer.equals("A", ignoreCase = true))
                        ContextCompat.getDrawable(
                            view.context,
                            R.drawable.shadow_question_right
                        )
                    else ContextCompat.getDrawable(
                        view.context,
                        R.drawable.shadow_question_wrong
                    )
                }
                "B" -> {
                    view.background = if (question?.answer.equals("B", ignoreCase = true))
                        ContextCompat.getDrawable(
                            view.context,
                            R.drawable.shadow_question_right
                        ) else ContextCompat.getDrawable(
                        view.context,
                        R.drawable.shadow_question_wrong
                    )
                }
                "C" -> {
                    view.background = if (question?.answer.equals("C", ignoreCase = true))
                        ContextCompat.getDrawable(
                            view.context,
                            R.drawable.shadow_question_right
                        ) else ContextCompat.getDrawable(
                        view.context,
                        R.drawable.shadow_question_wrong
                    )
                }
                "D" -> {
                    view.background = if (question?.answer.equals("D", ignoreCase = true))
                        ContextCompat.getDrawable(
                            view.context,
                            R.drawable.shadow_question_right
                        ) else ContextCompat.getDrawable(
                        view.context,
                        R.drawable.shadow_question_wrong
                    )
                }
            }

            // Runs after the tapped-option branch so the correct option ends up highlighted even
            // when another option was picked. This match is exact, so only "A" to "D" in uppercase
            // repaint a row here; any other value leaves only the tapped view coloured.
            when (question?.answer.toString()) {
                "A" -> {
                    requireView().findViewById<TextView>(R.id.answer_a).background =
                        ContextCompat.getDrawable(
                            view.context,
                            R.drawable.shadow_question_right
                        )
                }
                "B" -> {
                    requireView().findViewById<TextView>(R.id.answer_b).background =
                        ContextCompat.getDrawable(
                            view.context,
                            R.drawable.shadow_question_right
                        )
                }
                "C" -> {
                    requireView().findViewById<TextView>(R.id.answer_c).background =
                        ContextCompat.getDrawable(
                            view.context,
                            R.drawable.shadow_question_right
                        )
                }
                "D" -> {
                    requireView().findViewById<TextView>(R.id.answer_d).background =
                        ContextCompat.getDrawable(
                            view.context,
                            R.drawable.shadow_question_right
                        )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The ad is tied to the fragment's lifetime rather than its view, and nulling it prevents a
     * second destroy.
     */
    override fun onDestroy() {
        adView?.let {
            it.destroy()
            adView = null
        }
        super.onDestroy()
    }


    /**
     * These stay null until onViewCreated assigns them, so a visibility hint that arrives before
     * the view exists skips every animation through the ?.let calls.
     */
    private var viewQuestion: TextView? = null
    private var viewSelectA: RelativeLayout? = null
    private var viewSelectB: RelativeLayout? = null
    private var viewSelectC: RelativeLayout? = null
    private var viewSelectD: RelativeLayout? = null

    /**
     * Animates only when the hint is true. The question slides in from the left, and rows A to D
     * alternate right, left, right, left. context!! requires the fragment to be attached at that
     * moment.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            viewQuestion?.let {
                // Views that are not VISIBLE, such as option rows hidden as GONE in onViewCreated,
                // are not animated.
                if (it.visibility == View.VISIBLE)
                    it.startAnimation(AnimationUtils.loadAnimation(context!!, R.anim.in_from_left))
            }

            viewSelectA?.let {
                if (it.visibility == View.VISIBLE)
                    it.startAnimation(AnimationUtils.loadAnimation(context!!, R.anim.in_from_right))
            }

            viewSelectB?.let {
                if (it.visibility == View.VISIBLE)
                    it.startAnimation(AnimationUtils.loadAnimation(context!!, R.anim.in_from_left))
            }

            viewSelectC?.let {
                if (it.visibility == View.VISIBLE)
                    it.startAnimation(AnimationUtils.loadAnimation(context!!, R.anim.in_from_right))
            }

            viewSelectD?.let {
                if (it.visibility == View.VISIBLE)
                    it.startAnimation(AnimationUtils.loadAnimation(context!!, R.anim.in_from_left))
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(onQuizListener: OnQuizListener, question: Question) =
            QuestionFragment().apply {

                // The listener goes into a field while the question goes into arguments, so after
                // the system recreates the fragment the question is restored but the listener is
                // not.
                this.onQuizListener = onQuizListener

                arguments = Bundle().apply {
                    // The Question must be Serializable to be stored here and read back by
                    // onCreate under the same key.
                    putSerializable(QUESTION, question)
                }
            }
    }
}
