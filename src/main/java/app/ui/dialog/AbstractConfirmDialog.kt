/*
 * Base for two-button confirm dialogs. Subclasses supply the content, cancel and confirm views.
 * onCreate sets the content, stretches the window to full width and content height, wires cancel
 * to dismiss and confirm to onConfirmButtonClicked. A null view skips its step.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.evdatec.R

abstract class AbstractConfirmDialog(context: Context) : Dialog(context, R.style.AppTheme_Dialog) {

    /**
     * These are read once in onCreate, so they must return their views by the time the dialog is
     * created.
     */
    abstract fun getCancelButton(): View?
    abstract fun getConfirmButton(): View?
    abstract fun getLayoutView(): View?

    private fun setupLayout() {
        getLayoutView()?.let { setContentView(it) }
        window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    private fun setupCancelButton() {
        getCancelButton()?.setOnClickListener(this::dismissOnClick)
    }

    private fun dismissOnClick(view: View) = dismiss()

    private fun setupConfirmButton() {
        getConfirmButton()?.setOnClickListener(this::onConfirmClicked)
    }

    /**
     * Confirm does not dismiss the dialog; the subclass must call dismiss itself if it should
     * close.
     */
    private fun onConfirmClicked(view: View) {
        onConfirmButtonClicked()
    }

    abstract fun onConfirmButtonClicked()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupLayout()
        setupCancelButton()
        setupConfirmButton()
    }
}
