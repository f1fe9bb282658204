/*
 * A ViewPager whose swiping can be switched off, while code can still change pages with
 * setCurrentItem.
 */
package com.zenlemex.chatapp.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var enableTouchScroll = true

    fun setEnableTouchScroll(enable: Boolean) {
        enableTouchScroll = enable
    }

    /**
     * When swiping is off, && skips the super call, so the pager neither takes touches from its
     * children nor handles its own.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent) = enableTouchScroll && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent) = enableTouchScroll && super.onTouchEvent(ev)
}
