package com.evdatec.designsystem.view.mypurchase

import android.content.Context
import com.evdatec.R
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Pays on a full slide: the thumb dragged to the end finishes the slide, let go sooner it returns
 * to the start. The screen then shows the payment's outcome on it.
 */
class PurchaseSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    interface Listener {
        fun onSlideStart()
        fun onSlideFinished()
        fun onSlideCancelled()
        fun onSlideSuccessfulAnimationFinished()
    }

    /** The same listener under the name some screens use. */
    interface SlideListener : Listener

    private val seekBar = SeekBar(context)
    private val label = TextView(context)
    private var listener: Listener? = null

    init {
        seekBar.max = MAX
        addView(seekBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // A screen that names its slide otherwise sets its own text.
        label.setText(R.string.booking_confirm)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) = Unit

            override fun onStartTrackingTouch(bar: SeekBar) {
                listener?.onSlideStart()
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                if (bar.progress >= MAX) {
                    listener?.onSlideFinished()
                } else {
                    resetSlide()
                    listener?.onSlideCancelled()
                }
            }
        })
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setEnabledText(@StringRes text: Int) {
        label.setText(text)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        seekBar.isEnabled = enabled
    }

    fun completeSlide() {
        seekBar.progress = MAX
    }

    fun resetSlide() {
        seekBar.progress = 0
    }

    /** Shows the slide as paid, then tells the listener. */
    fun showSuccessAnimation() {
        completeSlide()
        post { listener?.onSlideSuccessfulAnimationFinished() }
    }

    /** The payment failed: the thumb goes back to the start for another try. */
    fun showFailedAnimation() = resetSlide()

    fun animateSuccess() = showSuccessAnimation()

    fun showFailureAnimation() = showFailedAnimation()

    fun animateFailure() = showFailedAnimation()

    private companion object {
        const val MAX = 100
    }
}
