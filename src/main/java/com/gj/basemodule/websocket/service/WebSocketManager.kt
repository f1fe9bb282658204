/*
 * Holds the one shared web socket. close sends the normal-closure code 1000 and then clears the
 * reference, so a second close does nothing.
 */
package com.gj.basemodule.websocket.service

import okhttp3.WebSocket

class WebSocketManager private constructor() {
    var webSocket: WebSocket? = null

    fun close() {
        webSocket?.close(1000, null)
        webSocket = null
    }

    companion object {
        private val instance = WebSocketManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
