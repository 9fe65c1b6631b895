/*
 * Builds an alert dialog with a message and two buttons, whose texts come from one of three prompt
 * types fixed at construction. Inflation, text binding and click wiring all happen in init, so the
 * content is complete before the dialog is shown. Either button calls the optional listener and
 * then dismisses the dialog. setListener may be called any time before a click; without a
 * listener, clicks only dismiss.
 */
package com.evdatec.ui.dialog

import android.content.Context
import android.view.Window
import androidx.appcompat.app.AlertDialog
import com.evdatec.R
import databinding.AskUserBinding

class AskUserDialog(context: Context, private val askUserType: AskUserType) : AlertDialog(context) {

  private var listener: AskUserDialogListener? = null
  /**
   * Non-null after init, since setupDialog assigns it immediately.
   */
  private var binding: AskUserBinding? = null

  init {
    setupDialog()
  }

  private fun setupDialog() {
    // Window features must be requested before any content is added, so this runs ahead of
    // setView.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    binding = AskUserBinding.inflate(layoutInflater, null, false)
    // Texts are bound before the root is handed to setView, so the dialog never shows the layout's
    // default texts.
    bindAskUserType()
    binding?.negativeButton?.setOnButtonClickListener { notifyNegative() }
    binding?.positiveButton?.setOnButtonClickListener { notifyPositive() }
    binding?.root?.let { setView(it) }
  }

  private fun bindAskUserType() {
    // The when is exhaustive over the enum, so adding a type requires adding a text binding here.
    when (askUserType) {
      AskUserType.ASK_IF_USER_LIKES_APP -> bindLikesTexts()
      AskUserType.ASK_FOR_RATING -> bindRatingTexts()
      AskUserType.ASK_FOR_FEEDBACK -> bindFeedbackTexts()
    }
  }

  private fun notifyPositive() {
    // The listener runs before dismiss, so it still sees the dialog as showing.
    listener?.onPositive()
    dismiss()
  }

  private fun notifyNegative() {
    listener?.onNegative()
    dismiss()
  }

  private fun bindFeedbackTexts() {
    binding?.apply {
      messageView.text = context.getString(R.string.feedback_rate_us_message)
      negativeButton.setText(context.getString(R.string.feedback_cancel))
      positiveButton.setText(context.getString(R.string.feedback_no_thank_you))
    }
  }

  private fun bindRatingTexts() {
    binding?.apply {
      messageView.text = context.getString(R.string.rating_title)
      negativeButton.setText(context.getString(R.string.rating_negative))
      positiveButton.setText(context.getString(R.string.rating_positive))
    }
  }

  private fun bindLikesTexts() {
    binding?.apply {
      messageView.text = context.getString(R.string.likes_question)
      negativeButton.setText(context.getString(R.string.likes_negative))
      positiveButton.setText(context.getString(R.string.likes_positive))
    }
  }

  fun setListener(listener: AskUserDialogListener) {
    this.listener = listener
  }

  interface AskUserDialogListener {
    fun onPositive()
    fun onNegative()
  }

  /**
   * Each type selects one of the three string sets in bindAskUserType.
   */
  enum class AskUserType {
    ASK_IF_USER_LIKES_APP, ASK_FOR_RATING, ASK_FOR_FEEDBACK
  }
}
