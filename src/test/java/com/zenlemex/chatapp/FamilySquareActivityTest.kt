/*
 * Exercises the family square against ChatServer: the rank tabs, the panel for a user with or
 * without a family, daily sign-in, creating, searching and family chat. Tests set the current
 * user's family, verification and saved settings before opening the square. They then wait until
 * the family panel is visible, which marks the first load as done. A click that follows a waitFor
 * comes at least 600 ms of looper time after the one before, beyond UIUtils.isFastClick's 500 ms
 * window.
 */
package com.zenlemex.chatapp

import android.app.Activity
import android.widget.ImageView
import android.widget.ListView
import androidx.viewpager.widget.ViewPager
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.room.RoomChatActivity
import com.zenlemex.chatapp.activity.CreateFamilyActivity
import com.zenlemex.chatapp.activity.FamilyInviteActivity
import com.zenlemex.chatapp.activity.FamilySearchActivity
import com.zenlemex.chatapp.activity.FamilySquareActivity
import com.zenlemex.chatapp.fragments.FamilySquareListFragment
import com.zenlemex.chatapp.match.fragment.CommonBannerFragment
import com.zenlemex.login.model.MFConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import server.ChatServer

class FamilySquareActivityTest : ServerTest() {
    private fun openSquare() = start(FamilySquareActivity::class.java).also { square ->
        waitFor { square.shown(R.id.llFamily) }
    }

    /**
     * The pager holds several list fragments. The one whose list has an adapter is taken as the
     * tab on screen, and first throws if none has one.
     */
    private fun FamilySquareActivity.shownList() = supportFragmentManager.fragments.filterIsInstance<FamilySquareListFragment>()
        .map { it.view as ListView }.first { it.adapter != null }

    @Test
    fun opensWithBannerAndTheRankTabFromSettings() {
        MFConfig.getInstance().familyRank = "day"
        val square = openSquare()
        waitFor { square.supportFragmentManager.fragments.any { it is CommonBannerFragment } }
        // The saved rank picks the first page: "day" opens page 2, and "month", read by a newly
        // opened square, opens page 1.
        assertEquals(2, square.findViewById<ViewPager>(R.id.viewPager).currentItem)
        // Each row reads the name, two spaces, then the member count.
        assertEquals(listOf("Sun Team  1 members", "Star Family  2 members", "Moon Club  1 members"), rows(square.shownList()))
        assertTrue(square.shown(R.id.rlNoFamily))
        assertFalse(square.shown(R.id.rlHasFamily))

        MFConfig.getInstance().familyRank = "month"
        assertEquals(1, openSquare().findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    @Test
    fun signInOnceADay() {
        ChatServer.users["u1"]!!.fid = "f1"
        val square = openSquare()
        assertEquals("Star Family", square.text(R.id.tvFamilyName))
        assertEquals("3 members", square.text(R.id.tvFamilyMemCount))
        val sign = square.findViewById<ImageView>(R.id.ivFamilySign)
        assertTrue(sign.isEnabled)

        sign.performClick()
        // The button is disabled on the click itself, before the reply arrives.
        assertFalse(sign.isEnabled)
        waitFor { toast() == "Signed in: +10 family points" }
        // The server credits the sign-in to f1's weekly points.
        waitFor { ChatServer.families[0].points["week"] == 130 }
        assertFalse(sign.isEnabled)

        // Re-enabled by hand so that the server itself refuses a second sign-in on the same day;
        // that refusal leaves the button enabled.
        sign.isEnabled = true
        sign.performClick()
        waitFor { toast() == "You have already signed in today" }
        assertTrue(sign.isEnabled)
    }

    @Test
    fun createFamilyRefusals() {
        ChatServer.users["u1"]!!.auth = false
        val square = openSquare()
        square.click(R.id.tvCreateFamily)
        waitFor { dialogMessage() == "Please complete identity verification first" }

        // Check mode changes the wording of the verification refusal.
        AppConfig.getInstance().isCheckMode = true
        square.click(R.id.tvCreateFamily)
        waitFor { dialogMessage() == "Please verify your account first" }

        ChatServer.users["u1"]!!.apply { auth = true; fid = "f2" }
        square.click(R.id.tvCreateFamily)
        waitFor { dialogMessage() == "You already have a family and cannot create another" }
        // None of the three refusals opened another screen.
        assertNull(square.next())
    }

    @Test
    fun createFamilyThenTheSquareShowsIt() {
        val square = openSquare()
        square.click(R.id.tvCreateFamily)
        waitFor { shadowOf(square).peekNextStartedActivityForResult() != null }
        val request = shadowOf(square).nextStartedActivityForResult
        // The create screen is opened for a result with request code 100. The test starts it from
        // that same intent and later hands the result back by hand.
        assertEquals(100, request.requestCode)
        val create = start(CreateFamilyActivity::class.java, request.intent)

        create.click(R.id.btnAction)
        // An empty name is refused at once, with no request, so the server still has its 3
        // families.
        assertEquals("Please enter a family name", toast())
        assertEquals(3, ChatServer.families.size)

        create.type(R.id.etInput, "Rainbow")
        create.click(R.id.btnAction)
        waitFor { create.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(create).resultCode)

        // Delivering RESULT_OK makes the square load again, and it now shows the new family in the
        // has-family panel.
        shadowOf(square).receiveResult(request.intent, Activity.RESULT_OK, null)
        waitFor { square.text(R.id.tvFamilyName) == "Rainbow" }
        assertTrue(square.shown(R.id.rlHasFamily2))
    }

    @Test
    fun searchFindsAFamilyByPartOfItsName() {
        val search = start(FamilySearchActivity::class.java)
        // Lower-case "moon" finds "Moon Club", so the search matches part of a name regardless of
        // case.
        search.type(R.id.etInput, "moon")
        search.click(R.id.btnAction)
        val list = search.findViewById<ListView>(R.id.listView)
        waitFor { rows(list) == listOf("Moon Club  1 members") }
        list.performItemClick(null, 0, 0)
        // Picking a result opens a screen given that family's fid.
        assertEquals("f2", search.next()!!.getStringExtra("fid"))
    }

    @Test
    fun familyGroupChat() {
        ChatServer.users["u1"]!!.fid = "f1"
        val square = openSquare()
        square.click(R.id.ivFamilyChat)
        val chat = square.startNext(RoomChatActivity::class.java)
        chat.type(R.id.etInput, "hello all")
        chat.click(R.id.btnAction)
        waitFor { rows(chat.findViewById(R.id.listView)) == listOf("Me: hello all") }
        // The server stores the message under the family's id.
        assertEquals("hello all", ChatServer.messages["f1"]!![0]["text"])
    }

    @Test
    fun inviteIsGatedForUnverifiedWomenOfDoorTypeOne() {
        ChatServer.users["u1"]!!.fid = "f1"
        UserInfoConfig.getInstance().sex = 2
        MFConfig.getInstance().doorType = 1
        val square = openSquare()
        square.click(R.id.ivFamilyInvite)
        // Asserted without waiting: an unverified woman (sex 2) with door type 1 is stopped at
        // once, with no reply awaited.
        assertEquals("Please complete identity verification first", dialogMessage())
        assertNull(square.next())

        UserInfoConfig.getInstance().isTPAuth = 2
        // Moves the looper clock on by 600 ms, so the next click falls outside isFastClick's
        // window and is not dropped.
        waitFor { true }
        square.click(R.id.ivFamilyInvite)
        // isTPAuth 2 lifts the gate, and the invite screen opens.
        assertEquals(FamilyInviteActivity::class.java.name, square.next()!!.component!!.className)
    }
}
