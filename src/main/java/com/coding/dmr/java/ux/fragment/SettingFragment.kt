/*
 * Shows and edits one settings row: notification, sound and two quiz reminders, each with its own
 * time. init loads the Preference, the DataBase and the cached Setting, and onViewCreated then
 * sets each switch from a stored flag (1 means on). Each click writes "1"/"0" or an "hour:minute"
 * string to the "setting" table, filtered by setting.id. Picking a quiz time schedules that quiz's
 * alarm, and toggling a quiz shows or hides its time row and sets or cancels the alarm. The host
 * activity must implement OnFragmentInteractionListener, which gets drawer, pause, resume and menu
 * calls.
 */
package com.coding.dmr.java.ux.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker

import androidx.fragment.app.Fragment

import com.coding.dmr.java.R
import com.coding.dmr.java.db.DataBase
import com.coding.dmr.java.interfaces.Actions
import com.coding.dmr.java.interfaces.OnFragmentInteractionListener
import com.coding.dmr.java.service.AlarmReceiver1
import com.coding.dmr.java.service.AlarmReceiver2
import com.coding.dmr.java.util.Preference
import com.coding.dmr.java.util.Utility
import com.coding.dmr.java.ux.model.Setting
import com.dmr.quiz.mania.interfaces.OnSingleClickListener
import com.facebook.ads.AdView

