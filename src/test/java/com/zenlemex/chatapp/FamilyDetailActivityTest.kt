/*
 * Drives the family detail screen and the screens it opens, against ChatServer, and checks both
 * what the UI shows and what the server recorded. Tests change the reset server data, such as u1's
 * verification or the current uid, before opening a screen. openDetail opens a detail page by fid
 * and waits until its name has loaded. join takes the application dialog through to the server's
 * confirmation toast.
 */
package com.zenlemex.chatapp

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.gj.basemodule.common.AppConfig
import com.zenlemex.chatapp.activity.FamilyApplyActivity
import com.zenlemex.chatapp.activity.FamilyDetailActivity
import com.zenlemex.chatapp.activity.FamilyMemberActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ChatServer

class FamilyDetailActivityTest : ServerTest() {
    private fun openDetail(fid: String) = start(FamilyDetailActivity::class.java, Intent().putExtra("fid", fid)).also {
        // A nonempty name marks that the detail reply has been shown.
        waitFor { it.text(R.id.tvFamilyName).isNotEmpty() }
    }

    private fun join(detail: Activity, reason: String) {
        detail.click(R.id.tvFamilyJoin)
        // The reason dialog may open only after a reply, so its field is awaited before any
        // typing.
        waitFor { latestDialog()?.findViewById<EditText>(R.id.etReason) != null }
        latestDialog()!!.findViewById<EditText>(R.id.etReason).setText(reason)
        latestDialog()!!.findViewById<View>(R.id.btnConfirm).performClick()
        waitFor { toast() == "Application sent" }
    }

    @Test
    fun joinWithAReasonThenAlreadyApplied() {
        val detail = openDetail("f2")
        assertEquals("1 members", detail.text(R.id.tvFamilyMemCount))
        join(detail, "I like the moon")
        // After sending, no dialog is left showing, and the server holds exactly one application
        // with the typed reason.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        assertEquals("I like the moon", ChatServer.applications.single().reason)

        val button = detail.findViewById<TextView>(R.id.tvFamilyJoin)
        // The server refuses a second application to the same family, and the button becomes a
        // disabled "Applied".
        button.performClick()
        waitFor { toast() == "You have already applied to this family" }
        assertEquals("Applied", button.text.toString())
        assertFalse(button.isEnabled)
    }

    @Test
    fun unverifiedUsersGetTheModeDialog() {
        ChatServer.users["u1"]!!.auth = false
        val join = openDetail("f2").findViewById<View>(R.id.tvFamilyJoin)
        join.performClick()
        waitFor { dialogMessage() == "Identity verification is required for families" }
        // Check mode replaces the verification prompt with a notice that the feature is not open.
        AppConfig.getInstance().isCheckMode = true
        join.performClick()
        waitFor { dialogMessage() == "This feature is not open yet" }
    }

    @Test
    fun membersOfTheFamily() {
        val detail = openDetail("f1")
        detail.click(R.id.tvFamilyMembers)
        val members = detail.startNext(FamilyMemberActivity::class.java)
        // The leader is listed first and marked in its row.
        waitFor { rows(members.list()) == listOf("Lily (leader)", "Tom") }
    }

    @Test
    fun leaderRefusesTheApplicationsToMyFamily() {
        join(openDetail("f2"), "I like the moon")
        // Switches the server's current user to u4, so the applies screen lists applications to
        // that user's family.
        ChatServer.currentUid = "u4"
        val controller = controller(FamilyApplyActivity::class.java)
        waitFor { rows(controller.get().list()) == listOf("Me: I like the moon") }

        controller.get().click(R.id.rlAction)
        waitFor { rows(controller.get().list()).isEmpty() }
        assertTrue(ChatServer.applications.isEmpty())

        // Recreating the screen must not add a second copy of its list fragment.
        controller.recreate()
        assertEquals(1, controller.get().supportFragmentManager.fragments.size)
        controller.get().click(R.id.rlBack)
        // Back reports RESULT_OK to the caller and finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
        assertTrue(controller.get().isFinishing)
    }

    /**
     * Assumes the screen holds exactly one fragment whose root view is the list; single throws
     * otherwise.
     */
    private fun androidx.fragment.app.FragmentActivity.list() = supportFragmentManager.fragments.single().view as ListView
}
