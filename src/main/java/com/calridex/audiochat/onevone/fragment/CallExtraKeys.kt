/*
 * Declares string key constants for the one-to-one call, each one's value being its own name.
 */
package com.calridex.audiochat.onevone.fragment

/**
 * 单对单通话使用的 key。
 */
var KEY_UID = "KEY_UID"

var KEY_PRICE = "KEY_PRICE"

var KEY_USER_NAME = "KEY_USER_NAME"

var KEY_HEAD_PIC = "KEY_HEAD_PIC"

var KEY_RTC_MODE = "KEY_RTC_MODE"
