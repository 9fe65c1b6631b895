/*
 * Shows a progress loader while a SplashViewModel decides where the app goes next, then launches
 * that screen and finishes the hosting activity. The fragment watches two LiveData streams from
 * the view model for the lifetime of its view: screen state shows or hides the loader, and
 * navigation events pick the destination. Every onResume forwards the call and then asks for the
 * next route through navigateNext; onPause is forwarded as well.
 */
package com.evdatec.ui.splash

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.core.livedata.observeNonNull
import com.evdatec.ui.mainpage.MainActivity
import com.evdatec.ui.missingaccountinformation.MissingAccountInformationActivity
import com.evdatec.ui.onboarding.OnboardingActivity
import app.databinding.ProgressLoaderBinding

class SplashFragment(private val viewModel: SplashViewModel) : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through ?. so calls made
     * outside that window do nothing.
     */
    private var binding: ProgressLoaderBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = ProgressLoaderBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeLiveData()
    }

    private fun observeLiveData() {
        // Both streams are observed with viewLifecycleOwner, which has the same lifetime as the
        // binding, and they are registered again each time a new view is created.
        viewModel.getScreenState().observeNonNull(viewLifecycleOwner) { render(it) }
        viewModel.getNavigationEvent().observeNonNull(viewLifecycleOwner) { navigateTo(it) }
    }

    private fun render(state: SplashScreenState) {
        when (state) {
            SplashScreenState.Loading -> showLoader()
            SplashScreenState.Idle -> hideLoader()
        }
    }

    private fun hideLoader() {
        binding?.progressLoader?.hide()
    }

    private fun showLoader() {
        binding?.progressLoader?.show()
    }

    private fun navigateTo(screen: SplashRoutableScreen) {
        when (screen) {
            SplashRoutableScreen.MainScreen -> {
                val intent = Intent(requireActivity(), MainActivity::class.java)

                // Only the presence of the notification extra is passed on; MainActivity always
                // receives the value 1 whatever the original value was.
                if (requireActivity().intent.hasExtra("NOTIFICATION_EXTRA")) {
                    intent.putExtra("NOTIFICATION_EXTRA", 1)
                }
                startActivity(intent)
                // Every branch finishes the activity after starting the next screen, so going back
                // does not return to the splash.
                requireActivity().finish()
            }
            SplashRoutableScreen.OnboardingScreen -> {
                OnboardingActivity.start(requireActivity(), "ONBOARDING_MAIN")
                requireActivity().finish()
            }
            SplashRoutableScreen.PromoScreen -> {
                OnboardingActivity.start(requireActivity(), "ONBOARDING_PROMO")
                requireActivity().finish()
            }
            SplashRoutableScreen.MissingAccountInformationScreen->{
                startActivity(MissingAccountInformationActivity.createIntent(requireActivity(), true))
                requireActivity().finish()
            }
        }
    }

    override fun onDestroyView() {
        // Sets the window background to white as the view goes away, then releases the binding so
        // the fragment keeps no views after this.
        activity?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
        // Runs on every resume, so returning to this fragment asks the view model for a route
        // again.
        viewModel.navigateNext(requireContext())
    }
}
