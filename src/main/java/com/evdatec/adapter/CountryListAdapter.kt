/*
 * Rows come from the Country enum's entries in declaration order, and a row's position is both its
 * index and its id. Each row is a platform single-line text item labelled through CountryNames.
 */
package com.evdatec.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.evdatec.domain.model.location.Country
import country.CountryNames

/** The supported countries, by name; a tap hands the country to the listener. */
class CountryListAdapter(private val context: Context) : BaseAdapter() {

    private val countries = Country.entries
    private var listener: ((Country) -> Unit)? = null

    fun setOnCountrySelectedListener(listener: (Country) -> Unit) {
        this.listener = listener
    }

    override fun getCount() = countries.size

    override fun getItem(position: Int) = countries[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled TextView is reused; null or any other view inflates a new row.
        val view = convertView as? TextView ?: LayoutInflater.from(context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        val country = countries[position]
        view.setText(CountryNames.getNameRes(country))
        // The listener is read at tap time, so one set after binding still gets the tap; with none
        // set, taps do nothing.
        view.setOnClickListener { listener?.invoke(country) }
        return view
    }
}
