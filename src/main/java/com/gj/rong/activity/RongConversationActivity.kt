/*
 * Opens a private chat on the shared chat screen, taking the target and the title from its Intent.
 */
package com.gj.rong.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.gj.rong.room.RoomChatActivity
import com.zenlemex.chatapp.R

/** A private conversation with another user; a message handed in, such as an invite, is sent first. */
class RongConversationActivity : RoomChatActivity() {
    override fun initData(savedInstanceState: Bundle?) {
        val content = intent.getStringExtra("content")
        // A fresh start only, so recreating the screen, for example on rotation, does not send the
        // handed-in message again. This runs before initView, so the send starts before the first
        // message load.
        if (savedInstanceState == null && !content.isNullOrEmpty()) send(content)
    }

    override fun initView() {
        // super sets the default title from the string resource, and the conversation's title then
        // replaces it.
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("title")
    }

    @Suppress("UNUSED_PARAMETER")
    companion object {
        @JvmStatic
        fun startConversation(context: Context, targetId: String, title: String, avatar: String, isFromCall: Boolean,
                              isAnchor: Boolean, sourceType: Int, sourceId: String, content: String?, autoPlay: Boolean,
                              extra: String, requestCode: Int) =
            context.startActivity(Intent(context, RongConversationActivity::class.java)
                .putExtra("target", targetId).putExtra("title", title).putExtra("content", content))
    }
}
