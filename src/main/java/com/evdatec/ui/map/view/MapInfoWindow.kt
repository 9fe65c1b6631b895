/*
 * A map card that shows one car park and a single action button chosen by map mode. `bind` stores
 * the car park, fills in its name and address, then runs exactly one setup routine. Each routine
 * rewrites the button label, its click handler and which of the button, the not-available label
 * and the Opngo container are visible. Every click goes through a `notify` helper, which forwards
 * the stored car park to the listener. A helper does nothing until both `setInfoWindowListener`
 * and `bind` have been called.
 */
package com.evdatec.ui.map.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.clearDrawable
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.setDrawable
import com.evdatec.core.extensions.show
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.model.mapper.CarParkDataMapper
import com.evdatec.ui.map.CarParkPinRules
import com.evdatec.ui.map.MapMode
import app.databinding.ItemCardBinding

class MapInfoWindow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    interface MapInfoWindowListener {
        fun onDetailsRequested(carPark: CarPark)
        fun onSeasonTicketRequested(carPark: CarPark)
        fun onBookRequested(carPark: CarPark)
        fun onOpngoPathRequested(path: String?)
    }

    /**
     * Inflated in `init` and never cleared, but every access still goes through safe calls.
     */
    private var binding: ItemCardBinding? = null

    private var listener: MapInfoWindowListener? = null

    /**
     * Set only by `bind`; the `notify` helpers read it when a click happens, not when the listener
     * is set up.
     */
    private var carPark: CarPark? = null

    init {
        // Attaching to this `FrameLayout` makes the inflated card its only child, so the binding's
        // `root` is not added again.
        binding = ItemCardBinding.inflate(LayoutInflater.from(context), this, true)
        bindClickListener()
    }

    private fun bindClickListener() {
        // Tapping the surrounding action layout always requests details, whatever handler the mode
        // setup later gives the action button.
        binding?.actionLayout?.setOnClickListener { v: View -> onDetailsClick(v) }
    }

    private fun onDetailsClick(v: View) {
        notifyDetailsRequested()
    }

    private fun canBook(carPark: CarPark): Boolean {
        // Booking eligibility also depends on the API client from the app-wide services, not only
        // on the car park's own data.
        return CarParkPinRules.canBook(
            carPark,
            Indigo.getAppServices().managerProvider.apiClient
        )
    }

    private fun isSelectable(carPark: CarPark): Boolean {
        return CarParkPinRules.isSelectable(carPark)
    }

    private fun notifyBookRequested() {
        carPark?.let { listener?.onBookRequested(it) }
    }

    private fun notifySeasonTicketRequested() {
        carPark?.let { listener?.onSeasonTicketRequested(it) }
    }

    private fun notifyDetailsRequested() {
        carPark?.let { listener?.onDetailsRequested(it) }
    }

    private fun notifyOpngoRequested() {
        // Forwards the car park's path as-is; the callback accepts null.
        carPark?.let { listener?.onOpngoPathRequested(it.oPnGOPath) }
    }

    /**
     * Shared ending of the book, open-book and select setups: it shows the action button, hides
     * the not-available label and clears any icon. Without it, the season-ticket icon from an
     * earlier `bind` would stay on the button.
     */
    private fun hideBookingActions() {
        binding?.apply {
            show(infoWindowActionButton)
            hide(infoWindowBookingNotAvailable)
            infoWindowActionButtonTv.clearDrawable()
        }
    }

    private fun setupBookableAction() {
        binding?.apply {
            infoWindowActionButtonTv.setText(R.string.label_book)
            infoWindowActionButton.setOnClickListener { v: View -> onBookClick(v) }
            hide(infoWindowOpngoContainer)
        }
        // Runs after the label and handler are set, so the button only becomes visible once
        // configured.
        hideBookingActions()
    }

    private fun onBookClick(v: View) {
        notifyBookRequested()
    }

    private fun setupSeasonTicketAction() {
        binding?.apply {
            infoWindowActionButtonTv.setText(R.string.label_get_season_ticket)
            infoWindowActionButton.setOnClickListener { v: View -> onSeasonTicketClick(v) }
            // Season ticket is the only action that sets an icon; every other action clears it.
            infoWindowActionButtonTv.setDrawable(R.drawable.ic_season_ticket)
            show(infoWindowActionButton)
            hide(infoWindowBookingNotAvailable)
            hide(infoWindowOpngoContainer)
        }
    }

    private fun onSeasonTicketClick(v: View) {
        notifySeasonTicketRequested()
    }

    private fun setupBookableActionButton(carPark: CarPark) {
        // Order decides the action, first match wins: an Opngo car park gets open-book even if it
        // is also bookable. Season ticket is offered only when booking is not possible, and
        // anything else shows not-available.
        when {
            CarParkDataMapper.isOPnGOCarPark(carPark) -> setupOpngoAction()
            canBook(carPark) -> setupBookableAction()
            CarParkDataMapper.isExternalSeasonTicket(carPark) -> setupSeasonTicketAction()
            else -> showNotAvailable()
        }
    }

    private fun setupSelectableActionButton(carPark: CarPark) {
        if (isSelectable(carPark)) {
            setupSelectableAction()
        } else {
            setupSelectableUnavailable()
        }
    }

    /**
     * Changes visibility only; the label keeps whatever text it already has.
     */
    private fun showNotAvailable() {
        binding?.apply {
            hide(infoWindowActionButton)
            show(infoWindowBookingNotAvailable)
            hide(infoWindowOpngoContainer)
        }
    }

    private fun setupSelectableUnavailable() {
        // The text must be set before the label is shown; in bookable mode this text stays on the
        // label for later not-available states.
        binding?.infoWindowBookingNotAvailable?.setText(R.string.label_card_action_not_available)
        showNotAvailable()
    }

    private fun setupOpngoAction() {
        binding?.apply {
            infoWindowActionButtonTv.setText(R.string.label_open_book)
            infoWindowActionButton.setOnClickListener { v: View -> onOpngoClick(v) }
            show(infoWindowOpngoContainer)
        }
        hideBookingActions()
    }

    private fun onOpngoClick(v: View) {
        notifyOpngoRequested()
    }

    private fun setupSelectableAction() {
        binding?.apply {
            infoWindowActionButtonTv.setText(R.string.label_select)
            infoWindowActionButton.setOnClickListener { v: View -> onSelectClick(v) }
            hide(infoWindowOpngoContainer)
        }
        hideBookingActions()
    }

    private fun onSelectClick(v: View) {
        // Selecting is reported through the same callback as booking, so the listener cannot tell
        // the two apart.
        notifyBookRequested()
    }

    private fun applyMapMode(carPark: CarPark, mapMode: MapMode) {
        when (mapMode) {
            MapMode.BOOKABLE_MODE -> setupBookableActionButton(carPark)
            MapMode.SELECTABLE_MODE -> setupSelectableActionButton(carPark)
            else -> {}
        }
    }

    fun bind(carPark: CarPark, mapMode: MapMode) {
        // Stored first so that clicks after this call report this car park, even if a later step
        // does nothing.
        this.carPark = carPark
        binding?.detailText?.text = carPark.name
        binding?.valueText?.text = CarParkDataMapper.getCarParkAddress(
            carPark
        )

        applyMapMode(carPark, mapMode)
    }

    fun setInfoWindowListener(listener: MapInfoWindowListener) {
        this.listener = listener
    }

}
