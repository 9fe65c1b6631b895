/*
 * Wraps a placeholder row's root view without keeping the binding.
 */
package ui.adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.PlaceholderBinding

class PlaceholderViewHolder(binding: PlaceholderBinding) : RecyclerView.ViewHolder(binding.root)
