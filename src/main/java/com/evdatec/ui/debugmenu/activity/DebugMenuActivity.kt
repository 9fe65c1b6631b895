/*
 * Hosts the debug menu screen: it injects dependencies, inflates the debug menu layout and gives
 * the toolbar a title and a back button that behaves like a system back press.
 */
package com.evdatec.ui.debugmenu.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.evdatec.R
import com.evdatec.designsystem.view.toolbar.IndigoToolbar
import injection.ViewInjector

internal class DebugMenuActivity : AppCompatActivity() {

    /**
     * Set in onCreate before setupToolbar runs, because setupToolbar looks up the toolbar inside
     * this view.
     */
    private lateinit var layout: View

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected members are set before the base
        // class's creation work.
        ViewInjector.inject(this)
        super.onCreate(savedInstanceState)
        layout = LayoutInflater.from(this).inflate(R.layout.activity_debug_menu, null, false)
        setContentView(layout)
        setupToolbar()
    }

    private fun setupToolbar() {
        val toolbar = layout.findViewById<IndigoToolbar>(R.id.toolbar)
        val title = toolbar.resources.getString(R.string.debug_menu)
        toolbar.setToolbarTitle(title)
        toolbar.setBackButtonVisibility(true)
        toolbar.setOnBackButtonClickListener { handleBackClick(it) }
    }

    private fun handleBackClick(view: View) {
        onBackPressed()
    }

}
