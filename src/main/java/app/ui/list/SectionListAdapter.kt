package app.ui.list

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A list made of sections: each section's title, when it has one and rows to show, then its rows.
 * While [loading], one progress row stands for the whole list.
 */
abstract class SectionListAdapter(private val context: Context) : BaseAdapter(), AdapterView.OnItemClickListener {
    protected var loading = false

    protected abstract fun sections(): List<ListAdapterBase>

    /**
     * Each row as its section and its index there; a title row has the index [TITLE]. Built once
     * per data change (subclasses change their sections only before notifyDataSetChanged), not on
     * every call the list makes while it lays rows out.
     */
    private var rowCache: List<Pair<ListAdapterBase, Int>>? = null

    private fun rows(): List<Pair<ListAdapterBase, Int>> = rowCache ?: sections().flatMap { section ->
        val items = (0 until section.getItemCount()).map { section to it }
        if (section.sectionTitle != null && items.isNotEmpty()) listOf(section to TITLE) + items else items
    }.also { rowCache = it }

    override fun notifyDataSetChanged() {
        rowCache = null
        super.notifyDataSetChanged()
    }

    override fun getCount() = if (loading) 1 else rows().size

    override fun getItem(position: Int): Any? = if (loading) null else rows()[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getViewTypeCount() = VIEW_TYPES

    override fun getItemViewType(position: Int): Int {
        if (loading) return PROGRESS_TYPE
        val (section, index) = rows()[position]
        return if (index == TITLE) TITLE_TYPE else section.getItemViewType(index)
    }

    override fun areAllItemsEnabled() = false

    /** Titles and the progress row take no clicks; a section's rows all do, so it can answer a disabled one. */
    override fun isEnabled(position: Int) = !loading && rows()[position].second != TITLE

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (loading) return ProgressBar(context)
        val (section, index) = rows()[position]
        if (index != TITLE) return section.getView(index, convertView, parent)
        return (convertView as? TextView ?: TextView(context)).apply {
            text = section.sectionTitle
            setTypeface(null, Typeface.BOLD)
            setPadding(TITLE_PADDING, TITLE_PADDING, TITLE_PADDING, TITLE_PADDING)
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (loading) return
        val row = rows().getOrNull(position - ((parent as? ListView)?.headerViewsCount ?: 0)) ?: return
        if (row.second != TITLE) row.first.onItemClick(row.second)
    }

    private companion object {
        const val TITLE = -1
        const val TITLE_TYPE = 5
        const val PROGRESS_TYPE = 6
        const val VIEW_TYPES = 7
        const val TITLE_PADDING = 24
    }
}
