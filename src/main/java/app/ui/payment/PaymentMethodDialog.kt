package app.ui.payment

import android.content.Context
import android.view.View
import android.widget.TextView
import com.evdatec.R
import app.databinding.DialogBinding
import app.ui.dialog.TitledDialog
import com.evdatec.adapter.PaymentMethodsAdapter
import com.evdatec.domain.model.account.PaymentMethod

class PaymentMethodDialog(
    context: Context,
    private val paymentMethods: List<PaymentMethod>,
    private val selectedPaymentMethod: PaymentMethod?,
    private val addCardButtonListener: () -> Unit,
    private val onItemSelectedListener: (PaymentMethod) -> Unit,
    private val addBoletoPaymentButtonListener: () -> Unit = {},
    private val editBoletoPaymentButtonListener: () -> Unit = {}
) : TitledDialog(context, R.style.Theme_Indigo_Dialog_PersonalDetails) {

    // Nullable because TitledDialog's constructor runs before this init block, so any override it
    // calls that early sees null instead of a view.
    private var binding: DialogBinding? = null

    init {
        binding = DialogBinding.inflate(layoutInflater, null, false)
    }

    override fun getLayoutView(): View? {
        return binding?.root
    }

    override fun getTitleView(): TextView? {
        return binding?.titleView
    }

    override fun getCancelButton(): View? {
        return binding?.cancelButton
    }

    // Passes the lists and callbacks through unchanged. The Boleto listeners default to no-ops, so
    // callers that omit them get buttons that do nothing.
    override fun setupRecyclerView() {
        binding?.recyclerView?.adapter = PaymentMethodsAdapter(
            paymentMethods,
            selectedPaymentMethod,
            addCardButtonListener,
            onItemSelectedListener,
            addBoletoPaymentButtonListener,
            editBoletoPaymentButtonListener
        )
    }
}
