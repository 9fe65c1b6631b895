/*
 * Titled dialog listing payment methods in a RecyclerView. Its layout, title and cancel views all
 * come from one binding inflated when the dialog is built. The list adapter receives the methods,
 * the current selection and all four callbacks. The boleto add and edit callbacks default to
 * no-ops.
 */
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
) : TitledDialog(context, R.string.payment_method_title) {

    // Nullable, so each view getter returns null rather than throwing if the binding is absent.
    private var binding: DialogBinding? = null

    init {
        // Inflated with no parent and not attached, since the dialog hosts the root itself.
        binding = DialogBinding.inflate(layoutInflater, null, false)
    }

    override val layoutView: View? get() {
        return binding?.root
    }

    override val titleView: TextView? get() {
        return binding?.titleView
    }

    override val cancelButton: View? get() {
        return binding?.cancelButton
    }

    // Builds a new adapter on each call from the values passed to the constructor.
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
