/*
 * Exposes view ids from the generated R class as plain properties grouped under nested objects, so
 * callers can reach them through AppResources. Each property holds the same value as the R.id
 * field of the same name, read when its object is first used.
 */
package com.zenlemex.chatapp

object AppResources {
    object Ids {
        val rlBack = R.id.rlBack
        val rlAction = R.id.rlAction
        val tvTitle = R.id.tvTitle
        val etPhone = R.id.etPhone
        val ivDeletePhone = R.id.ivDeletePhone
        val etVerifyCode = R.id.etVerifyCode
        val tvSendCode = R.id.tvSendCode
        val btnSubmit = R.id.btnSubmit
        val vTab = R.id.vTab
        val viewPager = R.id.viewPager
        val tvCreateFamily = R.id.tvCreateFamily
        val rlSearch = R.id.rlSearch
        val vBannerView = R.id.vBannerView
        val llFamily = R.id.llFamily
        val rlNoFamily = R.id.rlNoFamily
        val rlHasFamily = R.id.rlHasFamily
        val rlHasFamily2 = R.id.rlHasFamily2
        val ivFamilyLogo = R.id.ivFamilyLogo
        val tvFamilyName = R.id.tvFamilyName
        val tvFamilyMemCount = R.id.tvFamilyMemCount
        val ivFamilySign = R.id.ivFamilySign
        val ivFamilyChat = R.id.ivFamilyChat
        val ivFamilyInvite = R.id.ivFamilyInvite
        val rlVoiceTalking = R.id.rlVoiceTalking
        val ivFamilyBadge = R.id.ivFamilyBadge
        val ivFamilyFrame = R.id.ivFamilyFrame
        val ivFamilyMedal = R.id.ivFamilyMedal
    }

    /**
     * Holds three more ids, read from R.id under the same names.
     */
    object id {
        val nz = R.id.nz
        val PN = R.id.PN
        val cm = R.id.cm
    }
}
