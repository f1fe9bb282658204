/* Stand-in for the indicator library's tab text transition: colours and sizes the tabs' text. */
package com.shizhefei.view.indicator.transition

import android.util.TypedValue
import android.view.View
import android.widget.TextView

open class OnTransitionTextListener {
    private var selectColor = 0
    private var normalColor = 0
    private var selectSize = 14f
    private var normalSize = 14f

    fun setColor(selectColor: Int, normalColor: Int) = apply {
        this.selectColor = selectColor
        this.normalColor = normalColor
    }

    fun setSize(selectSize: Float, normalSize: Float) = apply {
        this.selectSize = selectSize
        this.normalSize = normalSize
    }

    open fun getTextView(tabItemView: View, position: Int): TextView = tabItemView as TextView

    /**
     * Colour and size change only once a tab is selected, unlike the library, which blends them as
     * the page is swiped.
     */
    fun onSelected(tabItemView: View, position: Int, selected: Boolean) {
        val text = getTextView(tabItemView, position)
        text.setTextColor(if (selected) selectColor else normalColor)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) selectSize else normalSize)
    }
}
