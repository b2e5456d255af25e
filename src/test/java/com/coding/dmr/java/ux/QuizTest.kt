/*
 * Plays the quiz under Robolectric. It opens QuizActivity from the intent the drawer's quiz item
 * starts, answers through the pager's question pages, and checks the result screen, the best score
 * and the exit by the up arrow. A second test places one QuestionFragment for a two-option
 * question in the container and checks how picking an option colours and locks the options.
 */
package com.coding.dmr.java.ux

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.coding.dmr.java.R
import com.coding.dmr.java.dataBase
import com.coding.dmr.java.idle
import com.coding.dmr.java.startMain
import com.coding.dmr.java.pick
import com.coding.dmr.java.util.Utility
import com.coding.dmr.java.ux.activity.QuizActivity
import com.coding.dmr.java.ux.fragment.OnQuizListener
import com.coding.dmr.java.ux.fragment.QuestionFragment
import com.coding.dmr.java.ux.model.Question
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class QuizTest {

    private fun openQuiz(): ActivityController<QuizActivity> {
        val main = startMain()
        main.pick(R.id.nav_quiz)
        // Building from the intent that main started keeps its extras; setup runs the activity to
        // resumed.
        return Robolectric.buildActivity(QuizActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    }

    /** Answers each question of the quiz on screen, the first `right` of them rightly. */
    private fun answerAll(quiz: QuizActivity, right: Int) {
        idle()
        val pager = quiz.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(10, pager.adapter!!.count)
        for (index in 0 until 10) {
            assertEquals(index, pager.currentItem)
            // The activity holds one fragment, whose children are the pager's pages. The page with
            // userVisibleHint set is the current one.
            val question = quiz.supportFragmentManager.fragments.single().childFragmentManager.fragments
                .first { it.userVisibleHint }
            val answer = (question.arguments!!.getSerializable("QUESTION") as Question).answer
            // Questions at index below `right` get the right letter. The rest get "A", or "B" when
            // "A" is right, so they are always wrong.
            val letter = if (index < right) answer else if (answer == "A") "B" else "A"
            // Options are found by their tag, which is the answer letter.
            question.requireView().findViewWithTag<View>(letter).performClick()
            // Waits 1000 ms so the pager has moved on before the next round checks currentItem.
            idle(1000)
        }
    }

    private fun QuizActivity.shown(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun quizCountsAnswersKeepsTheBestScoreAndLeavesByTheUpArrow() {
        val controller = openQuiz()
        answerAll(controller.get(), right = 6)
        val first = controller.get()
        // Six right of ten gives score 6, correct 6, wrong 4 and best 6.
        assertEquals(listOf("6", "6", "4", "6"), listOf(R.id.text_score, R.id.text_correct, R.id.text_wrong, R.id.text_best_score).map { first.shown(it) })

        // Play again restarts inside the same activity, which controller.get still returns.
        first.findViewById<View>(R.id.action_play).performClick()
        idle()
        val again = controller.get()
        answerAll(again, right = 2)
        // A later round with only 2 right leaves the best score at 6, the higher of the two
        // rounds.
        assertEquals(listOf("2", "2", "8", "6"), listOf(R.id.text_score, R.id.text_correct, R.id.text_wrong, R.id.text_best_score).map { again.shown(it) })

        // The up arrow does not finish at once; finishing follows only after idle.
        again.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertFalse(again.isFinishing)
        idle()
        assertTrue(again.isFinishing)
    }

    @Test
    fun answerColoursThePickAndTheRightOptionLocksThemAndEmptyOptionsHide() {
        val quiz = openQuiz().get()
        // Question 3 is read from the list that getQuestion(-1) returns.
        val trueOrFalse = dataBase().getQuestion(-1).single { it.id == 3 }
        val answers = ArrayList<String>()
        val listener = object : OnQuizListener {
            override fun onAnswer(id: Int, string: String) { answers += "$id$string" }
        }
        Utility.fragmentReplace(quiz, QuestionFragment.newInstance(listener, trueOrFalse), R.id.container, false)
        idle()
        val options = listOf(R.id.answer_a, R.id.answer_b, R.id.answer_c, R.id.answer_d).map { quiz.findViewById<TextView>(it) }
        // Options C and D are empty, so their selectors are gone and only A and B show.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE),
            listOf(R.id.select_a, R.id.select_b, R.id.select_c, R.id.select_d).map { quiz.findViewById<View>(it).visibility })

        // Picking A, a wrong answer, reports "3A" to the listener. It marks A wrong and B right,
        // and makes every option unclickable.
        options[0].performClick()
        assertEquals(listOf("3A"), answers)
        assertEquals(R.drawable.shadow_question_wrong, shadowOf(options[0].background).createdFromResId)
        assertEquals(R.drawable.shadow_question_right, shadowOf(options[1].background).createdFromResId)
        assertTrue(options.none { it.isClickable })
    }
}
