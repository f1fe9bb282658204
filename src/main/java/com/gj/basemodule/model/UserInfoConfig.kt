/*
 * Reads and writes the current user's sex and TP authentication values in the app's settings on
 * every access. Values that were never set read as sex 1, so isFemale is false, and as TP
 * authentication 0.
 */
package com.gj.basemodule.model

import tv.zenlemex.core.util.UIUtils

/** The current user's profile settings: sex (2 is female) and TP authentication (2 is done). */
class UserInfoConfig private constructor() {
    var sex: Int
        get() = UIUtils.settings().getInt("sex", 1)
        set(value) = UIUtils.settings().edit().putInt("sex", value).apply()

    var isTPAuth: Int
        get() = UIUtils.settings().getInt("isTPAuth", 0)
        set(value) = UIUtils.settings().edit().putInt("isTPAuth", value).apply()

    fun isFemale() = sex == 2

    companion object {
        private val instance = UserInfoConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
