/*
 * Pins values the app depends on: that MatchUser reads its fields from the server's JSON names,
 * and that payment and call constants keep their exact values.
 */
package com.zenlemex.chatapp

import com.calridex.audiochat.onevone.fragment.KEY_RTC_MODE
import com.google.gson.Gson
import com.zenlemex.chatapp.match.model.MatchUser
import com.zenlemex.chatpay.common.pay.AlipayState
import com.zenlemex.chatpay.common.pay.PayTypes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class MatchUserTest {
    @Test
    fun parsedFromJsonByTheSerializedNames() {
        val user = Gson().fromJson("""{"uid":"9","nickname":"Ann","age":21,"isTPAuth":true,
            "audioInfo":{"url":"a.mp3","duration":7},"voiceBean":"30"}""", MatchUser::class.java)
        // The nested audioInfo object is parsed too, and voiceBean stays a string.
        assertEquals(listOf("9", "Ann", 21, true, 7, "30"),
            listOf(user.uid, user.nickname, user.age, user.isTPAuth, user.audioInfo!!.duration, user.voiceBean))
        // isPlaySound is absent from the JSON, so it keeps its default false.
        assertFalse(user.isPlaySound)
    }

    @Test
    fun constantsKeepTheirValues() {
        // Payment state codes are strings, while pay types are ints.
        assertEquals(listOf("9000", "8000", "6001"),
            listOf(AlipayState.ALIPAY_STATE_SUCCESS, AlipayState.ALIPAY_STATE_CHECKING, AlipayState.ALIPAY_STATE_CANCEL))
        assertEquals(listOf(0, 3, 4, 10, -1), listOf(PayTypes.ALIPAY, PayTypes.UNION_PAY, PayTypes.PAY_TYPE_NORMAL,
            PayTypes.PAY_TYPE_EXCHARGE, PayTypes.PAY_TYPE_NONE))
        assertEquals("KEY_RTC_MODE", KEY_RTC_MODE)
    }
}
