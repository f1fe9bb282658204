/*
 * Builds an AlertDialog step by step. The dialog exists from the moment the Builder is created,
 * and build returns that same instance without showing it.
 */
package com.gj.basemodule.ui.dialog

import android.app.AlertDialog
import android.content.Context

class CommonDialog(context: Context) : AlertDialog(context) {
    class Builder(private val context: Context) {
        private val dialog = CommonDialog(context)

        fun setMessage(message: String) = apply { dialog.setMessage(message) }
        /**
         * text is a string resource id. The empty click handler leaves the button's default
         * action, which closes the dialog.
         */
        fun setPositiveText(text: Int) = apply { dialog.setButton(BUTTON_POSITIVE, context.getString(text)) { _, _ -> } }
        fun setCancelable(cancelable: Boolean) = apply { dialog.setCancelable(cancelable) }
        fun build() = dialog
    }
}
