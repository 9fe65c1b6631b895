/*
 * Builds one list from a code field and the account's promotions. Row 0 is always the field. After
 * it comes a single progress row while loading, a single login button when there are no
 * promotions, or one row per promotion. Views are made in code, not inflated. The field's text
 * listener is attached once, when the view is created, and passes on every change. setPromotions
 * also clears the loading flag.
 */
package com.evdatec.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdatec.R
import com.evdatec.domain.model.account.Promotion
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * The promo code screen's list: the field to type a code, then the account's promotions to pick
 * one from (a progress row while they load), or a way to log in when there are none.
 */
class PromoCodeAdapter(
    private val onLoginClicked: () -> Unit,
    private val onPromotionSelected: (Promotion) -> Unit,
    private val onPromoCodeChanged: (CharSequence?) -> Unit,
    private val locale: Locale,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var promotions: List<Promotion> = emptyList()
    private var loading = false

    fun setPromotions(promotions: List<Promotion>) {
        this.promotions = promotions
        loading = false
        notifyDataSetChanged()
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
        notifyDataSetChanged()
    }

    /**
     * Example: three promotions while not loading give 4 rows. While loading there are always 2
     * rows, whatever the list holds.
     */
    override fun getItemCount() = 1 + if (loading || promotions.isEmpty()) 1 else promotions.size

    /**
     * Loading is checked before the list, so no promotion rows are shown while loading, even when
     * some are held.
     */
    override fun getItemViewType(position: Int) = when {
        position == 0 -> CODE_FIELD
        loading -> PROGRESS
        promotions.isEmpty() -> LOGIN
        else -> PROMOTION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view: View = when (viewType) {
            CODE_FIELD -> EditText(context).apply {
                setHint(R.string.promocode_title)
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = onPromoCodeChanged(s)
                    override fun afterTextChanged(s: Editable?) = Unit
                })
            }
            PROGRESS -> ProgressBar(context)
            LOGIN -> Button(context).apply {
                setText(R.string.promocode_login)
                setOnClickListener { onLoginClicked() }
            }
            else -> TextView(context).apply { setPadding(PADDING, PADDING, PADDING, PADDING) }
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Field, progress and login rows have no per-position data, so only promotion rows are
        // bound. position - 1 skips the field row.
        if (getItemViewType(position) != PROMOTION) return
        val promotion = promotions[position - 1]
        (holder.itemView as TextView).apply {
            // A null coupon code leaves only the remaining-and-expiry line. A null expiry date
            // goes in as an empty string.
            text = listOfNotNull(promotion.couponCode, context.getString(R.string.promocode_remaining, remaining(promotion), promotion.expiryDate.orEmpty())).joinToString("\n")
            setOnClickListener { onPromotionSelected(promotion) }
        }
    }

    /**
     * Formats total minus spent in the locale's currency style, switched to the promotion's
     * currency when it names one. For example, 50 total and 12.5 spent format 37.5.
     */
    private fun remaining(promotion: Promotion): String {
        val format = NumberFormat.getCurrencyInstance(locale)
        promotion.currencyCode?.let { format.currency = Currency.getInstance(it) }
        return format.format(promotion.totalSum - promotion.spentSum)
    }

    private companion object {
        const val CODE_FIELD = 0
        const val PROGRESS = 1
        const val LOGIN = 2
        const val PROMOTION = 3
        /**
         * Padding of promotion rows, in pixels, as setPadding takes them.
         */
        const val PADDING = 32
    }
}
