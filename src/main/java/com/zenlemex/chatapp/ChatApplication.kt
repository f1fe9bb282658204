/*
 * Sets UIUtils.context at startup, before any screen reads settings or display metrics through it.
 */
package com.zenlemex.chatapp

import android.app.Application
import tv.zenlemex.core.util.UIUtils

class ChatApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        UIUtils.context = this
    }
}
