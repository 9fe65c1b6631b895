/*
 * Provides a text-entry dialog on top of AbstractConfirmDialog by supplying its buttons and layout
 * and handling the confirm click. On confirm, input shorter than minLength is reset to initialText
 * (when one is given) and the dialog stays open. Otherwise the callback receives the text and the
 * dialog closes. Title, hint and the maximum-length filter are applied in onCreate.
 */
package com.evdatec.ui.dialog

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import app.ui.dialog.AbstractConfirmDialog
import dialogbinding.InputBinding

class InputDialog(
  context: Context,
  private val title: String,
  private val hint: String,
  private val positiveButtonCallback: (String) -> Unit = {},
  private val initialText: String? = null,
  private val maxLength: Int = 10,
  private val minLength: Int = 1,
) : AbstractConfirmDialog(context) {

  // Inflated at construction, so the button and layout getters work before onCreate runs.
  private val binding: InputBinding = InputBinding.inflate(layoutInflater, null, false)

  override fun getCancelButton(): View {
    return binding.btnCancel
  }

  override fun getConfirmButton(): View {
    return binding.btnAdd
  }

  override fun getLayoutView(): View {
    return binding.root
  }

  override fun onConfirmButtonClicked() {
    val text = binding.inputField.editText?.text.toString()
    // With the default minLength of 1, an empty field counts as too short and the callback is not
    // called.
    if (text.isTooShort()) {
      resetToInitialText()
    } else {
      invokeCallback(text)
    }
  }

  private fun String.isTooShort(): Boolean = length < minLength

  private fun invokeCallback(text: String) {
    positiveButtonCallback(text)
    dismiss()
  }

  private fun resetToInitialText() {
    // With no initialText, the short input stays as it is and the dialog remains open.
    initialText?.let { initialText ->
      binding.inputField.setText(initialText)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding.titleView.setText(title)
    binding.inputField.editText?.hint = hint
    binding.inputField.initialize()
    // A maxLength of 0 or less leaves the field without a length filter.
    if (maxLength > 0) {
      binding.inputField.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength)))
    }
  }
}
