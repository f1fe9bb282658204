/*
 * Converts dp to pixels, rounded to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5,
 * which is 28.
 */
package com.efeizao.calridex.utils

import tv.zenlemex.core.util.UIUtils

object DisplayUtils {
    @JvmStatic
    fun dp2px(dp: Double) = (dp * UIUtils.context.resources.displayMetrics.density + 0.5).toInt()
}
