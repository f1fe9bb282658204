/*
 * Two values kept in the shared "settings" preferences and read or written straight through on
 * every access, with no copy held, so UIUtils.context must be set first.
 */
package com.zenlemex.login.model

import tv.zenlemex.core.util.UIUtils

/** Settings from sign-in: the family rank tab to open and the door type. */
class MFConfig private constructor() {
    var familyRank: String?
        get() = UIUtils.settings().getString("familyRank", null)
        set(value) = UIUtils.settings().edit().putString("familyRank", value).apply()

    var doorType: Int
        get() = UIUtils.settings().getInt("doorType", 0)
        set(value) = UIUtils.settings().edit().putInt("doorType", value).apply()

    companion object {
        // Created eagerly, so getInstance always returns this one object.
        private val instance = MFConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
