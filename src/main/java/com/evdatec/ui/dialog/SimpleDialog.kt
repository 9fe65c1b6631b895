/*
 * Builds a styled dialog whose content is inflated in onCreate, so nothing exists until the dialog
 * is first created. The window spans the full width and wraps its height. Tapping the message view
 * runs the optional callback and then dismisses the dialog.
 */
package com.evdatec.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.evdatec.R
import databinding.SimpleDialogBinding

class SimpleDialog(
  context: Context,
  private val title: String? = null,
  private val message: String? = null,
  private var callback: (() -> Unit)? = null
) : Dialog(context, R.style.SimpleDialog) {

  private var binding: SimpleDialogBinding? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must run first, because each bind step below reads the binding it creates.
    inflateContent()
    bindTitle()
    bindButton()
    bindMessage()
  }

  private fun inflateContent() {
    binding = SimpleDialogBinding.inflate(layoutInflater, null, false)
    binding?.root?.let { setContentView(it) }
    window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
  }

  private fun bindButton() {
    // The message view itself acts as the button. No separate button is wired.
    binding?.messageView?.apply {
      setOnClickListener {
        callback?.invoke()
        dismiss()
      }
    }
  }

  private fun bindTitle() {
    // A null title leaves the title view empty.
    binding?.titleView?.text = title
  }

  private fun bindMessage() {
    // A null message keeps whatever text the layout defines.
    message?.let { binding?.messageView?.text = it }
  }
}
