/*
 * Gives a plain AppCompatActivity the same locale override, ViewPump wrapping and
 * theme-before-create setup as the MVP base. It reads the custom-locale flag and locale from the
 * app config rather than the API client, and it adds simple error dialog helpers.
 */
package com.evdatec.ui.base

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.evdatec.Indigo
import com.evdatec.R
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.util.Locale

abstract class LocaleAwareActivity : AppCompatActivity() {

	private fun isCustomLocaleEnabled(): Boolean =
		Indigo.getAppServices().getManagerProvider().getAppConfig().isCustomLocaleEnabled()

	/**
	 * Must run before super.attachBaseContext, since the override configuration has to be set
	 * before any resource access. A disabled flag or a null locale keeps the device settings.
	 */
	private fun applyCustomLocale(context: Context) {
		if (isCustomLocaleEnabled()) {
			val locale = Indigo.getAppServices().getManagerProvider().getAppConfig().getCustomLocale(Locale.getDefault())
			locale?.let {
				val configuration = Configuration(context.resources.configuration)
				configuration.setLocale(locale)
				applyOverrideConfiguration(configuration)
			}
		}
	}

	override fun attachBaseContext(newBase: Context) {
		applyCustomLocale(newBase)
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		Indigo.getInstance().setAppTheme(this)
		super.onCreate(savedInstanceState)
	}

	protected fun showErrorDialog(errorMessage: Int) {
		showErrorDialog(getString(errorMessage), null)
	}

	/**
	 * OK only dismisses; a null listener means nothing else runs on dismiss.
	 */
	protected fun showErrorDialog(errorMessage: String?, dismissListener: DialogInterface.OnDismissListener?) {
		AlertDialog.Builder(this)
			.setMessage(errorMessage)
			.setPositiveButton(R.string.ok) { dialog, _ ->
				dialog.dismiss()
			}
			.setOnDismissListener(dismissListener)
			.create()
			.show()
	}
}
