/*
 * Stand-in (the time picker with seconds, com.ikovac.timepickerwithseconds, is not served): a
 * dialog with three number wheels, hours (0-23), minutes and seconds; OK hands the picked time to
 * the listener, Cancel hands nothing. It always shows the 24-hour view.
 */
package com.ikovac.timepickerwithseconds

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker

class MyTimePickerDialog(
    context: Context,
    private val callBack: OnTimeSetListener?,
    hourOfDay: Int,
    minute: Int,
    seconds: Int,
    is24HourView: Boolean
) : AlertDialog(context) {

    fun interface OnTimeSetListener {
        fun onTimeSet(view: View, hourOfDay: Int, minute: Int, seconds: Int)
    }

    private val wheels = listOf(hourOfDay to 23, minute to 59, seconds to 59).map { (value, max) ->
        NumberPicker(context).apply {
            minValue = 0
            maxValue = max
            this.value = value
            setFormatter { String.format("%02d", it) }
        }
    }
    private val row = LinearLayout(context).apply {
        gravity = Gravity.CENTER
        wheels.forEach { addView(it) }
    }

    init {
        setView(row)
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ ->
            wheels.forEach { it.clearFocus() }
            callBack?.onTimeSet(row, wheels[0].value, wheels[1].value, wheels[2].value)
        }
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { _, _ -> }
    }
}
