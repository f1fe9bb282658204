/*
 * Opens the login screen, optionally as the only screen in a fresh task, and defines that screen
 * as a bare activity that shows the login text.
 */
package com.zenlemex.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zenlemex.chatapp.R

object LoginHelper {
    @JvmStatic
    fun startLogin(activity: Activity, clearTask: Boolean, @Suppress("UNUSED_PARAMETER") fromSplash: Boolean) {
        val intent = Intent(activity, LoginActivity::class.java)
        // Assigning flags replaces any set before. NEW_TASK with CLEAR_TASK removes every other
        // activity in the task, so back cannot return to them.
        if (clearTask) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
    }
}

/** Stand-in for the login screen: sign-in itself is not part of this build. */
class LoginActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.login) })
    }
}
