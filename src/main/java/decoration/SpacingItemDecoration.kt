/*
 * Adds a fixed gap below each list item except the last, in pixels, either given directly or taken
 * from 8 dp and the screen's density.
 */
package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves the same space under every item of a list but the last. */
class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    /**
     * The dp value is scaled by density and truncated: at density 2.625, 8 × 2.625 = 21 px; at
     * 1.5, it is 12 px.
     */
    constructor(context: Context) : this((DEFAULT_SPACING_DP * context.resources.displayMetrics.density).toInt())

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION covers a view with no adapter position, such as one being removed, which
        // then gets no gap. With 5 items, positions 0 to 3 get spacing and position 4 gets none.
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) {
            outRect.bottom = spacing
        }
    }

    companion object {
        private const val DEFAULT_SPACING_DP = 8
    }
}
