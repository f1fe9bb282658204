/* Stand-in for the indicator library's scroll bar: the drawable under the selected tab. */
package com.shizhefei.view.indicator.slidebar

import android.content.Context

class DrawableBar(context: Context, drawableRes: Int) {
    val drawable = context.getDrawable(drawableRes)
}
