/*
 * Success screen opened after a promo code is redeemed. It passes the code from its launching
 * intent to an amount presenter. The presenter answers through showDialogMessage with an amount
 * placed into a styled string, or through showDialogError. The close and confirm buttons are
 * forwarded to the presenter, which ends the screen through close.
 */
package com.evdatec.ui.activities.promocode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evdatec.R
import com.evdatec.ui.base.BaseActivity
import app.databinding.ActivityRedeemPromoCodeSuccessBinding
import kotlin.LazyThreadSafetyMode
import text.StyledText

class RedeemPromoCodeSuccessActivity: BaseActivity(), PromoCodeDialogView {

	/**
	 * Created on first use in onCreate. The NONE mode skips synchronisation, which fits access
	 * from the main thread only.
	 */
	private val binding by lazy(LazyThreadSafetyMode.NONE) {
		ActivityRedeemPromoCodeSuccessBinding.inflate(layoutInflater)
	}

	override fun getPresenter() = super.getPresenter() as BaseAmountPresenter

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The content view is set before the presenter is asked for the amount, so tvMessage is
		// already attached if the presenter answers right away.
		setContentView(binding.root)
		loadPromoCodeFromIntent()
		setupClickListeners()
	}

	override fun showDialogMessage(amount: String) {
		// The amount is inserted into the string resource and the result is parsed by StyledText,
		// so markup in the resource is rendered as styling.
		binding.tvMessage.setText(StyledText.Parser.parse(getString(R.string.promo_code_success_amount, amount)))
	}

	override fun showDialogError() {
		binding.tvMessage.setText(getString(R.string.promo_code_promo_code_not_available))
	}

	override fun initialisePresenter(): BaseAmountPresenter {
		return AmountPresenter(
			this,
			RedeemPromoCodeSuccessInteractor()
		)
	}

	override fun callSetupPresenter() {
		setupPresenter(
			this,
			TAG,
			BaseAmountPresenter.getTag()
		)
	}

	override fun close() {
		finish()
	}

	private fun setupClickListeners() {
		binding.btnClose.setOnClickListener {
			presenter.onCloseButtonClicked()
		}
		binding.btnConfirm.setOnClickListener {
			presenter.onConfirm()
		}
	}

	private fun loadPromoCodeFromIntent() {
		// Null when the extra is missing, and the presenter receives that null as is.
		val promoCode = intent.getStringExtra(EXTRA_PROMO_CODE)
		presenter.applyAmount(promoCode)
	}

	companion object {

		private val TAG = RedeemPromoCodeSuccessActivity::class.java.simpleName

		private const val EXTRA_PROMO_CODE = "extra_promo_code"
		fun createIntent(context: Context, promoCode: String?) = Intent(
			context,
			RedeemPromoCodeSuccessActivity::class.java
		).putExtra(EXTRA_PROMO_CODE, promoCode)
	}
}
