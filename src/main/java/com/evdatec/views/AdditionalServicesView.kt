/*
 * Shows a car park's services as a titled, collapsible list of checkboxes and reports each tick
 * and untick to a presenter built with the app's reservation screen. The presenter answers through
 * the overridden view methods: it sets the currency, fills the list, toggles the list and the
 * summary line, and passes the selection back. Tapping the title opens the list, and outside
 * listeners hear of expansion and of selection changes. The currency must be set before the list
 * is filled, because each row's price is formatted once, when the row is made.
 */
package com.evdatec.views

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.setVisible
import com.evdatec.core.extensions.show
import com.evdatec.data.dto.api.reservation.response.ParkingFeeItemResponse
import reservation.services.AdditionalServicePresenter
import reservation.services.AdditionalServiceView
import utils.PriceFormatter
import java.util.Currency

/**
 * The car park's additional services on the purchase screen: its title opens the list, and each
 * service is ticked to add it to the reservation.
 */
class AdditionalServicesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), AdditionalServiceView {

    interface SelectedItemsListener {
        fun onSelectedItemsRemoved()
        fun onSelectedItemsAdded()
    }

    private val presenter = AdditionalServicePresenter(this, Indigo.appServices.reservationScreen)
    private val titleView = TextView(context).apply { setText(R.string.additional_services_title) }
    private val itemsLayout = LinearLayout(context).apply { orientation = VERTICAL }
    private val summaryView = TextView(context)
    private var currency: Currency? = null
    private var selectedItemsListener: SelectedItemsListener? = null
    private var onExpanded: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(itemsLayout)
        addView(summaryView)
        // The list starts hidden, and only a title tap or showEditMode opens it.
        itemsLayout.hide()
        titleView.setOnClickListener {
            itemsLayout.show()
            presenter.onEditToggled()
            // Runs on every title tap, even when the list was already open.
            onExpanded?.invoke()
        }
    }

    fun setSelectedItemsListChangeListener(listener: SelectedItemsListener) {
        selectedItemsListener = listener
    }

    fun setOnExpandedListener(listener: () -> Unit) {
        onExpanded = listener
    }

    fun setupAdditionalServiceLists(items: ArrayList<ParkingFeeItemResponse>) {
        show()
        presenter.onItemsLoaded(items)
    }

    /** Unticks every service; the reservation's own list is emptied by the screen. */
    fun reset() {
        // Every row is a CheckBox made by setItemsList, so the cast holds. Unticking a ticked box
        // fires its listener, so each service that was ticked reports onServiceRemoved before
        // onRefresh. Rows that were already unticked report nothing.
        for (i in 0 until itemsLayout.childCount) (itemsLayout.getChildAt(i) as CheckBox).isChecked = false
        presenter.onRefresh()
    }

    fun hideServices() = hide()

    fun disableSelection() = setSelectionEnabled(false)

    fun enableSelection() = setSelectionEnabled(true)

    private fun setSelectionEnabled(enabled: Boolean) {
        titleView.isEnabled = enabled
        // Disabling the title keeps the list from being opened by a tap. Rows made later by
        // setItemsList start enabled.
        for (i in 0 until itemsLayout.childCount) itemsLayout.getChildAt(i).isEnabled = enabled
    }

    override fun setupAdditionalServiceAdapters(currency: Currency) {
        this.currency = currency
    }

    override fun setItemsList(items: ArrayList<ParkingFeeItemResponse>) {
        itemsLayout.removeAllViews()
        items.forEach { item ->
            itemsLayout.addView(CheckBox(context).apply {
                // The price uses the currency last set through setupAdditionalServiceAdapters, and
                // a missing fee name shows as empty text.
                text = context.getString(R.string.additional_service_item, item.feeName.orEmpty(),
                    PriceFormatter.formatPrice(item.value, currency))
                setOnCheckedChangeListener { _, checked ->
                    if (checked) presenter.onServiceAdded(item) else presenter.onServiceRemoved(item)
                }
            })
        }
    }

    override fun showSelectedServices(selected: List<ParkingFeeItemResponse>) {
        updateServicesSummary(selected)
        selectedItemsListener?.onSelectedItemsAdded()
    }

    override fun updateSelectedServices(selected: List<ParkingFeeItemResponse>) {
        // Unlike showSelectedServices, this leaves the summary text as it was.
        selectedItemsListener?.onSelectedItemsRemoved()
    }

    override fun updateServicesSummary(selected: List<ParkingFeeItemResponse>) {
        // Names are joined with a comma and a space, so Wash and Charge read as "Wash, Charge". An
        // empty selection gives empty text.
        summaryView.text = selected.joinToString { it.feeName.orEmpty() }
    }

    override fun showSelectionState() = summaryView.show()

    override fun showNoSelectionState() = summaryView.hide()

    override fun showEditMode() = itemsLayout.show()

    override fun hideEditMode() = itemsLayout.hide()

    override fun showEmptyView() {
        // Only the text changes here; whether the summary is visible is left to showSelectionState
        // and showNoSelectionState.
        summaryView.setText(R.string.additional_services_none)
    }
}
