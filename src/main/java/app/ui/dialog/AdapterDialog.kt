/*
 * Titled dialog that shows a selectable adapter in a RecyclerView. It feeds TitledDialog the
 * cancel, root and title views of a DialogBinding.
 */
package app.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.evdatec.adapter.BaseSelectableAdapter
import app.databinding.DialogBinding

abstract class AdapterDialog<T, VH>(context: Context,
                    @StringRes titleResId: Int,
                    private val adapter: BaseSelectableAdapter)
    : TitledDialog(context, titleResId) {

    /**
     * Inflated at construction with no parent, so the views exist before TitledDialog.onCreate
     * reads them.
     */
    private var binding: DialogBinding? =
            DialogBinding.inflate(layoutInflater, null, false)

    override val cancelButton: View?
        get() = binding?.cancelButton

    override val layoutView: View?
        get() = binding?.root

    override val titleView: TextView?
        get() = binding?.titleView

    /**
     * Called from the base onCreate after the layout is set.
     */
    override fun setupRecyclerView() {
        binding?.recyclerView?.adapter = adapter
    }

}
