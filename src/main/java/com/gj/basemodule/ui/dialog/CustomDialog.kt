/*
 * Builds an AlertDialog around a custom view, with its title taken from a string resource.
 * AppDialog is another name for AlertDialog.
 */
package com.gj.basemodule.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.View

typealias AppDialog = AlertDialog

class CustomDialog(context: Context) : AlertDialog(context) {
    class Builder(context: Context) {
        private val dialog = CustomDialog(context)

        fun setView(view: View) = apply { dialog.setView(view) }
        fun setCancelable(cancelable: Boolean) = apply { dialog.setCancelable(cancelable) }
        fun setTitle(title: Int) = apply { dialog.setTitle(title) }
        /**
         * Returns the same dialog on every call and does not show it.
         */
        fun build() = dialog
    }
}
