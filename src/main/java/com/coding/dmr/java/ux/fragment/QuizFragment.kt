package com.coding.dmr.java.ux.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.coding.dmr.java.R
import com.coding.dmr.java.db.DataBase
import com.coding.dmr.java.util.Utility
import com.coding.dmr.java.ux.model.Question
import com.coding.dmr.java.ux.model.QuizResult

/**
 * One quiz of random active questions, one a page. Each answer is counted, and after ANSWER_DELAY
 * the next question shows; after the last one the result replaces the quiz.
 */
class QuizFragment : Fragment(), OnQuizListener {
    private lateinit var questions: ArrayList<Question>
    private lateinit var viewPager: ViewPager
    private var right = 0
    private var wrong = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quiz, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        questions = DataBase.build(context).getQuestion(QUIZ_SIZE)
        viewPager = view.findViewById(R.id.viewPager)
        // This behaviour calls setUserVisibleHint, which QuestionFragment animates its rows in.
        @Suppress("DEPRECATION")
        viewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getCount(): Int = questions.size

            override fun getItem(position: Int): Fragment = QuestionFragment.newInstance(this@QuizFragment, questions[position])
        }
    }

    override fun onAnswer(id: Int, string: String) {
        if (questions.first { it.id == id }.answer.equals(string, ignoreCase = true)) right++ else wrong++
        // The delay keeps the colours of the answer in sight before the page changes.
        Handler(Looper.getMainLooper()).postDelayed({ if (isAdded) next() }, ANSWER_DELAY)
    }

    private fun next() {
        if (viewPager.currentItem < questions.size - 1) {
            viewPager.currentItem = viewPager.currentItem + 1
        } else {
            Utility.fragmentReplace(activity as AppCompatActivity, QuizResultFragment.instance(QuizResult(right, wrong)), R.id.container, false)
        }
    }

    companion object {
        private const val QUIZ_SIZE = 10
        private const val ANSWER_DELAY = 1000L
    }
}
