/*
 * Tab adapters for the family rank square and the invite screen. Each tab's title labels its tab
 * view, and its type is passed to the fragment made for that position.
 */
package com.zenlemex.chatapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.shizhefei.view.indicator.TabFragmentAdapter
import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.fragments.FamilySquareListFragment
import com.zenlemex.chatapp.fragments.InviteUserFragment

/**
 * type is passed to the fragment as an argument. title is a string resource.
 */
class Tab(val type: String, val title: Int)

abstract class TitledTabAdapter(private val context: Context, fragmentManager: FragmentManager) : TabFragmentAdapter(fragmentManager) {
    abstract val tabList: List<Tab>
    /**
     * A getter, so it reads tabList when asked, after the subclass has set it, and not during the
     * base constructor.
     */
    override val count get() = tabList.size

    override fun getTabView(position: Int, parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(R.layout.item_family_tab, parent, false)
            .apply { findViewById<TextView>(R.id.tvText).setText(tabList[position].title) }
}

class TabPagerAdapter(context: Context, fragmentManager: FragmentManager) : TitledTabAdapter(context, fragmentManager) {
    /**
     * Positions 0, 1 and 2 give the all, week and day rank lists.
     */
    override val tabList = listOf(Tab("all", R.string.rank_all), Tab("week", R.string.rank_week), Tab("day", R.string.rank_day))

    override fun createFragment(position: Int) = FamilySquareListFragment.newInstance(tabList[position].type)
}

class InvitePagerAdapter(context: Context, fragmentManager: FragmentManager) : TitledTabAdapter(context, fragmentManager) {
    override val tabList = listOf(Tab("friends", R.string.invite_friends), Tab("fans", R.string.invite_fans))

    /**
     * Position 0 lists friends and position 1 lists fans.
     */
    override fun createFragment(position: Int) = InviteUserFragment.newInstance(tabList[position].type)
}
