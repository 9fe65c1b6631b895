/*
 * Shows a yes/no dialog and reports the choice to the listener. Yes reports true, no reports
 * false, and cancelling (back press or touch outside) also reports false. The buttons dismiss the
 * dialog after notifying.
 */
package com.evdatec.ui.dialog

import android.content.Context
import android.view.Window
import androidx.appcompat.app.AlertDialog
import databinding.ConfirmBinding

class ConfirmDialog(context: Context, private val listener: ConfirmDialogListener) :
  AlertDialog(context) {

  private var binding: ConfirmBinding? = null

  init {
    setupDialog()
  }

  private fun setupDialog() {
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    binding = ConfirmBinding.inflate(layoutInflater, null, false)
    binding?.apply {
      yesButton.setOnClickListener {
        listener.onSelected(true)
        dismiss()
      }
      noButton.setOnClickListener {
        listener.onSelected(false)
        dismiss()
      }
      // Invoked on cancel rather than on dismiss, so a button press, which only dismisses, does
      // not report a second result here.
      setOnCancelListener {
        listener.onSelected(false)
      }
    }
    binding?.root?.let { setView(it) }
  }

  fun interface ConfirmDialogListener {
    fun onSelected(confirmed: Boolean)
  }
}
