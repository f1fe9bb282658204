/*
 * Three user lists on the shared list fragment: a family's members, the pending applications, and
 * users who can be invited. Members need fid and type arguments, invitable users need a type
 * argument, and applications need none.
 */
package com.zenlemex.chatapp.fragments

import android.os.Bundle
import android.view.View
import app.common.bus.event.FamilyInviteEvent
import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.model.response.ListModel
import com.zenlemex.chatapp.model.response.UserItem
import com.zenlemex.chatapp.repository.FamilyRepository
import com.zenlemex.chatapp.repository.request
import org.greenrobot.eventbus.EventBus

class FamilyMemberListFragment : BaseListFragment<UserItem, ListModel<UserItem>>() {
    override fun request() = FamilyRepository.getInstance().getFamilyMembers(argument("fid"), argument("type"))

    /**
     * A leader's row uses the family_leader text filled in with the nickname, while other members
     * show only their nickname.
     */
    override fun rowText(item: UserItem) = if (item.leader) getString(R.string.family_leader, item.nickname) else item.nickname

    companion object {
        @JvmStatic
        fun newInstance(fid: String, type: String) = FamilyMemberListFragment().withArguments("fid" to fid, "type" to type)
    }
}

class FamilyApplyFragment : BaseListFragment<UserItem, ListModel<UserItem>>() {
    override fun request() = FamilyRepository.getInstance().getFamilyApplies()

    /**
     * Each row shows the applicant's nickname and reason.
     */
    override fun rowText(item: UserItem) = item.nickname + ": " + item.reason

    /** Refuses every pending application, then shows the list again. */
    fun onActionClick() = FamilyRepository.getInstance().refuseFamilyApplies().request(this) { loadData() }

    companion object {
        @JvmStatic
        fun newInstance() = FamilyApplyFragment()
    }
}

/** Users I can invite to my family (type friends or fans); a tap asks to invite one. */
class InviteUserFragment : BaseListFragment<UserItem, ListModel<UserItem>>() {
    override fun request() = FamilyRepository.getInstance().getInvitableUsers(argument("type"))

    override fun rowText(item: UserItem) = item.nickname

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super starts the load first. The click handler is set right after and reads items, which
        // always hold the latest reply.
        super.onViewCreated(view, savedInstanceState)
        // listView is set in onCreateView, so it is present here.
        listView!!.setOnItemClickListener { _, _, position, _ ->
            val user = items[position]
            // A missing avatar is sent as an empty string, because the event needs a non-null
            // value.
            EventBus.getDefault().post(FamilyInviteEvent(user.uid, user.nickname, user.avatar ?: ""))
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(type: String) = InviteUserFragment().withArguments("type" to type)
    }
}
