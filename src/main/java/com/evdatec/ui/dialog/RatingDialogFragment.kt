/*
 * Shows a rating dialog whose texts arrive through the fragment arguments. newInstance packs them
 * into a bundle, and onViewCreated reads them back into the views. A null question hides both the
 * question label and its input. Picking a rating stores it and enables the submit button. Submit
 * passes the rating and feedback text to onSubmitCallback, and close calls onCloseCallback;
 * neither handler dismisses the dialog itself.
 */
package com.evdatec.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.databinding.RatingDialogBinding
import com.evdatec.designsystem.view.button.ButtonState

class RatingDialogFragment : DialogFragment() {

    companion object RatingDialogFactory {

        /**
         * These bundle keys are shared by newInstance, which writes them, and onViewCreated, which
         * reads them, so both must use the same constant.
         */
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_RATING_TEXT = "ARG_RATING_TEXT"
        private const val ARG_EXPLANATION = "ARG_EXPLANATION"
        private const val ARG_QUESTION = "ARG_QUESTION"
        private const val ARG_QUESTION_HINT = "ARG_QUESTION_HINT"

        /**
         * The tag is the simple class name, "RatingDialogFragment", so every instance reports the
         * same tag.
         */
        private val TAG: String = RatingDialogFragment::class.java.simpleName
        fun getLogTag(): String {
            return TAG
        }

        /**
         * question and questionHint may be null, and a null question hides the question views. The
         * other three strings are always shown.
         */
        fun newInstance(
            title: String,
            ratingText: String,
            explanation: String,
            question: String?,
            questionHint: String?
        ): RatingDialogFragment {
            // bundleOf keeps null values as entries, so getString later returns null for an
            // omitted question or hint.
            val args = bundleOf(
                ARG_TITLE to title,
                ARG_RATING_TEXT to ratingText,
                ARG_EXPLANATION to explanation,
                ARG_QUESTION to question,
                ARG_QUESTION_HINT to questionHint
            )

            return RatingDialogFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * The binding is set only between onCreateView and onDestroyView, so every access goes through
     * a null check.
     */
    private var binding: RatingDialogBinding? = null
    /**
     * This stays null until the rating bar reports a choice, and while it is null, submit does
     * nothing.
     */
    private var selectedRating: Int? = null

    /**
     * Both callbacks default to no-ops, so the dialog runs before the caller assigns them, and
     * taps are simply ignored until then.
     */
    var onSubmitCallback: (rating: Int, extra: String) -> Unit = { _, _ -> }
    var onCloseCallback: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RatingDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the view references once the view is destroyed, while the
        // fragment itself may live on.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume and sets the dialog window to full width, with its height
        // following the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the texts stay unset, but the rating and button listeners below are
        // still bound.
        binding?.let { binding ->
            arguments?.let {
                binding.titleText.text = it.getString(ARG_TITLE)
                binding.ratingText.text = it.getString(ARG_RATING_TEXT)
                binding.explanationText.text = it.getString(ARG_EXPLANATION)

                // The question alone decides visibility, for both the label here and the input
                // below.
                val question = it.getString(ARG_QUESTION)
                binding.questionTextView.text = question
                binding.questionTextView.visibility = if (question != null) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // The hint is set even when the input is hidden. For example, a null question with
                // a hint of "x" leaves both views GONE.
                binding.questionTextInput.hint = it.getString(ARG_QUESTION_HINT)
                binding.questionTextInput.apply {
                    visibility = if (question != null) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }

            bindRatingListener(binding)
            bindButtons(binding)
        }
    }

    private fun bindButtons(binding: RatingDialogBinding) {
        binding.closeButton.setOnClickListener {
            onCloseClicked(it)
        }
        // Submitting does nothing until a rating has been selected
        binding.submitButton.setOnButtonClickListener {
            // Example: with no rating tapped, nothing happens; with rating 4 and feedback "ok",
            // onSubmitCallback(4, "ok") runs.
            selectedRating?.let { rating ->
                onSubmitCallback(rating, binding.feedbackInput.text.toString())
            }
        }
    }

    private fun bindRatingListener(binding: RatingDialogBinding) {
        binding.ratingBar.setOnRatingSelected {
            selectedRating = it
            // Each selection overwrites the stored rating and sets the submit button to enabled
            // again.
            binding.submitButton.setButtonState(
                ButtonState.ButtonStateBuilder()
                    .setEnabled(true)
                    .build()
            )
        }
    }

    /**
     * This only calls onCloseCallback. Whether the dialog closes is up to that callback.
     */
    private fun onCloseClicked(it: View) {
        onCloseCallback()
    }
}
