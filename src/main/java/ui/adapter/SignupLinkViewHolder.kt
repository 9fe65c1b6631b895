/*
 * Shows a line in which the login_link string is a colored, non-underlined tappable span, followed
 * by a space and the plain signin_info_login_text. Tapping the span calls onSignupClick. The text
 * is built once in init, so each holder keeps the same content on every bind.
 */
package ui.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import app.databinding.SignupLinkBinding

class SignupLinkViewHolder(binding: SignupLinkBinding, onSignupClick: () -> Unit) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Without a LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so
        // onSignupClick would never run.
        binding.root.movementMethod = LinkMovementMethod.getInstance()
        // The selectionText color resolved here is never null, so the root's current text color
        // only serves as the fallback inside the span.
        binding.root.text = buildSignupText(binding.root.context, ContextCompat.getColor(binding.root.context, R.color.selectionText),
            binding.root.currentTextColor, onSignupClick)
    }

    private fun buildSignupText(context: Context, color: Int?, textColor: Int, onSignupClick: (() -> Unit)?): CharSequence {
        val signup = context.getString(R.string.login_link)
        val spanSignup = SpannableStringBuilder()
        val span = SignupClickableSpan(onClick = onSignupClick, color = color, defaultColor = textColor)
        // The builder is still empty, so start is 0 and the span covers exactly the link text; the
        // space and extra text appended later stay outside it.
        val start = spanSignup.length
        spanSignup.append(signup)
        spanSignup.setSpan(span, start, spanSignup.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val additional = context.getString(R.string.signin_info_login_text)
        spanSignup.append(" ").append(additional)
        return spanSignup
    }

    class SignupClickableSpan(
        private val onClick: (() -> Unit)?,
        private val color: Int?,
        private val defaultColor: Int
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            onClick?.invoke()
        }

        override fun updateDrawState(drawState: TextPaint) {
            // super applies the default link color and underline; the lines after it override
            // both, dropping the underline and using color, or defaultColor when color is null.
            super.updateDrawState(drawState)
            drawState.isUnderlineText = false
            drawState.color = color ?: defaultColor
        }
    }
}
