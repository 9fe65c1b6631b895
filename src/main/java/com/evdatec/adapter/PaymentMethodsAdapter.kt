/*
 * Rows are built in code: a RadioButton for each payment method and a plain Button after them, one
 * view type each. Binding casts every row to Button, which RadioButton extends. The add row then
 * gets its text and the card-adding callback. Method rows are checked when equal to
 * selectedPaymentMethod and are labelled by their kind.
 */
package com.evdatec.adapter

import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import com.evdatec.domain.model.account.Boleto
import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.account.GPay
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.account.PixPay

/**
 * The payment methods to choose from, the selected one ticked, and a last row that adds a card.
 * A tap on the Boleto row edits its details; any other row is chosen.
 */
class PaymentMethodsAdapter(
    private val paymentMethods: List<PaymentMethod>,
    private val selectedPaymentMethod: PaymentMethod?,
    private val addCardButtonListener: () -> Unit,
    private val onItemSelectedListener: (PaymentMethod) -> Unit,
    @Suppress("UNUSED_PARAMETER") addBoletoPaymentButtonListener: () -> Unit,
    private val editBoletoPaymentButtonListener: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One extra row, the add-card button, follows the methods.
     */
    override fun getItemCount() = paymentMethods.size + 1

    override fun getItemViewType(position: Int) = if (position < paymentMethods.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = if (viewType == 0) RadioButton(parent.context) else Button(parent.context)
        row.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as Button
        // A position equal to the method count is the add row; with 2 methods, that is position 2.
        if (position == paymentMethods.size) {
            row.setText(R.string.payment_method_add_card)
            row.setOnClickListener { addCardButtonListener() }
            return
        }
        val method = paymentMethods[position]
        (row as RadioButton).isChecked = method == selectedPaymentMethod
        row.text = when (method) {
            is CreditCard -> method.paymentNameShort
            is GPay -> row.context.getString(R.string.payment_method_google_pay)
            is Boleto -> row.context.getString(R.string.payment_method_boleto)
            is PixPay -> row.context.getString(R.string.payment_method_pix)
            else -> method.toString()
        }
        row.setOnClickListener {
            if (method is Boleto) editBoletoPaymentButtonListener() else onItemSelectedListener(method)
        }
    }
}
