/*
 * Holds the uid, nickname and avatar of a user picked for a family invite.
 */
package app.common.bus.event

class FamilyInviteEvent(val uid: String, val nickname: String, val avatar: String)
