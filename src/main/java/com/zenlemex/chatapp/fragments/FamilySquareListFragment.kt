package com.zenlemex.chatapp.fragments

import android.os.Bundle
import android.view.View
import com.efeizao.calridex.event.FamilyChangedEvent
import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.event.FamilyCreateEvent
import com.zenlemex.chatapp.model.response.FamilyCreateResponse
import com.zenlemex.chatapp.model.response.FamilyListModel
import com.zenlemex.chatapp.repository.FamilyRepository
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** One rank list of the family square (type all, week or day); its reply also tells my family. */
class FamilySquareListFragment : BaseListFragment<FamilyCreateResponse, FamilyListModel>() {
    override fun request() = FamilyRepository.getInstance().getFamilyRank(argument("type"))

    override fun rowText(item: FamilyCreateResponse) = item.name + "  " + getString(R.string.family_member_count, item.pNum)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The square activity loads the page that is selected.
    }

    override fun onLoaded(model: FamilyListModel) {
        super.onLoaded(model)
        // Posted after the rows are shown, once per load, so listeners see every refresh.
        EventBus.getDefault().post(FamilyCreateEvent(model.family))
    }

    fun refreshData() = loadData()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFamilyChanged(event: FamilyChangedEvent) = refreshData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so the subscription never outlives
        // the fragment.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun newInstance(type: String) = FamilySquareListFragment().withArguments("type" to type)
    }
}
