/*
 * Shows a full-screen dialog holding a QR code. On each start it sizes its window, asks the
 * presenter for a code and calls raiseScreenBrightness, and onStop undoes the brightness with
 * restoreScreenBrightness. The presenter is built with a QrCodeModel2 over the portal API and the
 * account manager. It answers through the QrCodeView callbacks, which swap the image and the
 * enabled, disabled and loading views of the inflated binding. The two buttons only forward to the
 * presenter, whose replies may open the add-card screen or pass an error text to a hosting
 * MyPurchaseActivity.
 */
package com.evdatec.ui.dialog.parkyougo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import databinding.FragmentParkYouGoBinding
import app.qrcode.presenter.BaseQrCodePresenter
import app.qrcode.presenter.QrCodeModel2
import app.qrcode.presenter.QrCodePresenter
import app.qrcode.presenter.QrCodeView
import com.elvibex.simplemvp.MvpDialogFragment
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.ui.accountpage.accountaddcreditcard.AccountAddCreditCardActivity
import com.evdatec.ui.mypurchase.MyPurchaseActivity
import qrcode.QrCodeBitmapBuilder
import com.google.zxing.EncodeHintType

class ParkYouGoDialogFragment : MvpDialogFragment<BaseQrCodePresenter, QrCodeView>(), QrCodeView {


    companion object {
        private val TAG = ParkYouGoDialogFragment::class.java.simpleName
        fun getLogTag(): String {
            return TAG
        }

        fun newInstance(): ParkYouGoDialogFragment {
            return ParkYouGoDialogFragment()
        }
    }

    /**
     * Set in onCreateView. Every use goes through ?., so view callbacks do nothing while no view
     * is inflated.
     */
    private var binding: FragmentParkYouGoBinding? = null

    override fun createPresenter(): BaseQrCodePresenter {
        return QrCodePresenter(
            this,
            QrCodeModel2(
                Indigo.getAppServices().portalApi(),
                Indigo.getAppServices().accountManager
            )
        )
    }

    override fun createView(): QrCodeView {
        return this
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here, before the dialog is built, so that the full-screen theme is used
        // for it.
        setStyle(STYLE_NORMAL, R.style.IndigoFullScreenDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentParkYouGoBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onStart() {
        super.onStart()
        setupDialogWindow()
        // This runs on every start, so coming back from the add-card screen opened by
        // openAddCreditCard requests a fresh code.
        getPresenter().onQrCodeRequested()
        raiseScreenBrightness()
    }

    override fun onStop() {
        super.onStop()
        restoreScreenBrightness()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
    }


    private fun setupDialogWindow() {
        // The window exists only once the dialog has been created. If it is null, each call below
        // is skipped. MATCH_PARENT in both directions makes the dialog fill the screen.
        val window = this.dialog?.window
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Lets the dialog draw over the status bar area
        window?.clearFlags(
            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    private fun setupClickListeners() {
        binding?.apply {
            firstButton.setOnClickListener(::onFirstButtonClick)
            secondButton.setOnClickListener(::onSecondButtonClick)
        }
    }

    private fun onFirstButtonClick(view: View) {
        getPresenter().onCloseRequested()
    }

    private fun onSecondButtonClick(view: View) {
        getPresenter().onAddCardRequested()
    }

    /**
     * Marks the code as usable: it draws the code in the enabled colour and shows the enabled
     * group while hiding the disabled one.
     */
    override fun showQrCode(code: String) {
        binding?.apply {
            qrCodeIv.show()
            qrCodeIv.setImageBitmap(createQrBitmap(code))
            disabledStateGroup.hide()
            enabledStateGroup.show()
        }
    }

    override fun hideQrCode() {
        binding?.apply {
            qrCodeIv.hide()
            enabledStateGroup.hide()
            disabledStateGroup.hide()
        }
    }

    /**
     * Draws a placeholder code in the hint colour, so the screen keeps its layout. Only the
     * disabled group stays visible; the description and the loading layout are hidden.
     */
    override fun showErrorState() {
        binding?.apply {
            enabledStateGroup.hide()
            disabledStateGroup.show()
            qrCodeIv.show()
            qrCodeIv.setImageBitmap(createQrBitmap("ERRORCODE", false))
            qrCodeDescTv.hide()
            loadingLayout.hide()
        }
    }

    override fun showProgressBar() {
        binding?.loadingLayout?.show()
    }

    override fun hideProgressBar() {
        binding?.loadingLayout?.hide()
    }

    override fun openAddCreditCard() {
        val intent = AccountAddCreditCardActivity.createIntent(requireContext())
        startActivity(intent)
    }

    override fun showErrorMessage(errorMessageResId: Int) {
        showErrorMessage(getString(errorMessageResId))
    }

    /**
     * Only a MyPurchaseActivity host gets the text. With any other host the as? cast yields null
     * and the message is dropped.
     */
    override fun showErrorMessage(errorMessage: String) {
        (requireActivity() as? MyPurchaseActivity)?.showErrorMessage(errorMessage)
    }

    /**
     * Returns null for blank data, and callers then pass that null to setImageBitmap. Otherwise it
     * builds a 290 by 290 bitmap with a margin hint of 1. The colours are black (or the hint
     * colour when isEnabled is false) and white.
     */
    private fun createQrBitmap(qrCodeData: String, isEnabled: Boolean = true) =
        if (qrCodeData.isNotBlank()) {
            QrCodeBitmapBuilder.create(qrCodeData)
                .colors(
                    ContextCompat.getColor(
                        requireContext(),
                        if (isEnabled) R.color.color_black else R.color.hint_text
                    ), ContextCompat.getColor(requireContext(), R.color.color_white)
                )
                .size(290, 290)
                .hint(EncodeHintType.MARGIN, 1)
                .build()
        } else {
            null
        }
}
