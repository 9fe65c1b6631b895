/*
 * Shows a promotion's coupon locations as a list inside a cancelable alert dialog with an OK
 * button. The list travels in the fragment arguments under ARG_LOCATIONS, so every time the dialog
 * is created it rebuilds the list from them.
 */
package com.evdatec.ui.accountpage.accountpromotions

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import com.evdatec.adapter.LocationsAdapter
import com.evdatec.model.account.AccountCouponLocation

class LocationsDialogFragment : DialogFragment() {

    companion object {

        fun newInstance(locations: List<AccountCouponLocation>): LocationsDialogFragment = LocationsDialogFragment().apply {
            // Copied into an ArrayList so the later getParcelableArrayList read gets back the same
            // list type.
            arguments = bundleOf(ARG_LOCATIONS to ArrayList(locations))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return with(AlertDialog.Builder(requireContext())) {
            setTitle(getString(R.string.account_promotions_locations_title))
            setView(
                RecyclerView(requireContext()).apply {
                    layoutManager = LinearLayoutManager(requireContext())
                    // If the key holds no list, the dialog shows an empty list.
                    adapter = LocationsAdapter(requireArguments().getParcelableArrayList(ARG_LOCATIONS) ?: listOf())
                }
            )
            setCancelable(true)
            setPositiveButton(R.string.dialog_common_ok) { dialog, which -> dialog.dismiss() }
            create()
        }
    }
}

/**
 * Key shared by newInstance and onCreateDialog.
 */
private const val ARG_LOCATIONS = "ARG_LOCATIONS"
