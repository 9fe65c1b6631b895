/*
 * Titled dialog that lists a SelectableAdapter and adds a submit button. On submit, the data of
 * each selected item is cast to T and the list goes to the callback. TitledDialog's onCreate first
 * builds the layout, cancel button, title and list; this class then wires the submit button.
 */
package app.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.evdatec.adapter.SelectableAdapter
import app.databinding.AdapterDialogBinding

abstract class AdapterSubmitDialog<T, VH>(context: Context,
                                   @StringRes titleResId: Int,
                                   private val adapter: SelectableAdapter,
                                   private val onSubmitCallback: (selection: List<T>) -> Unit)
    : TitledDialog(context, titleResId) {

    /**
     * Inflated at construction, so the base class's abstract view getters have views to return
     * during onCreate.
     */
    private var binding: AdapterDialogBinding? =
            AdapterDialogBinding.inflate(layoutInflater, null, false)

    override val cancelButton: View?
        get() = binding?.cancelButton

    override val layoutView: View?
        get() = binding?.root

    override val titleView: TextView?
        get() = binding?.titleView

    /**
     * Not part of the base contract, so it is wired by this class's own onCreate.
     */
    private val submitButton: View?
        get() = binding?.submitButton

    override fun setupRecyclerView() {
        binding?.recyclerView?.adapter = adapter
    }

    private fun setupSubmitButton() {
        submitButton?.setOnClickListener(this::onSubmitClicked)
    }

    /**
     * Hands the data of the adapter's current selection to the callback without dismissing; the
     * callback decides whether to close.
     */
    @Suppress("UNCHECKED_CAST")
    private fun onSubmitClicked(view: View) {
        // T is erased, so the cast is not checked here; an item whose data is not a T fails only
        // where the callback uses it. With nothing selected, the callback gets an empty list.
        onSubmitCallback(adapter.getSelectedItems().map { it.data as T })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base setup runs first, so the submit button is wired last.
        super.onCreate(savedInstanceState)
        setupSubmitButton()
    }

}
