/*
 * Shows what Logger holds, one line each, in a scroll view built in code. The text is read once,
 * when the view is created, so later lines appear only when the view is made again.
 */
package com.evdatec.ui.debugmenu.fragment.logs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import logging.Logger

/** The debug menu's logs: what the app logged in this run, oldest first. */
class LogsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScrollView(inflater.context).apply {
            addView(TextView(context).apply {
                setPadding(32, 32, 32, 32)
                // Padding is 32 pixels, not density-scaled.
                text = Logger.lines.joinToString("\n")
            })
        }
}
