package com.evdatec.ui.invoicespage

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.evdatec.R

/** Explains why storage access is asked for before an invoice is downloaded. */
class AllowDialog(context: Context, onAllow: () -> Unit) {
    private val dialog = AlertDialog.Builder(context)
        .setMessage(R.string.error_download_permission)
        .setNegativeButton(R.string.common_close, null)
        .setPositiveButton(R.string.common_label_ok) { _, _ -> onAllow() }
        .create()

    fun show() = dialog.show()
}
