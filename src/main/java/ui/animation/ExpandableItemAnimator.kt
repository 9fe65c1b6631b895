/*
 * Toggles a list item's expandable part between shown and gone by animating its layout height over
 * 300 ms, while an optional arrow view rotates through 180 degrees. toggle picks the direction
 * from the part's current visibility and disables the list item, and the end listener of each
 * height animation enables it again, so clicks during an animation are ignored. Expanding first
 * measures the part at its parent's inner width to learn the target height and sets the height
 * back to WRAP_CONTENT at the end. Collapsing fades the part out and marks it GONE at the end.
 */
package ui.animation

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * Manages chevron rotation + height collapse/expand animations for a
 * single expandable list item.
 */
object ExpandableItemAnimator {

    private fun collapseSection(expandablePart: View, listItem: View) {
        // Starts from the part's current laid-out height and runs down to 0.
        ValueAnimator.ofInt(expandablePart.height, 0).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { valueAnimator ->
                applyCollapseFrame(expandablePart, valueAnimator)
            }
            addListener(CollapseEndListener(expandablePart, listItem))
            start()
        }
    }

    private fun applyCollapseFrame(animatedPart: View, animator: ValueAnimator) {
        // Fades out in step with the height; expanding does no fade-in, because alpha is set to 1
        // before it starts.
        animatedPart.alpha = 1f - animator.animatedFraction
        animatedPart.layoutParams.apply {
            height = animator.animatedValue as Int
        }.also {
            animatedPart.requestLayout()
        }
    }

    private fun expandSection(expandablePart: View, listItem: View) {
        // The part must be visible and fully opaque before measuring so that the growing height
        // shows from the first frame.
        expandablePart.apply {
            alpha = 1f
            visibility = View.VISIBLE
            isEnabled = true
        }
        // Falls back to the list item when the part's parent is not a View.
        val parentView = expandablePart.parent as? View ?: listItem
        // An exact width and an unspecified height give the part's natural height at that width;
        // for example, a 400 px parent with 16 px padding on each side measures the part at 368 px
        // wide.
        expandablePart.measure(
            View.MeasureSpec.makeMeasureSpec(
                parentView.width - parentView.paddingLeft - parentView.paddingRight,
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // The first frame sets the height to 0, so the part opens from nothing rather than from
        // its previous height.
        ValueAnimator.ofInt(0, expandablePart.measuredHeight).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { valueAnimator ->
                applyExpandFrame(expandablePart, valueAnimator)
            }
            addListener(ExpandEndListener(expandablePart, listItem))
            start()
        }
    }

    private fun applyExpandFrame(animatedPart: View, animator: ValueAnimator) {
        animatedPart.layoutParams.apply {
            height = animator.animatedValue as Int
        }.also {
            animatedPart.requestLayout()
        }
    }

    private fun startRotation(animator: ValueAnimator, arrowView: View?) {
        animator.apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { applyRotation(arrowView, it) }
            start()
        }
    }

    private fun applyRotation(arrowView: View?, animator: ValueAnimator) {
        arrowView?.rotation = animator.animatedValue as Float
    }

    fun toggle(listItem: View, expandablePart: View, arrowView: View?) {
        // Stays disabled until the matching end listener enables it again.
        listItem.isEnabled = false

        // Any state other than VISIBLE, that is GONE or INVISIBLE, counts as collapsed.
        val animator = when (expandablePart.visibility) {
            View.VISIBLE -> {
                collapseSection(expandablePart, listItem)
                // The rotation always starts from a fixed angle, 180 to 0 on collapse and 0 to 180
                // on expand, whatever the arrow's current rotation is.
                ValueAnimator.ofFloat(180f, 0f)
            }
            else -> {
                expandSection(expandablePart, listItem)
                ValueAnimator.ofFloat(0f, 180f)
            }
        }
        startRotation(animator, arrowView)
    }

    private class CollapseEndListener(
        private val expandablePart: View,
        private val listItem: View
    ) : Animator.AnimatorListener {
        /**
         * Nothing is needed here, because Android's cancel() also calls onAnimationEnd, so the
         * cleanup still runs.
         */
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            expandablePart.apply {
                visibility = View.GONE
                isEnabled = false
            }
            listItem.isEnabled = true
        }
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationStart(animation: Animator) {}
    }

    private class ExpandEndListener(
        private val expandablePart: View,
        private val listItem: View
    ) : Animator.AnimatorListener {
        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            expandablePart.layoutParams.apply {
                // WRAP_CONTENT after the animation lets the part resize itself when its content
                // changes later.
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            listItem.isEnabled = true
        }

        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationStart(animation: Animator) {}
    }
}
