/*
 * setItems replaces the adapter's own copy of the list and redraws every row. Each holder builds
 * its row in code, a label beside two buttons, and bind fills it for one card. Both buttons hand
 * the bound card to the Listener.
 */
package com.evdatec.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import com.evdatec.domain.model.account.CreditCard

/**
 * The account's cards, one row each: the card, whether it is the default, and buttons to make it
 * the default or delete it.
 */
class CreditCardsAdapter(private val listener: Listener) : RecyclerView.Adapter<CreditCardsAdapter.CardHolder>() {

    interface Listener {
        fun onDelete(creditCard: CreditCard)
        fun onSetDefault(creditCard: CreditCard)
    }

    private val items = mutableListOf<CreditCard>()

    fun setItems(creditCards: List<CreditCard>) {
        items.clear()
        items.addAll(creditCards)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CardHolder(LinearLayout(parent.context))

    override fun onBindViewHolder(holder: CardHolder, position: Int) = holder.bind(items[position])

    inner class CardHolder(private val row: LinearLayout) : RecyclerView.ViewHolder(row) {
        private val label = TextView(row.context)
        private val defaultButton = Button(row.context).apply { setText(R.string.account_credit_card_set_default) }
        private val deleteButton = Button(row.context).apply { setText(R.string.account_credit_card_delete) }

        init {
            row.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            row.gravity = Gravity.CENTER_VERTICAL
            // Zero width with weight 1 lets the label take whatever width the two buttons leave.
            row.addView(label, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(defaultButton)
            row.addView(deleteButton)
        }

        fun bind(card: CreditCard) {
            // The label is the card type and the masked last digits, joined by a space. For
            // example, a type and last digits 1234 give the type followed by "•••• 1234". With
            // both null, it falls back to cardIdV3, then cardId, then an empty string.
            val name = listOfNotNull(card.cardType, card.cardLast4Long?.let { "•••• $it" }).joinToString(" ").ifEmpty { card.cardIdV3 ?: card.cardId.orEmpty() }
            label.text = if (card.isDefault) "$name · ${row.context.getString(R.string.account_credit_card_default)}" else name
            // A card that is already the default cannot be made default again.
            defaultButton.isEnabled = !card.isDefault
            defaultButton.setOnClickListener { listener.onSetDefault(card) }
            deleteButton.setOnClickListener { listener.onDelete(card) }
        }
    }
}
