/*
 * Java-callable toast shortcuts over UIUtils; a null text shows an empty toast.
 */
package tv.zenlemex.core.util

object ToastUtils {
    @JvmStatic
    fun showToast(text: String?) = UIUtils.showToast(text ?: "")

    @JvmStatic
    fun showToastRes(id: Int) = UIUtils.showToast(id)
}
