/*
 * Base for list view holders that are also Selectable, adding a helper that resolves a color
 * resource through a view's context.
 */
package ui.adapter

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view), Selectable {

    fun resolveColor(view: View, @ColorRes colorRes: Int) =
        ContextCompat.getColor(view.context, colorRes)
}
