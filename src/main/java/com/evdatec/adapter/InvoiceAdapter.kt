/*
 * setItems swaps in the given list and redraws all rows. Each bind looks up the row's views by id
 * in the item_invoice layout and fills them from one invoice. Pay and download taps hand that
 * invoice to the constructor's callbacks, and download also gets the row's context.
 */
package com.evdatec.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import com.evdatec.domain.model.invoice.InvoiceItemViewData

/** The invoices of a pass, each with its pay (while it may be paid) and download buttons. */
class InvoiceAdapter(
    private val onPayClicked: (InvoiceItemViewData) -> Unit,
    private val onDownloadClicked: (Context, InvoiceItemViewData) -> Unit,
) : RecyclerView.Adapter<InvoiceAdapter.InvoiceViewHolder>() {

    private var items: List<InvoiceItemViewData> = emptyList()

    fun setItems(invoices: List<InvoiceItemViewData>) {
        items = invoices
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        InvoiceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_invoice, parent, false))

    override fun onBindViewHolder(holder: InvoiceViewHolder, position: Int) {
        val invoice = items[position]
        with(holder.itemView) {
            findViewById<TextView>(R.id.invoiceNumber).text = invoice.invoiceNumber
            findViewById<TextView>(R.id.invoiceDetails).text =
                listOfNotNull(invoice.invoiceDate, "%.2f".format(invoice.amount)).joinToString("  ")
            findViewById<View>(R.id.payButton).apply {
                isVisible = invoice.canPay
                setOnClickListener { onPayClicked(invoice) }
            }
            findViewById<View>(R.id.downloadButton).setOnClickListener { onDownloadClicked(context, invoice) }
        }
    }

    class InvoiceViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
