/*
 * Base for dialogs with a title and a list. Subclasses provide the content, cancel and title views
 * and fill the list. onCreate sets the content view at full width and wrap-content height, then
 * wires cancel to dismiss. It then puts the title from titleResId into titleView and calls
 * setupRecyclerView last.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.evdatec.R
import com.evdatec.core.extensions.show

abstract class TitledDialog(context: Context, @StringRes private val titleResId: Int)
    : Dialog(context, R.style.AppTheme_Dialog) {

    abstract val cancelButton: View?
    abstract val layoutView: View?
    abstract val titleView: TextView?
    abstract fun setupRecyclerView()

    private fun setupLayout() {
        layoutView?.let { setContentView(it) }
        window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    private fun setupCancelButton() {
        cancelButton?.setOnClickListener(this::dismissOnClick)
    }

    private fun dismissOnClick(view: View) = dismiss()

    /**
     * Overrides Dialog.setTitle so the text goes into the layout's own title view; with a null
     * titleView both steps are skipped.
     */
    override fun setTitle(@StringRes titleId: Int) {
        titleView?.show()
        titleView?.text = this.context.resources.getString(titleId);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupLayout()
        setupCancelButton()
        // titleResId must name a string resource, or getString throws while the dialog is being
        // created.
        setTitle(titleResId)
        setupRecyclerView()
    }

}
