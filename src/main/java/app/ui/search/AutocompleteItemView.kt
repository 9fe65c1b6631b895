/*
 * Row view for one autocomplete entry: it inflates the item row layout into itself and offers
 * setters for the two text lines and a click listener for the icon view.
 */
package app.ui.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.databinding.ItemRowBinding

class AutocompleteItemView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {
    private var binding: ItemRowBinding? = ItemRowBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    fun setPinIconClickListener(listener: View.OnClickListener) {
        binding?.iconView?.setOnClickListener(listener)
    }

    fun setSubtitle(subtitleText: String) {
        binding?.titleText?.text = subtitleText
    }

    fun setTitle(titleText: String) {
        binding?.subtitleText?.text = titleText
    }
}
