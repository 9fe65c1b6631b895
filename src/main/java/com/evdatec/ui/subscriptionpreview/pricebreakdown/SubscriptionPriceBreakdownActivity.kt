/*
 * Shows a subscription's price breakdown and passes the user's close actions to a presenter. The
 * launching screen builds the intent with createIntent, and onCreate reads those extras back for
 * the presenter's loadSubscription. onCreate then wires the toolbar and close button and registers
 * a one-shot layout listener. The presenter drives the screen through the PriceBreakdownView
 * overrides, which fill the list adapter and the total, and switch the payment-method and vehicle
 * rows. Every presenter call goes through presenterOf.
 */
package com.evdatec.ui.subscriptionpreview.pricebreakdown

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import databinding.ActivitySubscriptionPriceBreakdownBinding
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.adapter.PriceBreakdownAdapter
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.model.subscription.InvoiceViewData
import com.evdatec.model.subscription.SubscriptionCarPark
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.priceBreakdown.PriceBreakdownPresenterProvider
import utils.ScreenUtils
import java.math.BigDecimal
import kotlin.LazyThreadSafetyMode

class SubscriptionPriceBreakdownActivity : BaseActivity(), PriceBreakdownView {

  companion object IntentLauncher {

    private val tag = SubscriptionPriceBreakdownActivity::class.java.simpleName

    /**
     * The three extra keys must match the ones the getters below read back; a null car park,
     * payment method or list is stored as a null extra and reads back as null.
     */
    fun createIntent(context: Context, subscriptionCarPark: SubscriptionCarPark?, paymentMethod: String?,
      invoices: ArrayList<InvoiceViewData>?): Intent {
      return Intent(context, SubscriptionPriceBreakdownActivity::class.java).apply {
        putExtra("subscription_parking", subscriptionCarPark)
        putExtra("payment_method", paymentMethod)
        putParcelableArrayListExtra("invoices_list", invoices)
      }
    }

    /**
     * Casts the inherited presenter on each call, so a presenter of any other type makes it throw
     * ClassCastException.
     */
    private fun SubscriptionPriceBreakdownActivity.presenterOf(): SubscriptionPriceBreakdownPresenter {
      return presenter as SubscriptionPriceBreakdownPresenter
    }

    private fun onCloseClick(activity: SubscriptionPriceBreakdownActivity, view: View) {
      activity.presenterOf().onCloseClicked()
    }
  }

  /**
   * Inflated on first access, which is setContentView in onCreate, without locking because the
   * lazy mode is NONE.
   */
  private val binding by lazy(LazyThreadSafetyMode.NONE) {
    ActivitySubscriptionPriceBreakdownBinding.inflate(layoutInflater)
  }

  private fun getSubscriptionCarPark(): SubscriptionCarPark? {
    // From API 33 the typed overload is used; older releases cast, and as? yields null when the
    // extra is missing or is not a SubscriptionCarPark.
    return if (Build.VERSION.SDK_INT >= 33) {
      intent.getSerializableExtra("subscription_parking", SubscriptionCarPark::class.java)
    } else {
      intent.getSerializableExtra("subscription_parking") as? SubscriptionCarPark
    }
  }

  private fun getInvoicesList(): ArrayList<InvoiceViewData>? {
    return intent.getParcelableArrayListExtra("invoices_list")
  }

  private fun getPaymentMethod(): String? {
    return intent.getStringExtra("payment_method")
  }

