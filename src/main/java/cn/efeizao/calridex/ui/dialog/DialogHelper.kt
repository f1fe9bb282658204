/*
 * Shows one-button message dialogs whose text comes from string resources, and dismisses them per
 * activity. show builds and displays the dialog, then records it against its activity in a map
 * with weak keys, so an activity that is gone no longer keeps its entry alive. dismissDialog
 * removes the recorded dialog and dismisses it, and does nothing when none is recorded.
 */
package cn.efeizao.calridex.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import com.zenlemex.chatapp.R
import java.util.WeakHashMap

/** The app's message dialogs; each activity keeps the last one shown on it. */
object DialogHelper {
    private val dialogs = WeakHashMap<Activity, AlertDialog>()

    private fun show(activity: Activity, message: String) {
        // A second show on the same activity replaces the recorded dialog, so dismissDialog
        // reaches only the latest one.
        dialogs[activity] = AlertDialog.Builder(activity).setMessage(message)
            .setPositiveButton(R.string.family_i_know, null).show()
    }

    @JvmStatic
    fun showMessageDialog(activity: Activity, message: String) = show(activity, message)

    @JvmStatic
    fun dismissDialog(activity: Activity) = dialogs.remove(activity)?.dismiss()

    @JvmStatic
    fun showCheckModeDialog(activity: Activity) = show(activity, activity.getString(R.string.check_mode_tip))

    @JvmStatic
    fun showNormalModeDialog(activity: Activity) = show(activity, activity.getString(R.string.auth_join_tip))

    @JvmStatic
    fun showCheckModeAuthDialog(activity: Activity) = show(activity, activity.getString(R.string.check_mode_auth_tip))

    @JvmStatic
    fun showAuthDialog(activity: Activity) = show(activity, activity.getString(R.string.auth_tip))
}
