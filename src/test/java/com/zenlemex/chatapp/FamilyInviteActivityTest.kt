/*
 * Checks the invite list that a family member sees and what inviting does. Setup puts u1 in family
 * f1 and waits for the friends Jack and Tom. In the clicks below, row 0 is Jack and row 1 is Tom.
 */
package com.zenlemex.chatapp

import android.widget.ListView
import com.gj.rong.activity.RongConversationActivity
import com.zenlemex.chatapp.activity.FamilyInviteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import server.ChatServer

class FamilyInviteActivityTest : ServerTest() {
    private lateinit var invite: FamilyInviteActivity
    private lateinit var friends: ListView

    @Before
    fun openInvite() {
        ChatServer.users["u1"]!!.fid = "f1"
        invite = start(FamilyInviteActivity::class.java)
        friends = invite.supportFragmentManager.fragments.first().view as ListView
        waitFor { rows(friends) == listOf("Jack", "Tom") }
    }

    @Test
    fun invitingOpensTheConversationWithTheServersContent() {
        friends.performItemClick(null, 0, 0)
        val chat = invite.startNext(RongConversationActivity::class.java)
        assertEquals("Jack", chat.text(R.id.tvTitle))
        // The conversation's first line is the invite text produced by the server, naming the
        // inviter's family.
        waitFor { rows(chat.findViewById(R.id.listView)) == listOf("Me: Join my family \"Star Family\"!") }
    }

    @Test
    fun refusals() {
        friends.performItemClick(null, 1, 0)
        waitFor { dialogMessage() == "Tom already belongs to a family" }
        // Kept so the test can check that later clicks dismiss this refusal and do not show it
        // again.
        val dialog = latestDialog()!!
        friends.performItemClick(null, 0, 0)
        waitFor { ChatServer.invites.isNotEmpty() }
        friends.performItemClick(null, 0, 0)
        waitFor { !dialog.isShowing }

        // With u1 unverified, a click is refused before any invite, with the verification prompt.
        ChatServer.users["u1"]!!.auth = false
        friends.performItemClick(null, 0, 0)
        waitFor { dialogMessage() == "Identity verification is required for families" }
        assertFalse(dialog.isShowing)
    }
}
