/*
 * Disables itself for a minute after startCountDown, shows the seconds left, then restores its
 * earlier text.
 */
package com.zenlemex.login.widgets

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.TextView

/** A send-code button that counts down 60 seconds before it can be used again. */
class CountDownTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun startCountDown() {
        // Saved before the countdown overwrites the text, so onFinish can put the label back.
        val label = text
        isEnabled = false
        object : CountDownTimer(60_000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up: with 59 400 ms left, (59 400 + 999) / 1000 gives 60, and with 1 ms
                // left it gives 1s.
                text = "${(millisUntilFinished + 999) / 1000}s"
            }

            override fun onFinish() {
                text = label
                isEnabled = true
            }
        }.start()
    }
}
