/*
 * Server reply models parsed from responses, all extending BaseResponse.
 */
package com.zenlemex.chatapp.model.response

import network.base.api.http.response.BaseResponse

/**
 * One family as listed or detailed. isMine decides which buttons the detail screen shows.
 */
class FamilyCreateResponse : BaseResponse() {
    var fid = ""
    var name: String? = null
    var logo: String? = null
    var pNum = 0
    var isSign = false
    var isFull = false
    var voiceChating = false
    var familyBadge: String? = null
    var familyFrame: String? = null
    var familyMedal: String? = null
    var isMine = false
}

class FamilyInviteResponse : BaseResponse() {
    var content = ""
}

/**
 * A generic list reply. list starts empty, so callers can map it before any value is set.
 */
open class ListModel<T> : BaseResponse() {
    var list: List<T> = emptyList()
}

class FamilyListModel : ListModel<FamilyCreateResponse>() {
    /** My family, null when I have none. */
    var family: FamilyCreateResponse? = null
}

class UserItem(val uid: String, val nickname: String, val avatar: String?, val reason: String?, val leader: Boolean)

class ChatMessage(val nickname: String, val text: String)
