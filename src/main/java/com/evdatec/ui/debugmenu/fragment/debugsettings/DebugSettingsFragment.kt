/*
 * Lists every feature flag from the view model in a RecyclerView. Each time the view model's list
 * changes, its entries are wrapped as DATA list items and submitted to the adapter. A toggle in
 * the adapter calls the view model's updateFeatureFlag, and the view model then publishes a new
 * list. The adapter must be created before observation starts.
 */
package com.evdatec.ui.debugmenu.fragment.debugsettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evdatec.adapter.FeatureFlagAdapter
import com.evdatec.domain.model.featureflag.FeatureFlagDomainModel
import app.databinding.RecyclerScreenBinding
import listitem.ListItem
import listitem.ListItemType

internal class DebugSettingsFragment(private val viewModel: DebugSettingsViewModel) : Fragment() {

    private var binding: RecyclerScreenBinding? = null
    /**
     * Created in setupRecyclerView. Reading it before then throws
     * UninitializedPropertyAccessException, which is why onViewCreated sets up the adapter before
     * it observes.
     */
    private lateinit var featureFlagsAdapter: FeatureFlagAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerScreenBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.settingsLiveData.observe(viewLifecycleOwner, ::onDebugSettingsList)
    }

    private fun onDebugSettingsList(list: List<FeatureFlagDomainModel>) {
        // Each flag becomes one DATA item, so three flags become three rows. An empty list clears
        // the adapter.
        val items = list.map { ListItem(it, ListItemType.DATA) }
        featureFlagsAdapter.submitList(items)
    }

    private fun setupRecyclerView() {
        featureFlagsAdapter = FeatureFlagAdapter { viewModel.updateFeatureFlag(it) }
        binding?.recyclerView?.adapter = featureFlagsAdapter
    }

}
