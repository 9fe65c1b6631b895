/*
 * A title-less AlertDialog that shows the confirm layout. Its button reports to a ConfirmListener
 * set through setListener.
 */
package com.evdatec.ui.dialog

import android.content.Context
import android.view.Window
import androidx.appcompat.app.AlertDialog
import app.databinding.ConfirmDialogBinding

class SingleButtonDialog(context: Context) : AlertDialog(context) {
    interface ConfirmListener {
        fun onConfirm()
    }

    private var binding: ConfirmDialogBinding? = null
    private var listener: ConfirmListener? = null

    init {
        setupContent()
    }

    private fun setupContent() {
        // This runs in init, before setView and before the dialog is shown, because window
        // features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = ConfirmDialogBinding.inflate(layoutInflater, null, false).apply {
            confirmButton.setOnButtonClickListener { notifyConfirmed() }
            setView(root)
        }
    }

    // Without a listener the dialog just closes itself
    private fun notifyConfirmed() {
        // When a listener exists, only onConfirm runs, because it returns Unit and not null. The
        // dialog then stays open unless the listener closes it.
        listener?.onConfirm() ?: dismiss()
    }

    fun setListener(listener: ConfirmListener) {
        this.listener = listener
    }

}
