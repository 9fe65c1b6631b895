/*
 * Slides a view open or shut with legacy view animations whose duration scales with the view's
 * height. Collapsing uses the height from the last layout pass, while expanding first measures the
 * view to find the target height. Each animation writes layoutParams.height on every frame and
 * fades alpha, and on the final frame it either marks the view GONE or leaves the height at
 * WRAP_CONTENT.
 */
package ui.animation

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Animates slide-down collapse/expand for any [View], using its
 * [View.getLayoutParams] height as the animation target.
 */
object ViewSlideAnimator {

    @JvmStatic
    fun collapse(v: View) {
        // For example, 300 px at density 2 is 150 dp, which gives a 300 ms duration.
        val duration = calculateDuration(
            startHeight = readMeasuredHeight(v),
            density = v.context.resources.displayMetrics.density
        )
        collapseWithDuration(v, duration)
    }

    @JvmStatic
    fun collapseWithDuration(v: View, duration: Int) {
        // Uses the height from the last measure pass; a view that has never been measured
        // collapses from 0.
        runCollapseAnimation(v, readMeasuredHeight(v), duration)
    }

    private fun runCollapseAnimation(view: View, startHeight: Int, duration: Int) {
        // Collapsing a view that is not visible does nothing, while expanding has no such check.
        if (view.visibility != View.VISIBLE) return

        val animation = CollapseAnimation(view, startHeight)
        animation.duration = duration.toLong()
        view.startAnimation(animation)
    }

    @JvmStatic
    fun expand(v: View) {
        val duration = calculateDuration(
            startHeight = measureHeight(v),
            density = v.context.resources.displayMetrics.density
        )
        expandWithDuration(v, duration)
    }

    @JvmStatic
    fun expandWithDuration(view: View, duration: Int) {
        runExpandAnimation(view, measureHeight(view), duration)
    }

    private fun runExpandAnimation(view: View, targetHeight: Int, duration: Int) {
        // Shrinks the view to 1 px and makes it visible before the first frame, so it grows from
        // almost nothing.
        view.layoutParams.height = 1
        view.visibility = View.VISIBLE

        val animation = ExpandAnimation(view, targetHeight)
        animation.duration = duration.toLong()
        view.startAnimation(animation)
    }

    // Two milliseconds per dp of height
    private fun calculateDuration(startHeight: Int, density: Float): Int =
        (2f * startHeight / density).toInt()

    private fun readMeasuredHeight(view: View): Int = view.measuredHeight

    private fun measureHeight(view: View): Int {
        val parent = view.parent as? View
        // When there is no parent View or the parent has no width yet, the view is measured with
        // an unconstrained width.
        val parentWidth = parent?.let { it.width - it.paddingLeft - it.paddingRight } ?: 0
        view.measure(
            if (parentWidth > 0) View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
            else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return view.measuredHeight
    }

    private class CollapseAnimation(
        private val view: View,
        private val startHeight: Int
    ) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // The last frame hides the view instead of setting its height to 0, so
            // layoutParams.height keeps the previous frame's value until expand sets it to 1.
            if (interpolatedTime == 1f) {
                view.visibility = View.GONE
            } else {
                // For example, a start height of 200 at time 0.25 gives 200 - 50 = 150 px.
                view.layoutParams.height = startHeight - (startHeight * interpolatedTime).toInt()
                view.requestLayout()
            }
            view.alpha = 1f - interpolatedTime
        }

        /**
         * Tells the framework that this animation changes the view's bounds.
         */
        override fun willChangeBounds(): Boolean = true
    }

    private class ExpandAnimation(
        private val view: View,
        private val targetHeight: Int
    ) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            view.layoutParams.apply {
                // The final frame goes to WRAP_CONTENT, so later content changes can resize the
                // view.
                this.height = if (interpolatedTime == 1f) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    (targetHeight * interpolatedTime).toInt()
                }
            }
            view.requestLayout()
            view.alpha = interpolatedTime
        }

        override fun willChangeBounds(): Boolean = true
    }
}
