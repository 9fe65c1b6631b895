/*
 * Shows the view model's feature flags in a recycler list and sends each tapped flag back to the
 * view model. The binding is created in onCreateView and dropped in onDestroyView. onViewCreated
 * sets up the adapter before it starts observing, and that order is required: onFeatureFlagList
 * uses the lateinit adapter, so observing first could deliver a list before the adapter exists.
 */
package com.evdatec.ui.debugmenu.fragment.featureflags

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evdatec.adapter.FeatureFlagAdapter
import com.evdatec.domain.model.featureflag.FeatureFlagDomainModel
import app.databinding.RecyclerListBinding
import listitem.ListItem
import listitem.ListItemType

class FeatureFlagsFragment(
  private val viewModel: FeatureFlagsViewModel,
) : Fragment() {

  /**
   * Nulled in onDestroyView so the fragment holds no views between view destructions and
   * recreations.
   */
  private var binding: RecyclerListBinding? = null
  private lateinit var featureFlagsAdapter: FeatureFlagAdapter

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return RecyclerListBinding.inflate(inflater, container, false).let {
      binding = it
      it.root
    }
  }

  override fun onDestroyView() {
    binding = null
    super.onDestroyView()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    setupRecyclerView()
    observeViewModel()
  }

  private fun setupRecyclerView() {
    // A new adapter is built each time the view is created. Clicks pass the item's model straight
    // to toggleFlag, so the adapter decides which enabled state is stored.
    featureFlagsAdapter = FeatureFlagAdapter { feature ->
      viewModel.toggleFlag(feature)
    }
    binding?.recyclerView?.adapter = featureFlagsAdapter
  }

  private fun observeViewModel() {
    // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. LiveData also hands
    // the latest list to each new observer as soon as it becomes active.
    viewModel.flags.observe(viewLifecycleOwner, ::onFeatureFlagList)
  }

  private fun onFeatureFlagList(list: List<FeatureFlagDomainModel>) {
    // Every flag is wrapped as a DATA item, so the list has no other item types.
    val itemList = list.map { ListItem(it, ListItemType.DATA) }
    featureFlagsAdapter.submitList(itemList)
  }
}
