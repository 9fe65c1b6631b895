/*
 * Row view for one car park: it inflates the detail layout into itself and offers setters for
 * texts, click listeners and two availability displays. The availability area shows either a text
 * count or a coloured status image, never both. The footer icon serves as the pin button and also
 * shows the availability or OPnGO marker.
 */
package app.ui.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.evdatec.R
import app.databinding.ItemDetailBinding
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.domain.model.carparkdata.CarParkSiteStatus

class CarParkItemView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {
    private var binding: ItemDetailBinding? = ItemDetailBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    fun hideAvailability() {
        binding?.availabilityContainer?.hide()
    }

    /**
     * Shows the container and the text while hiding the status image, the reverse of
     * setAvailability.
     */
    fun showAvailabilityCount(free: String, total: String) {
        binding?.apply {
            availabilityContainer.show()
            availabilityImageView.hide()
            availabilityTextView.show()
            // free and total fill the pattern's two arguments in that order.
            availabilityTextView.text = context.getString(R.string.label_free_spaces_pattern, free, total)
        }
    }

    /**
     * Replaces only the footer image and leaves the availability area as it was.
     */
    fun showOPnGoIcon() {
        binding?.apply {
            footerIcon?.setImageResource(R.drawable.ic_opngo_24px)
        }
    }

    fun setAvailability(carParkSiteStatus: CarParkSiteStatus) {
        binding?.apply {
            availabilityContainer.show()
            availabilityImageView.show()
            availabilityTextView.hide()
            // RED and GREEN get their own images; every other status shows yellow.
            when (carParkSiteStatus) {
                CarParkSiteStatus.RED -> availabilityImageView.setImageResource(R.drawable.pin_circle_red)
                CarParkSiteStatus.GREEN -> availabilityImageView.setImageResource(R.drawable.pin_circle_green)
                else -> availabilityImageView.setImageResource(R.drawable.pin_circle_yellow)
            }
        }
    }

    /**
     * The footerIcon safe call skips this when the binding has no footer icon.
     */
    fun setAvailabilityIconForCarPark(available: Boolean) {
        binding?.apply {
            footerIcon?.setImageResource(if (available) R.drawable.ic_parking_map_green_pin else R.drawable.ic_parking_map_red_pin)
        }
    }

    fun setAvailabilityIconForWestParkCarPark(available: Boolean) {
        binding?.apply {
            footerIcon?.setImageResource(if (available) R.drawable.ic_parking_map_green_west_park else R.drawable.ic_parking_map_red_west_park)
        }
    }

    /**
     * The info listener goes on imageView, while the pin listener goes on the footer icon.
     */
    fun setInfoIconClickListener(listener: View.OnClickListener) {
        binding?.imageView?.setOnClickListener(listener)
    }

    fun setPinIconClickListener(listener: View.OnClickListener) {
        binding?.footerIcon?.setOnClickListener(listener)
    }

    fun setSubtitle(subtitleText: String) {
        binding?.primaryText?.text = subtitleText
    }

    fun setTitle(titleText: String) {
        binding?.secondaryText?.text = titleText
    }
}
