/*
 * The list is fixed at construction, and each row is a padded TextView showing one location's
 * name.
 */
package com.evdatec.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.model.account.AccountCouponLocation

/** The car parks where a coupon applies, one name per row. */
class LocationsAdapter(private val locations: List<AccountCouponLocation>) : RecyclerView.Adapter<LocationsAdapter.LocationHolder>() {

    class LocationHolder(val view: TextView) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = locations.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LocationHolder(TextView(parent.context).apply { setPadding(48, 24, 48, 24) })

    override fun onBindViewHolder(holder: LocationHolder, position: Int) {
        holder.view.text = locations[position].locationName
    }
}
