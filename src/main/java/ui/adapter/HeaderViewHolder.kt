/*
 * Row with one header text view, filled by setHeaderText; the companion create inflates the layout
 * against the parent.
 */
package ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.HeaderBinding

class HeaderViewHolder(private val binding: HeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    fun setHeaderText(header: String) {
        binding.textOne.text = header
    }

    companion object HeaderViewHolderFactory {
        /**
         * Inflates without attaching, since RecyclerView adds the row itself; parent only supplies
         * layout params.
         */
        fun create(parent: ViewGroup): HeaderViewHolder {
            val binding = HeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return HeaderViewHolder(binding)
        }
    }
}
