/*
 * Common base for MVP screens. When the base context attaches, it applies an optional custom
 * locale and ViewPump wrapping. It sets the app theme before creation, and on every resume it
 * shows pending in-app messages, with hooks subclasses can override. It also offers window
 * brightness save/restore and error dialog helpers. restoreWindowBrightness reuses whatever
 * setWindowBrightnessToMax last saved.
 */
package com.evdatec.ui.base

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.elvibex.simplemvp.MvpView
import com.elvibex.simplemvp.MvpActivity
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.manager.InAppMessageManager
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.util.Locale
import utils.NetworkUtils.KeyboardUtils

abstract class BaseActivity : MvpActivity() {

    /**
     * Holds the value saved by setWindowBrightnessToMax; restoreWindowBrightness applies 0.9 if it
     * is called before any save.
     */
    private var previousBrightness = 0.9f

    private fun isCustomLocaleEnabled(): Boolean {
        return Indigo.getAppServices().getManagerProvider().getApiClient().isCustomLocaleEnabled()
    }

    private val inAppManager: InAppMessageManager
        get() = Indigo.getAppServices().getInAppMessageManager()

    /**
     * Called from attachBaseContext before super because applyOverrideConfiguration must run
     * before resources are first used. A disabled flag or a null locale from the API client leaves
     * the device configuration unchanged.
     */
    private fun applyCustomLocale(context: Context) {
        if (isCustomLocaleEnabled()) {
            val locale = Indigo.getAppServices().getManagerProvider().getApiClient().getCustomLocale(Locale.getDefault())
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
        // The theme is applied before super.onCreate so that the window is created with it.
        Indigo.getInstance().setAppTheme(this)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The first callback receives a URL: an empty one skips opening a link, but
        // onInAppMessageAction still runs. The second lambda and the trailing lambda forward to
        // onInAppMessageTriggered and onInAppMessageDismissed.
        inAppManager.showInAppMessages(this,
            { url ->
                if (url.isNotEmpty()) {
                    KeyboardUtils.openUrl(this@BaseActivity, url)
                }
                onInAppMessageAction()
            },
            { onInAppMessageTriggered() }
        ) { onInAppMessageDismissed() }
    }

    protected open fun onInAppMessageDismissed() {}

    protected open fun onInAppMessageAction() {}

    protected open fun onInAppMessageTriggered() {}

    /**
     * Calling this twice in a row overwrites the saved value with full brightness, so a later
     * restore keeps full brightness. The attributes must be reassigned to the window for the
     * change to apply.
     */
    protected open fun setWindowBrightnessToMax() {
        val layoutParams = window.attributes
        previousBrightness = layoutParams.screenBrightness
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
        window.attributes = layoutParams
    }

    protected open fun restoreWindowBrightness() {
        val layoutParams = window.attributes
        layoutParams.screenBrightness = previousBrightness
        window.attributes = layoutParams
    }

    /**
     * All overloads end in the two-argument String version. A null listener means nothing extra
     * runs on dismiss.
     */
    // Some screens name these arguments.
    override fun setupPresenter(baseView: MvpView, viewName: String, presenterName: String) =
        super.setupPresenter(baseView, viewName, presenterName)

    /**
     * Open for subclasses, but the Int overloads go straight to the two-argument version, so
     * overriding this does not affect them.
     */
    protected open fun showErrorDialog(errorMessage: String?) {
        showErrorDialog(errorMessage, null)
    }

    protected fun showErrorDialog(errorMessage: Int) {
        showErrorDialog(getString(errorMessage), null)
    }

    protected fun showErrorDialog(errorMessage: Int, dismissListener: DialogInterface.OnDismissListener?) {
        showErrorDialog(getString(errorMessage), dismissListener)
    }

    /**
     * The OK button only dismisses, so the listener runs the same way for OK, back press or
     * touching outside.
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
