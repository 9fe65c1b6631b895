/*
 * Row with one text view, filled by setEmptyText; the companion create inflates the layout against
 * the parent list.
 */
package ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.EmptyStateBinding

class EmptyStateViewHolder(private val binding: EmptyStateBinding) : RecyclerView.ViewHolder(binding.root) {

    fun setEmptyText(emptyText: String) {
        binding.text.text = emptyText
    }

    companion object EmptyStateViewHolderFactory {
        fun create(parent: ViewGroup): EmptyStateViewHolder {
            // Passing false leaves attaching to RecyclerView, while parent still supplies the
            // layout params for the inflated root.
            val binding = EmptyStateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return EmptyStateViewHolder(binding)
        }
    }
}