class SettingFragment : Fragment() {
    /**
     * Cached copy of the settings row; handlers read setting.id and the stored times from it, so
     * most writes re-read it afterwards.
     */
    internal lateinit var setting: Setting
    /**
     * Inside onViewCreated, the local ImageView named action hides this field.
     */
    private val action: Actions = object : Actions() {}
    private lateinit var dataBase: DataBase
    private var mListener: OnFragmentInteractionListener? = null
    private lateinit var preference: Preference
    /**
     * Stays null if init finds no linearLayout; onDestroy destroys it and nulls it.
     */
    private var adView: AdView? = null
    private lateinit var viewQuizTime1: RelativeLayout
    private lateinit var viewQuizTime2: RelativeLayout
    private lateinit var quiz1Time: TextView
    private lateinit var quiz2Time: TextView
    private lateinit var notification: Switch
    private lateinit var sound: Switch
    private lateinit var quiz1: Switch
    private lateinit var quiz2: Switch


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    /**
     * Must run before anything touches the lateinit fields, which is why onViewCreated calls it
     * first; context!! throws if the fragment is not attached.
     */
    private fun init() {
        preference = Preference.build(context!!)
        dataBase = DataBase.build(context)
        setting = dataBase.setting

        // getView already returns the root inflated in onCreateView here, because onViewCreated
        // runs after it.
        adView = view?.findViewById<LinearLayout>(R.id.linearLayout)?.let { Utility.FbAudience.medium(it) }
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        init()
        val topBar: View = rootView.findViewById(R.id.top_bar)
        val title: TextView = topBar.findViewById(R.id.app_title)
        title.text = "Setting"

        val action: ImageView = topBar.findViewById(R.id.action_home)
        action.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Relies on mListener having been set in onAttach; the !! throws if it was
                // cleared.
                mListener!!.onDrawerOpen(true)
            }
        })

        notification = rootView.findViewById(R.id.notification)
        // Any stored value other than 1 shows the switch as off.
        notification.isChecked = setting.notification == 1
        notification.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val values: HashMap<String, String> = HashMap()
                // A Switch toggles itself before its click listener runs, so isChecked already
                // holds the new state.
                values["notification"] = if (notification.isChecked) "1" else "0"

                val wheres: HashMap<String, String> = HashMap()
                wheres["id"] = "${setting.id}"

                // The id filter limits the write to this one settings row.
                dataBase.update("setting", values, wheres)

                // Re-reading keeps the cached copy in step with what was just written.
                setting = dataBase.setting
            }
        })

        sound = rootView.findViewById(R.id.sound)
        sound.isChecked = setting.sound == 1
        sound.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val values: HashMap<String, String> = HashMap()
                values["sound"] = if (sound.isChecked) "1" else "0"

                val wheres: HashMap<String, String> = HashMap()
                wheres["id"] = "${setting.id}"

                dataBase.update("setting", values, wheres)

                setting = dataBase.setting
            }
        })
        quiz1 = rootView.findViewById(R.id.quiz_1)
        quiz1.isChecked = setting.quiz1 == 1
        quiz2 = rootView.findViewById(R.id.quiz_2)
        quiz2.isChecked = setting.quiz2 == 1
        quiz1.text = "${setting.quiz1Name}"
        quiz2.text = "${setting.quiz2Name}"

        quiz1Time = rootView.findViewById(R.id.quiz1_time)
        quiz2Time = rootView.findViewById(R.id.quiz2_time)
        // Stored times are 24-hour "hour:minute" strings; setTime turns them into 12-hour text for
        // display.
        setTime(quiz1Time, setting.quiz1Time)
        setTime(quiz2Time, setting.quiz2Time)
        quiz1Time.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // Seeds the dialog with the stored time, e.g. "19:5" gives hour 19 and minute 5.
                val time = setting.quiz1Time.split(":")
                val hourOfDay = time[0].toInt()
                val minute = time[1].toInt()

                // false asks for a 12-hour picker, but onTimeSet still receives hourOfDay as 0–23.
                val timePickerDialog = TimePickerDialog(context, object : TimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(timePicker: TimePicker, hourOfDay: Int, minutes: Int) {
                        setTime(quiz1Time, hourOfDay, minutes)

                        val values: HashMap<String, String> = HashMap()
                        // No zero padding: 7:05 is stored as "7:5", which the split and toInt
                        // readers parse back without trouble.
                        values["quiz1_time"] = "$hourOfDay:$minutes"

                        val wheres: HashMap<String, String> = HashMap()
                        wheres["id"] = "${setting.id}"

                        dataBase.update("setting", values, wheres)

                        val intent = Intent(context, AlarmReceiver1::class.java)
                        // The picked time goes straight to Utility.Alarm.setAlarm with an intent
                        // aimed at AlarmReceiver1; this row is only visible while quiz1 is on.
                        Utility.Alarm.setAlarm(context!!, intent, hourOfDay, minutes)
                        // Reloading makes the next dialog open on the time just chosen.
                        setting = dataBase.setting
                    }
                }, hourOfDay, minute, false)
                timePickerDialog.setTitle("Select Time")
                timePickerDialog.show()
            }
        })
        // Same flow as quiz1Time, but it writes the quiz2_time column and builds its intent for
        // AlarmReceiver2, so the two reminders use separate intents.
        quiz2Time.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                val time = setting.quiz2Time.split(":")
                val hourOfDay = time[0].toInt()
                val minute = time[1].toInt()

                val timePickerDialog = TimePickerDialog(context, object : TimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(timePicker: TimePicker?, hourOfDay: Int, minutes: Int) {
                        setTime(quiz2Time, hourOfDay, minutes)

                        val values: HashMap<String, String> = HashMap()
                        values["quiz2_time"] = "$hourOfDay:$minutes"

                        val wheres: HashMap<String, String> = HashMap()
                        wheres["id"] = "${setting.id}"

                        dataBase.update("setting", values, wheres)


                        val intent = Intent(context, AlarmReceiver2::class.java)
                        Utility.Alarm.setAlarm(context!!, intent, hourOfDay, minutes)
                        setting = dataBase.setting
                    }
                }, hourOfDay, minute, false)
                timePickerDialog.setTitle("Select Time")
                timePickerDialog.show()
            }
        })

        viewQuizTime1 = rootView.findViewById(R.id.quiz_1_time)
        // Initial visibility is set directly, with no animation.
        viewQuizTime1.visibility = if (setting.quiz1 == 1) VISIBLE else GONE
        viewQuizTime2 = rootView.findViewById(R.id.quiz_2_time)
        viewQuizTime2.visibility = if (setting.quiz2 == 1) VISIBLE else GONE

        quiz1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The time row follows the switch at once, before the database write.
                viewQuizTime1.visibility = if (quiz1.isChecked) VISIBLE else GONE

                val values: HashMap<String, String> = HashMap()
                values["quiz1"] = if (quiz1.isChecked) "1" else "0"

                val wheres: HashMap<String, String> = HashMap()
                wheres["id"] = "${setting.id}"

                dataBase.update("setting", values, wheres)

                // Built the same way as in the quiz1Time handler, so setAlarm and cancelAlarm get
                // matching intents for AlarmReceiver1.
                val intent = Intent(context, AlarmReceiver1::class.java)
                if (quiz1.isChecked) {
                    // Uses the cached quiz1Time; this handler changes only the quiz1 flag, so the
                    // stored time is unchanged.
                    val time = setting.quiz1Time.split(":")
                    val hourOfDay = time[0].toInt()
                    val minute = time[1].toInt()

                    Utility.Alarm.setAlarm(context!!, intent, hourOfDay, minute)
                } else {
                    Utility.Alarm.cancelAlarm(context!!, intent)
                }
            }
        })
        quiz2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                viewQuizTime2.visibility = if (quiz2.isChecked) VISIBLE else GONE

                val values: HashMap<String, String> = HashMap()
                values["quiz2"] = if (quiz2.isChecked) "1" else "0"

                val wheres: HashMap<String, String> = HashMap()
                wheres["id"] = "${setting.id}"

                dataBase.update("setting", values, wheres)

                // Same as the quiz1 toggle, for AlarmReceiver2 and the quiz2 columns.
                val intent = Intent(context, AlarmReceiver2::class.java)
                if (quiz2.isChecked) {
                    val time = setting.quiz2Time.split(":")
                    val hourOfDay = time[0].toInt()
                    val minute = time[1].toInt()

                    Utility.Alarm.setAlarm(context!!, intent, hourOfDay, minute)
                } else {
                    Utility.Alarm.cancelAlarm(context!!, intent)
                }
            }
        })
    }

    // Shows a 24-hour time as 12-hour time with an AM/PM suffix
    @SuppressLint("SetTextI18n")
    fun setTime(view: TextView, hours: Int, minute: Int) {
        // Example: 13:05 gives hour 1 and suffix PM; 12:30 keeps 12 and, because 12 is not below
        // 12, gets PM; 0:15 gives 12 AM.
        val hour = if (hours == 0) 12 else if (hours <= 12) hours else (hours - 12)
        view.text = "${getString(R.string.time, hour, minute)}${if (hours < 12) " AM" else " PM"}"
    }

    // Same as above, for a stored "hour:minute" string
    private fun setTime(view: TextView, time: String) {
        // Needs at least one ":"; "7:5" gives 7 and 5, while a string with no separator makes
        // times[1] throw.
        val times = time.split(":")
        setTime(view, times[0].toInt(), times[1].toInt())
    }

    /**
     * VISIBLE fades the view in, GONE fades it out; any other visibility does nothing.
     */
    private fun viewAnimation(view: View, visibility: Int) {
        // Showing sets VISIBLE and alpha 0 first so the fade can be drawn, then slides by the
        // view's height; hiding slides back to translationY 0.
        when (visibility) {
            VISIBLE -> {
                view.visibility = VISIBLE
                view.alpha = 0f
                view.animate()
                        .translationY(view.height.toFloat())
                        .alpha(1f)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                // onAnimationEnd also runs when the animation is cancelled, so the
                                // view still ends fully opaque.
                                view.alpha = 1f
                            }
                        })
            }
            GONE -> {
                view.animate()
                        .translationY(0f)
                        .alpha(0f)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                // GONE is applied only after the fade, so the view stays laid out
                                // while it fades.
                                view.visibility = GONE
                            }
                        })
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            // Failing here stops the fragment at attach time rather than at the first listener
            // call.
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the null checks in onPause and onResume skip the host once detached.
        mListener = null
    }

    override fun onPause() {
        super.onPause()
        // Passes 0, the same value this fragment sends to onFragmentResume and onActiveMenu.
        if (mListener != null) mListener!!.onFragmentPause(0)
    }

    override fun onDestroy() {
        // The ad is released here in onDestroy, and the reference is nulled so it cannot be
        // destroyed twice.
        if (adView != null) {
            adView!!.destroy()
            adView = null
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (mListener != null) {
            // Resume and active-menu calls both send 0, matching onPause.
            mListener!!.onFragmentResume(0)
            mListener!!.onActiveMenu(0)
        }
    }

}