  // Reports the content size to the presenter once, after the first layout pass.
  private fun getViewSize() {
    with(binding) {
      clPriceBreakdown.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
          // Removing the listener first makes this run once, on the first layout pass, rather than
          // after every later relayout.
          clPriceBreakdown.viewTreeObserver.removeOnGlobalLayoutListener(this)
          // Sizes reach the presenter in dp, height first, then width.
          presenterOf().onGetViewSize(ScreenUtils.pxToDp(baseContext, clPriceBreakdown.height), ScreenUtils.pxToDp(baseContext, clPriceBreakdown.width))
        }
      })
    }
  }

  private fun setupListeners() {
    with(binding) {
      btnPriceBreakdownClose.setOnButtonClickListener { presenterOf().onCloseClicked() }
    }
  }

  private fun setupToolbar() {
    with(binding.toolbar) {
      setCloseButtonVisibility(true)
      // The toolbar close and the bottom button both end in onCloseClicked.
      setOnCloseButtonClickListener { onCloseClick(this@SubscriptionPriceBreakdownActivity, it) }
      setToolbarTitle(getString(R.string.details))
    }
  }

  override fun callSetupPresenter() {
    setupPresenter(this, tag, PriceBreakdownPresenterProvider.getInstance())
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    // Called after setContentView, so the view callbacks the presenter makes find the binding's
    // views attached.
    presenterOf().loadSubscription(getSubscriptionCarPark(), getPaymentMethod(), getInvoicesList())
    setupToolbar()
    setupListeners()
    // Registered last; its callback fires only after layout has run.
    getViewSize()
  }

  override fun initialisePresenter(): SubscriptionPriceBreakdownPresenter {
    return PriceBreakdownPresenter2(this, TaxBreakdownModel(Indigo.appServices.getManagerProvider().getAppConfig()),
      Indigo.appServices
        .getReservationScreen(),
      Indigo.appServices
        .getAccountManager())
  }

  override fun close() {
    finish()
  }

  override fun showPriceItems(prices: ArrayList<Pair<String, BigDecimal>>,
    taxes: ArrayList<Pair<String, BigDecimal>>) {
    // Appends to the caller's prices list after the price rows: each tax above zero gets a
    // string-resource label, a zero or negative tax is dropped, and a name other than the five
    // listed gets an empty label. For example, GST 3.75 with HST 0 adds a single GST row.
    taxes.forEach {
      if (it.second > BigDecimal.ZERO) {
        prices.add(when (it.first) {
          "GST" -> getString(R.string.gst) to it.second
          "HST" -> getString(R.string.hst) to it.second
          "PST" -> getString(R.string.pst) to it.second
          "QST" -> getString(R.string.qst) to it.second
          "TransLink" -> getString(R.string.transLink) to it.second
          else -> "" to it.second
        })
      }
    }
    // Replaces any earlier adapter, so whichever of showPriceItems or showPriceSummary runs last
    // decides the rows shown.
    binding.rvPriceBreakdown.adapter = PriceBreakdownAdapter(prices)
  }

  override fun showPriceSummary(prices: ArrayList<Pair<String, BigDecimal>>, taxPrice: BigDecimal) {
    // The tax row is added only when there are price rows, so an empty list stays empty instead of
    // showing tax alone.
    if (prices.isNotEmpty()) {
      prices.add(getString(R.string.tax) to taxPrice)
    }
    binding.rvPriceBreakdown.adapter = PriceBreakdownAdapter(prices)
  }

  override fun showTotalPrice(totalPrice: BigDecimal) {
    // Two decimals in the default locale, e.g. 12.5 becomes 12.50, inside the totalPriceSub
    // string.
    binding.tvPriceBreakdownTotalPrice.text = getString(R.string.totalPriceSub, String.format("%.2f", totalPrice))
  }

  override fun showPaymentMethodInfo() {
    show(binding.ivPriceBreakdownCreditCard)
    show(binding.tvPriceBreakdownCreditCard)
    hide(binding.tvPriceBreakdownAddCreditCardMessage)
  }

  override fun showAddCreditCardInfoMessage() {
    hide(binding.ivPriceBreakdownCreditCard)
    hide(binding.tvPriceBreakdownCreditCard)
    show(binding.tvPriceBreakdownAddCreditCardMessage)
  }

  override fun showDiscount(paymentMethod: String) {
    binding.tvPriceBreakdownCreditCard.text = paymentMethod
  }

  override fun setLocation(location: String) {
    binding.tvPriceBreakdownLocation.text = location
  }

  override fun showVehicleInfo() {
    show(binding.ivPriceBreakdownVehicle)
    show(binding.tvPriceBreakdownVehicle)
    hide(binding.tvPriceBreakdownAddVehicleMessage)
  }

  override fun setVehicleInfo(vehicleInfo: String) {
    binding.tvPriceBreakdownVehicle.text = vehicleInfo
  }

  /**
   * Unlike showAddVehicleInfoMessage, this also hides the prompt and leaves the vehicle area
   * empty.
   */
  override fun hideVehicleInfoMessage() {
    hide(binding.ivPriceBreakdownVehicle)
    hide(binding.tvPriceBreakdownVehicle)
    hide(binding.tvPriceBreakdownAddVehicleMessage)
  }

  override fun showAddVehicleInfoMessage() {
    hide(binding.ivPriceBreakdownVehicle)
    hide(binding.tvPriceBreakdownVehicle)
    show(binding.tvPriceBreakdownAddVehicleMessage)
  }
}
