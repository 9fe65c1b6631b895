/*
 * Hosts a single-layout screen: ViewPump wraps the base context, then dependencies are injected
 * and the app theme is set before super.onCreate, and only then is the layout inflated.
 */
package com.evdatec.ui.activity

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evdatec.Indigo
import com.evdatec.R
import injection.ViewInjector
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class SingleActivity : AppCompatActivity() {

	override fun attachBaseContext(newBase: Context?) {
		super.attachBaseContext(newBase?.let { ViewPumpContextWrapper.wrap(it) })
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		ViewInjector.inject(this)
		// The theme must be set before super.onCreate so the window and views are created with it.
		Indigo.getInstance().setAppTheme(this)
		super.onCreate(savedInstanceState)
		setContentView(R.layout.layout_activity_single)
	}

}
