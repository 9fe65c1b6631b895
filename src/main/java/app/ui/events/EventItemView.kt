/*
 * Row view for one event: it inflates the event item layout into itself and offers one setter per
 * text field. Each setter writes a ready display string straight into its TextView, with no
 * formatting.
 */
package app.ui.events

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.EventItemBinding

class EventItemView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {
    private var binding: EventItemBinding? = EventItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun setAmount(amount: String) {
        binding?.amountText?.text = amount
    }

    fun setDate(date: String) {
        binding?.dateText?.text = date
    }

    fun setEventName(eventName: String) {
        binding?.eventNameText?.text = eventName
    }

    fun setLocationName(locationName: String) {
        binding?.locationText?.text = locationName
    }

    fun setRateName(rateName: String) {
        binding?.rateNameText?.text = rateName
    }
}
