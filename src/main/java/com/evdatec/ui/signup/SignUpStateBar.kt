/*
 * Shows sign-up progress as three step icons inflated from a layout into this container. The
 * starting state is read once from the XML attribute set during construction, and setState can
 * change it later. Both paths go through applyState, which picks one drawable per step and hands
 * the three to setIcons.
 */
package com.evdatec.ui.signup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.evdatec.R

/**
 * attrs is non-nullable, so the bar can only be built with an attribute set, as when it is
 * inflated from XML.
 */
class SignUpStateBar(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private var stepOneIcon: ImageView? = null
    private var stepTwoIcon: ImageView? = null
    private var stepThreeIcon: ImageView? = null

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet) {
        // attachToRoot is true, so the layout's views become children of this bar and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.sign_up_state_bar, this, true)
        stepOneIcon = findViewById(R.id.sign_up_state_bar_image_one)
        stepTwoIcon = findViewById(R.id.sign_up_state_bar_image_two)
        stepThreeIcon = findViewById(R.id.sign_up_state_bar_image_three)

        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.SignUpStateBarAttrs, 0, 0
        )
        val state: Int
        try {
            // Reads the styleable's first attribute by index; if it is absent, the default 0 falls
            // to the else branch of applyState.
            state = typedArray.getInteger(0, 0)
        } finally {
            // Recycling in finally releases the array even if the read throws; the value is
            // applied only after the try.
            typedArray.recycle()
        }
        applyState(state)
    }

    // Any state other than 1, 3 and 4 shows the first step as the current one
    private fun applyState(state: Int) {
        // Example: state 3 gives a verified first icon, a gray second and a green third.
        val icons: Triple<Int, Int, Int> = when (state) {
            1 -> Triple(
                R.drawable.sign_up_icon_verified,
                R.drawable.sign_up_icon_step_two_green,
                R.drawable.sign_up_icon_step_gray
            )
            3 -> Triple(
                R.drawable.sign_up_icon_verified,
                R.drawable.sign_up_icon_step_gray,
                R.drawable.sign_up_icon_step_three_green
            )
            4 -> Triple(
                R.drawable.sign_up_icon_verified,
                R.drawable.sign_up_icon_verified,
                R.drawable.sign_up_icon_step_three_green
            )
            else -> Triple(
                R.drawable.sign_up_icon_step_one_green,
                R.drawable.sign_up_icon_step_gray,
                R.drawable.sign_up_icon_step_gray
            )
        }
        setIcons(icons.first, icons.second, icons.third)
    }

    private fun setIconDrawable(icon: ImageView, @DrawableRes iconRes: Int) {
        icon.setImageDrawable(ContextCompat.getDrawable(context, iconRes))
    }

    private fun setIcons(
        @DrawableRes stepOneIconRes: Int,
        @DrawableRes stepTwoIconRes: Int,
        @DrawableRes stepThreeIconRes: Int
    ) {
        // An icon stays null if the layout lacks its id, and that step is then skipped.
        stepOneIcon?.let { setIconDrawable(it, stepOneIconRes) }
        stepTwoIcon?.let { setIconDrawable(it, stepTwoIconRes) }
        stepThreeIcon?.let { setIconDrawable(it, stepThreeIconRes) }
    }

    fun setState(state: Int) {
        applyState(state)
    }

    companion object
}
