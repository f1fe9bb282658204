/*
 * Nothing is deleted here: the delete button only broadcasts on the default EventBus, so a
 * subscriber must be registered to act on it, and cancel, having no listener, just dismisses.
 */
package com.zenlemex.chatapp.widgets

import android.app.AlertDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.zenlemex.chatapp.R
import org.greenrobot.eventbus.EventBus

/** Asks once more before the account is deleted; confirming posts DeleteAccountEvent. */
class ConfirmDeleteAccountDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?) = AlertDialog.Builder(requireContext())
        .setMessage(R.string.confirm_delete_account)
        .setPositiveButton(R.string.delete_account) { _, _ -> EventBus.getDefault().post(DeleteAccountEvent()) }
        .setNegativeButton(android.R.string.cancel, null)
        .create()
}

/**
 * Carries no data, so subscribers match it by type alone.
 */
class DeleteAccountEvent
