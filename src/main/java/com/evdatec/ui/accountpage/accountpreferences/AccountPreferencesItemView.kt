/*
 * Provides a labelled switch row used for each account preference, reading its label text and size
 * from XML attributes. User clicks on the switch report the new checked state to the single
 * listener given to setSwitchListener. setSwitch changes the state without reporting it. The
 * binding is created in init and read through null-checked calls everywhere.
 */
package com.evdatec.ui.accountpage.accountpreferences

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.ItemAccountPreferencesBinding
import com.evdatec.R

class AccountPreferencesItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Fallback size in pixels, used when the label text size attribute is absent.
     */
    private val defaultTextSize by lazy { resources.getDimension(R.dimen.text_size_title) }
    private var binding: ItemAccountPreferencesBinding? = null

    init {
        // Passing this as the parent attaches the inflated layout to this ConstraintLayout.
        binding = ItemAccountPreferencesBinding.inflate(
            LayoutInflater.from(context),
            this
        )
        val styledAttributes =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.AccountPreferencesItemView, 0, 0
            )

        binding?.item?.apply {
            text = styledAttributes.getString(R.styleable.AccountPreferencesItemView_preference_label)
            // getDimension returns pixels, so the size is applied in px rather than scaled again.
            // For example, a 16sp attribute at a scale of 2 arrives as 32 and is applied as 32 px.
            setTextSize(TypedValue.COMPLEX_UNIT_PX,
                styledAttributes.getDimension(R.styleable.AccountPreferencesItemView_preference_label_text_size, defaultTextSize)
            )
        }

        setupClickListener()
        // The TypedArray is recycled only after the label has been read from it.
        styledAttributes.recycle()
    }

    private fun setupClickListener() {
        binding?.switchButton?.setOnClickListener {
            notifyListener()
        }
    }

    private var switchListener: ((Boolean) -> Unit)? = null

    private fun notifyListener() {
        // A CompoundButton toggles before its click listener runs, so isChecked is already the new
        // state. A null binding reads as false, and with no listener set nothing happens.
        if (binding?.switchButton?.isChecked == true)
            switchListener?.invoke(true)
        else
            switchListener?.invoke(false)
    }

    fun isSwitchChecked(): Boolean {
        return binding?.switchButton?.isChecked == true
    }

    fun setSwitch(checked: Boolean) {
        // Click listeners run only on clicks, so assigning isChecked does not reach
        // switchListener. The listener is still removed and re-added around the assignment.
        binding?.switchButton?.setOnClickListener(null)
        binding?.switchButton?.isChecked = checked
        binding?.switchButton?.setOnClickListener {
            notifyListener()
        }
    }

    fun setSwitchListener(listener: (Boolean) -> Unit) {
        // Replaces any earlier listener, since only one is kept.
        this.switchListener = listener
    }
}
