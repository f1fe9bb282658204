/*
 * Walks through the account-deletion screen: first its local checks on phone and code, then the
 * server's phone match, code sending and deletion. Each test opens the screen through its own
 * start method, so the intent and extras are the ones the app builds.
 */
package com.zenlemex.chatapp

import android.app.AlertDialog
import android.view.View
import com.zenlemex.chatapp.activity.VerifyDeleteAccountActivity
import com.zenlemex.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ChatServer
import tv.zenlemex.core.util.UIUtils

class VerifyDeleteAccountActivityTest : ServerTest() {
    private lateinit var screen: VerifyDeleteAccountActivity

    @Before
    fun open() {
        VerifyDeleteAccountActivity.start(UIUtils.context)
        // start launched from the application context, and the intent it recorded is used to build
        // the screen.
        screen = start(VerifyDeleteAccountActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    private fun confirm() {
        screen.click(R.id.btnSubmit)
        // Submit opens a confirm dialog; pressing its positive button leads to the reply each test
        // then awaits.
        waitFor { latestDialog()?.isShowing == true }
        latestDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun inputChecksInOrder() {
        screen.click(R.id.btnSubmit)
        // Checks run in order, phone first, then code, then the phone's format. Each stops at its
        // first failure and shows a toast at once.
        assertEquals("Please enter your 11-digit phone number", toast())
        screen.type(R.id.etPhone, "138")
        assertTrue(screen.shown(R.id.ivDeletePhone))
        screen.click(R.id.btnSubmit)
        assertEquals("Please enter the verification code", toast())
        screen.type(R.id.etVerifyCode, "123456")
        screen.click(R.id.btnSubmit)
        assertEquals("Invalid phone number", toast())
        screen.click(R.id.tvSendCode)
        // Sending a code checks the format the same way. Neither path opens a dialog or makes the
        // server issue a code.
        assertEquals("Invalid phone number", toast())
        assertNull(latestDialog())
        assertNull(ChatServer.deleteCode)
        screen.click(R.id.ivDeletePhone)
        assertFalse(screen.shown(R.id.ivDeletePhone))
    }

    @Test
    fun sendTheCodeThenDeleteWithIt() {
        screen.type(R.id.etPhone, "13900000000")
        screen.click(R.id.tvSendCode)
        waitFor { toast() == "This is not your account's phone number" }
        // A refused send leaves the button usable, while a granted one disables it for the
        // countdown.
        assertTrue(screen.findViewById<View>(R.id.tvSendCode).isEnabled)

        screen.type(R.id.etPhone, "13800000001")
        screen.click(R.id.tvSendCode)
        waitFor { !screen.findViewById<View>(R.id.tvSendCode).isEnabled }

        screen.type(R.id.etVerifyCode, "wrong")
        confirm()
        waitFor { toast() == "Wrong verification code" }
        // A wrong code keeps the screen open.
        assertFalse(screen.isFinishing)

        // The code the server issued is read back from it, so the test needs no fixed value.
        screen.type(R.id.etVerifyCode, ChatServer.deleteCode!!)
        confirm()
        // Success finishes the screen, removes u1 on the server and opens the login screen.
        waitFor { screen.isFinishing }
        assertEquals(LoginActivity::class.java.name, screen.next()!!.component!!.className)
        // The read defaults to true, so false proves the flag was written false rather than merely
        // being absent.
        assertFalse(UIUtils.settings().getBoolean("loggedIn", true))
        assertFalse(ChatServer.users.containsKey("u1"))
    }
}
