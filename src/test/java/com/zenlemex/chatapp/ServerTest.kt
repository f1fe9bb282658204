/*
 * Base class that runs the app's screens inside Robolectric against a ChatServer on a local port.
 * It provides helpers to wait, to read toasts, dialogs and lists, and to start screens. The server
 * starts once, on the first read of port. Before each test, the app's base URL is pointed at the
 * server and its data is reset; after each test, every screen a helper started is destroyed.
 * ApiClient reads the base URL when a service is created, so screens must be started after the
 * Before step.
 */
package com.zenlemex.chatapp

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.gj.basemodule.common.AppConfig
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import server.ChatServer
import tv.zenlemex.core.util.UIUtils
import java.time.Duration

/** Runs the app's screens against the stand-in server, started once and laid anew for each test. */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    @Before
    fun pointAppAtServer() {
        AppConfig.getInstance().baseUrl = "http://127.0.0.1:$port/"
        ChatServer.reset()
        // The last click's time outlives the test that made it.
        UIUtils.lastClickTime = -1000L
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    fun waitFor(condition: () -> Boolean) {
        // The ten-second deadline is real time, while each round moves the looper clock on by 600
        // ms.
        val deadline = System.currentTimeMillis() + 10_000
        do {
            // Because idling comes first, the condition is always checked after at least one
            // round. The 600 ms also exceeds isFastClick's 500 ms window, so a click after a
            // waitFor is never treated as fast.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            if (condition()) return
            // A short real sleep gives network threads time to post their replies.
            Thread.sleep(10)
        } while (System.currentTimeMillis() < deadline)
        // The last toast often carries the server's refusal, so it is added to the failure
        // message.
        throw AssertionError("timed out; last toast: " + toast())
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * Null when the latest dialog has been dismissed or has no message.
     */
    fun dialogMessage(): String? = ShadowAlertDialog.getLatestAlertDialog()
        ?.takeIf { it.isShowing }?.let { shadowOf(it).message?.toString() }

    fun latestDialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()

    /**
     * A missing list or adapter gives an empty list; each row is its item's toString.
     */
    fun rows(list: ListView?) = (0 until (list?.adapter?.count ?: 0)).map { list!!.adapter.getItem(it).toString() }

    private val started = mutableListOf<ActivityController<*>>()

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T = controller(type, intent).get()

    /**
     * setup runs create, start and resume and makes the screen visible. Every controller is
     * recorded so that destroyScreens can end it.
     */
    fun <T : Activity> controller(type: Class<T>, intent: Intent? = null) =
        Robolectric.buildActivity(type, intent).setup().also { started += it }

    /** Screens left open would still take the bus's events in the next test. */
    @After
    fun destroyScreens() = started.forEach { it.destroy() }

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.next(): Intent? = shadowOf(this).nextStartedActivity

    /** Starts the screen that this one opens, once it has. */
    fun <T : Activity> Activity.startNext(type: Class<T>): T {
        var started: Intent? = null
        waitFor { next().also { started = it } != null }
        val intent = started!!
        assertEquals(type.name, intent.component!!.className)
        return start(type, intent)
    }

    companion object {
        /**
         * Port 0 lets ChatServer choose the port; the value it returns becomes the port in the
         * base URL.
         */
        val port by lazy { ChatServer.start(0) }
    }
}
