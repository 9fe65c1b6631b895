/*
 * Wraps an inflated SimpleBinding row without keeping the binding; create inflates it against the
 * parent for layout params and leaves attaching to RecyclerView.
 */
package ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SimpleBinding

internal class SimpleViewHolder(binding: SimpleBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object SimpleViewHolderFactory {

        fun create(parent: ViewGroup): SimpleViewHolder {
            val binding = SimpleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SimpleViewHolder(binding)
        }
    }
}
