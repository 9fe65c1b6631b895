package app.ui.list

import android.view.View
import android.view.ViewGroup

/** One section of a [SectionListAdapter]: its rows, their views and their clicks, under an optional title. */
abstract class ListAdapterBase {
    open val sectionTitle: String? = null

    abstract fun getItemViewType(position: Int): Int

    abstract fun getItemCount(): Int

    abstract fun getView(position: Int, convertView: View?, parent: ViewGroup): View

    open fun isItemEnabled(position: Int): Boolean = true

    abstract fun onItemClick(position: Int)
}
