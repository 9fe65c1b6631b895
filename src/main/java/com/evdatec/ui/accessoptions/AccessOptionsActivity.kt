package com.evdatec.ui.accessoptions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.domain.model.subscription.DeliveryAddressItemDomainModel
import com.evdatec.domain.model.subscription.DeliveryType
import com.evdatec.model.mapper.AddressDataMapper
import com.evdatec.ui.subscriptionpreview.AccessOption

/**
 * Lists the ways a pass's card can reach the parker, from the credential types its rate offers
 * (Digital, and for Physical: pick up, standard or express mail), and returns the chosen one as
 * a DeliveryAddressItemDomainModel under "extra_access_option". Mailed cards go to the account's
 * shipping address.
 */
class AccessOptionsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val types = intent.getStringArrayListExtra(EXTRA_OPTIONS).orEmpty()
        val locationId = intent.getStringExtra(EXTRA_LOCATION_ID)
        val selectedId = intent.getStringExtra(EXTRA_SELECTED_ID)
        val shippingAddress = AddressDataMapper.getFormattedFullAddress(Indigo.getAppServices().accountManager.getShippingAddress())
        val items = buildList {
            if (types.contains(DIGITAL)) add(item(DeliveryType.DIGITAL, R.string.access_option_digital, null, locationId))
            if (types.contains(PHYSICAL)) {
                add(item(DeliveryType.PICK_UP, R.string.pick_up_no, null, locationId))
                add(item(DeliveryType.STANDARD, R.string.standard, shippingAddress, locationId))
                add(item(DeliveryType.EXPRESS, R.string.express, shippingAddress, locationId))
            }
        }
        title = getString(R.string.subscription_preview_delivery)
        setContentView(ListView(this).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, items.map { it.title })
            choiceMode = ListView.CHOICE_MODE_SINGLE
            items.indexOfFirst { it.id == selectedId }.takeIf { it >= 0 }?.let { setItemChecked(it, true) }
            setOnItemClickListener { _, _, position, _ ->
                setResult(RESULT_OK, Intent().putExtra(EXTRA_ACCESS_OPTION, items[position]))
                finish()
            }
        })
    }

    private fun item(type: DeliveryType, title: Int, address: String?, locationId: String?) =
        DeliveryAddressItemDomainModel(type.name, locationId, type, getString(title), address, null)

    companion object {
        private const val EXTRA_ACCESS_OPTION = "extra_access_option"
        private const val EXTRA_OPTIONS = "extra_access_options"
        private const val EXTRA_LOCATION_ID = "extra_access_options_location_id"
        private const val EXTRA_SELECTED_ID = "extra_access_options_selected_id"
        private const val DIGITAL = "Digital"
        private const val PHYSICAL = "Physical"

        /**
         * The pass preview sends the rate's credential types, the car park's location id (as
         * screenTitle) and the id of the option chosen before (as titleError).
         */
        @Suppress("UNUSED_PARAMETER")
        fun newIntent(
            context: Context,
            preAddedOptions: List<AccessOption>,
            titleError: String?,
            screenTitle: String?,
            addressError: String?,
        ): Intent = Intent(context, AccessOptionsActivity::class.java)
            .putStringArrayListExtra(EXTRA_OPTIONS, ArrayList(preAddedOptions))
            .putExtra(EXTRA_LOCATION_ID, screenTitle)
            .putExtra(EXTRA_SELECTED_ID, titleError)
    }
}
