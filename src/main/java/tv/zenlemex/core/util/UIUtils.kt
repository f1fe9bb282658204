/*
 * Process-wide helpers over one application Context, which must be assigned before any method here
 * runs.
 */
package tv.zenlemex.core.util

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import android.widget.Toast

object UIUtils {
    @JvmStatic
    lateinit var context: Context
    /**
     * Starts at -1000 so the first click is never fast: elapsedRealtime is never negative, so the
     * gap is at least 1000 ms.
     */
    internal var lastClickTime = -1000L

    /** True for a click within half a second of the one before, which is then dropped. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = now - lastClickTime < 500
        // Updated even when a click is dropped, and shared by every caller. Taps at 10 000 ms and
        // 10 300 ms make the second one fast, whatever buttons they were on.
        lastClickTime = now
        return fast
    }

    @JvmStatic
    fun isFastDoubleClick() = isFastClick()

    @JvmStatic
    fun getColor(id: Int) = context.getColor(id)

    @JvmStatic
    fun getString(id: Int, vararg args: Any?): String = context.getString(id, *args)

    @JvmStatic
    fun showToast(text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

    @JvmStatic
    fun showToast(id: Int) = showToast(getString(id))

    @JvmStatic
    fun settings(): SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
}
