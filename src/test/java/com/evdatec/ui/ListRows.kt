package com.evdatec.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.activities.PageInteractionListener

/** The rows of a list, laid out on a tall screen so that every row is there. */
fun RecyclerView.laidOutRows(): List<View> {
    measure(0, 0)
    layout(0, 0, 1080, 10_000)
    return (0 until childCount).map { getChildAt(it) }
}

/** A My activity host that ignores what its pages tell it. */
object NoPageInteraction : PageInteractionListener {
    override fun onPageSelected(messageRes: Int) = Unit
    override fun onPageAction(accountId: Int) = Unit
    override fun showMessage(messageRes: Int) = Unit
    override fun showError(message: String) = Unit
}
