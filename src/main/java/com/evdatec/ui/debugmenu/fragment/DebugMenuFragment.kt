/*
 * Shows a two-button debug menu whose clicks are forwarded to the view model. The view model
 * decides what to open and publishes it on its navigation LiveData. The fragment observes that
 * stream and turns each screen into a NavDirections object, which it passes to
 * NavigationHelper.safeNavigate. Observation and click binding both start in onViewCreated, after
 * onCreateView has created the binding. When the fragment is destroyed, it sets the host window's
 * background to white.
 */
package com.evdatec.ui.debugmenu.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.evdatec.core.extensions.NavigationHelper
import com.evdatec.core.livedata.LiveDataExtensions
import app.databinding.TwoButtonsBinding

internal class DebugMenuFragment(private val viewModel: DebugMenuViewModel) : Fragment() {

    /**
     * Non-null from onCreateView until onDestroy; code outside that span must allow for null.
     */
    private var binding: TwoButtonsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TwoButtonsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        activity?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        bindClickListeners()
    }

    private fun observeViewModel() {
        // Tied to viewLifecycleOwner, so navigation events reach navigateTo only while this
        // fragment's view is alive.
        LiveDataExtensions.observe(viewModel.navigation, viewLifecycleOwner, ::navigateTo)
    }

    private fun navigateTo(screen: DebugMenuRoutableScreen) {
        // Every DebugMenuRoutableScreen case is handled here, and None does nothing.
        when (screen) {
            DebugMenuRoutableScreen.Logs -> navigateToLogs()
            DebugMenuRoutableScreen.Settings -> navigateToSettings()
            // This screen has no destination to open
            DebugMenuRoutableScreen.None -> Unit
        }
    }

    private fun navigateToLogs(): Throwable {
        return navigateWith(DebugMenuDirections.toLogs())
    }

    private fun navigateToSettings(): Throwable {
        return navigateWith(DebugMenuDirections.toSettings())
    }

    /**
     * The Throwable returned by safeNavigate goes back up through navigateToLogs and
     * navigateToSettings, and navigateTo ignores it.
     */
    private fun navigateWith(direction: NavDirections): Throwable {
        return NavigationHelper.safeNavigate(findNavController(), direction)
    }

    private fun bindClickListeners() {
        // If the binding is null, no listeners are set and the buttons stay inactive.
        binding?.apply {
            firstButton.setOnClickListener { onFirstButtonClick(it) }
            secondButton.setOnClickListener { onSecondButtonClick(it) }
        }

    }

    /**
     * The view argument is unused. Only the view model knows which screen a click leads to.
     */
    private fun onFirstButtonClick(view: View) {
        viewModel.onFirstButtonClick()
    }

    private fun onSecondButtonClick(view: View) {
        viewModel.onSecondButtonClick()
    }

}
