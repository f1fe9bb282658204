/*
 * Stores the logged-in flag in the app's settings. This class only writes the flag and never reads
 * it.
 */
package com.gj.basemodule.config

import tv.zenlemex.core.util.UIUtils

class UserSession private constructor() {
    fun setLoggedIn(loggedIn: Boolean) = UIUtils.settings().edit().putBoolean("loggedIn", loggedIn).apply()

    companion object {
        private val instance = UserSession()

        @JvmStatic
        fun getInstance() = instance
    }
}
