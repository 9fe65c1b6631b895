/*
 * Shows an alert dialog with two buttons, each running an action stored through a setter. The
 * actions are read at click time, so setting them after construction, or even after showing, still
 * takes effect. Neither button dismisses the dialog, so callers must close it themselves.
 */
package com.evdatec.ui.dialog

import android.content.Context
import android.view.Window
import androidx.appcompat.app.AlertDialog
import app.databinding.TwoButtonsBinding as TwoButtonBinding

class TwoButtonDialog(context: Context) : AlertDialog(context) {

  private var firstAction: (() -> Unit)? = null
  private var secondAction: (() -> Unit)? = null
  private var binding: TwoButtonBinding? = null

  init {
    setupDialog()
  }

  private fun setupDialog() {
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    binding = TwoButtonBinding.inflate(layoutInflater, null, false)
    bindClickListeners()
    binding?.root?.let { setView(it) }
  }

  private fun bindClickListeners() {
    binding?.apply {
      // Safe calls mean a button with no action set does nothing when clicked.
      firstButton.setOnClickListener { firstAction?.invoke() }
      secondButton.setOnClickListener { secondAction?.invoke() }
    }
  }

  fun setFirstAction(listener: () -> Unit) {
    this.firstAction = listener
  }

  fun setSecondAction(listener: () -> Unit) {
    this.secondAction = listener
  }
}
