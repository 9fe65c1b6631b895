/*
 * Shows a title and a message on top of AbstractConfirmDialog, which receives the two buttons and
 * the layout from this class. A positive click runs the callback and then dismisses the dialog.
 * Handling of the negative button is left to the base class.
 */
package com.evdatec.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import app.ui.dialog.AbstractConfirmDialog
import dialogbinding.MessageBinding

class MessageDialog(
  context: Context,
  private val title: String,
  private val message: String,
  private val positiveButtonCallback: () -> Unit
) : AbstractConfirmDialog(context) {

  /**
   * Inflated at construction so the getters can return views before onCreate.
   */
  private val binding: MessageBinding =
    MessageBinding.inflate(layoutInflater, null, false)

  override fun getCancelButton(): View {
    return binding.btnNegative
  }

  override fun getConfirmButton(): View {
    return binding.btnPositive
  }

  override fun getLayoutView(): View {
    return binding.root
  }

  override fun onConfirmButtonClicked() {
    confirm()
  }

  private fun confirm() {
    positiveButtonCallback()
    dismiss()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding.titleView.setText(title)
    binding.messageView.setText(message)
    // Runs after super.onCreate, so the window shrinks to fit its content instead of keeping its
    // default size.
    window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
  }
}
