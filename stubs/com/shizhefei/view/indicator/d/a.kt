/* Stand-in for the indicator library's tab text transition: colours and sizes the tabs' text. */
package com.shizhefei.view.indicator.d

import android.util.TypedValue
import android.view.View
import android.widget.TextView

open class a {
    private var selectColor = 0
    private var normalColor = 0
    private var selectSize = 14f
    private var normalSize = 14f

    fun c(selectColor: Int, normalColor: Int) = apply {
        this.selectColor = selectColor
        this.normalColor = normalColor
    }

    fun e(selectSize: Float, normalSize: Float) = apply {
        this.selectSize = selectSize
        this.normalSize = normalSize
    }

    open fun b(tabItemView: View, position: Int): TextView = tabItemView as TextView

    fun onSelected(tabItemView: View, position: Int, selected: Boolean) {
        val text = b(tabItemView, position)
        text.setTextColor(if (selected) selectColor else normalColor)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) selectSize else normalSize)
    }
}

typealias a_2 = a
