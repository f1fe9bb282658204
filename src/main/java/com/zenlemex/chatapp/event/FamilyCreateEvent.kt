package com.zenlemex.chatapp.event

import com.zenlemex.chatapp.model.response.FamilyCreateResponse

/** My family as the server reports it, null when I have none. */
class FamilyCreateEvent(val family: FamilyCreateResponse?)
