/*
 * A chat screen built on InputListActivity. It loads the target's messages once the view is set up
 * and sends the typed text to that target. The target comes from the Intent extra, and reading it
 * throws when the extra is missing.
 */
package com.gj.rong.room

import android.app.Activity
import android.content.Intent
import com.gj.rong.ChatRepository
import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.activity.InputListActivity
import com.zenlemex.chatapp.repository.request

/** A chat's messages and a box to send one; the family's group chat has the family's fid as target. */
open class RoomChatActivity : InputListActivity(R.string.family_chat, R.string.chat_hint, R.string.send) {
    protected val target get() = intent.getStringExtra("target")!!

    override fun initView() {
        super.initView()
        loadMessages()
    }

    override fun onAction(text: String) {
        if (text.isNotEmpty()) send(text)
    }

    /**
     * On success the input is cleared and the list is reloaded, so the sent message appears from
     * the server's copy. Each row shows the nickname, a colon and the text.
     */
    protected fun send(text: String) = ChatRepository.getInstance().sendMessage(target, text).request(this) {
        input.text.clear()
        loadMessages()
    }

    private fun loadMessages() = ChatRepository.getInstance().getMessages(target).request(this) { model ->
        showRows(model.list.map { it.nickname + ": " + it.text })
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, fid: String, @Suppress("UNUSED_PARAMETER") isFamily: Boolean) =
            activity.startActivity(Intent(activity, RoomChatActivity::class.java).putExtra("target", fid))
    }
}
