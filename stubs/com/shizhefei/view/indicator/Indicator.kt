/*
 * Stand-in for the tab indicator library (com.shizhefei.view.indicator), which no registry serves:
 * only the names and members that the app calls, written from those calls.
 */
package com.shizhefei.view.indicator

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.shizhefei.view.indicator.slidebar.DrawableBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener

abstract class TabFragmentAdapter(val fragmentManager: FragmentManager) {
    abstract val count: Int
    abstract fun getTabView(position: Int, parent: ViewGroup): View
    protected abstract fun createFragment(position: Int): Fragment
    private val fragments by lazy { List(count) { createFragment(it) } }

    fun getFragmentAt(position: Int): Fragment? = fragments.getOrNull(position)
}

/** A row of equal tabs with the scroll bar drawn under the selected one. */
class FixedIndicatorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var scrollBar: DrawableBar? = null
    private var transitionListener: OnTransitionTextListener? = null
    var selectedPosition = -1
        private set

    fun setScrollBar(scrollBar: DrawableBar) {
        this.scrollBar = scrollBar
    }

    fun setOnTransitionListener(listener: OnTransitionTextListener) {
        transitionListener = listener
    }

    fun select(position: Int) {
        selectedPosition = position
        for (i in 0 until childCount) transitionListener?.onSelected(getChildAt(i), i, i == position)
        invalidate()
    }

    /**
     * The bar is drawn only under the selected tab and jumps there when the selection changes,
     * unlike the library, whose scroll bar slides along with the page while it is being swiped.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val tab = getChildAt(selectedPosition) ?: return
        scrollBar?.drawable?.apply {
            setBounds(tab.left, height - intrinsicHeight.coerceAtLeast(4), tab.right, height)
            draw(canvas)
        }
    }
}

/** Binds a FixedIndicatorView to a ViewPager of the adapter's fragments. */
class IndicatorViewPager(private val indicatorView: FixedIndicatorView, private val viewPager: ViewPager) {
    private var pageListener: ((Int, Int) -> Unit)? = null

    fun setAdapter(adapter: TabFragmentAdapter) {
        indicatorView.removeAllViews()
        for (i in 0 until adapter.count) {
            val tab = adapter.getTabView(i, indicatorView)
            tab.setOnClickListener { setCurrentItem(i, true) }
            indicatorView.addView(tab, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
        viewPager.adapter = object : FragmentPagerAdapter(adapter.fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = adapter.count
            override fun getItem(position: Int) = adapter.getFragmentAt(position)!!
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val preItem = indicatorView.selectedPosition
                indicatorView.select(position)
                pageListener?.invoke(preItem, position)
            }
        })
        indicatorView.select(viewPager.currentItem)
    }

    fun setPageOffscreenLimit(limit: Int) {
        viewPager.offscreenPageLimit = limit
    }

    fun setCurrentItem(index: Int, smooth: Boolean) {
        viewPager.setCurrentItem(index, smooth)
    }

    fun setOnIndicatorPageChangeListener(listener: (preItem: Int, currentItem: Int) -> Unit) {
        pageListener = listener
    }
}
