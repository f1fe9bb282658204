package com.efeizao.calridex.event

/** Posted when my family's state changed on the server, such as after a sign-in. */
class FamilyChangedEvent
