/*
 * Gathers device helpers: a connectivity check, null-or-empty string tests, and, in the nested
 * object, keyboard, clipboard, toast, location and link actions. Many top-level members only hand
 * on to another: isOnline and isConnected go to isNetworkAvailable, and openLink goes to openUrl
 * and on to KeyboardUtils.openUrl.
 */
package utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.StringRes
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri

object NetworkUtils {

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        // A missing ConnectivityManager and no active network both give false.
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun isOnline(context: Context): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun openLink(context: Context, url: String) = openUrl(context, url)

    @JvmStatic
    fun isConnected(context: Context): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun isNullOrEmpty(value: String?): Boolean = value.isNullOrEmpty()

    /**
     * True when the error text is null or empty, meaning there is no error.
     */
    @JvmStatic
    fun isNoError(error: String?): Boolean = isNullOrEmpty(error)

    @JvmStatic
    fun openUrl(context: Context, url: String) = KeyboardUtils.openUrl(context, url)

    /**
     * Goes through KeyboardUtils to utils.ScreenUtils, where the conversion happens.
     */
    @JvmStatic
    fun pxToDp(context: Context, px: Int): Int = KeyboardUtils.pxToDp(context, px)

    object KeyboardUtils {
        /** The language the device's keyboard and the app are set to. */
        @JvmStatic
        fun getLanguage(): String? = java.util.Locale.getDefault().language

        @JvmStatic
        fun pxToDp(context: Context, px: Int): Int = utils.ScreenUtils.pxToDp(context, px)

        @JvmStatic
        fun isInstantApp(context: Context): Boolean = context.packageManager.isInstantApp

        @JvmStatic
        fun hideKeyboard(activity: Activity) {
            // With no focused view there is no window token to use, so nothing is hidden.
            activity.currentFocus?.let { hideKeyboard(it, activity) }
        }

        @JvmStatic
        fun hide(activity: Activity) = hideKeyboard(activity)

        /** Whether the keyboard shows over the activity's window. */
        @JvmStatic
        fun isKeyboardVisible(activity: Activity): Boolean =
            androidx.core.view.ViewCompat.getRootWindowInsets(activity.window.decorView)
                ?.isVisible(androidx.core.view.WindowInsetsCompat.Type.ime()) == true

        /** Whether the device's location service is on. */
        @JvmStatic
        fun isGpsEnabled(context: Context): Boolean =
            context.getSystemService(android.location.LocationManager::class.java)?.isLocationEnabled == true

        /** Hides the keyboard that the view's window shows. */
        @JvmStatic
        fun hideKeyboard(view: View, context: Context) {
            // Flag 0 asks for no special hide behaviour, and a missing InputMethodManager makes
            // this a no-op.
            context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
        }

        @JvmStatic
        fun copyToClipboard(context: Context, label: String, text: CharSequence) {
            // Replaces the current clip with plain text under the label, and nothing happens
            // without a ClipboardManager.
            context.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText(label, text))
        }

        @JvmStatic
        fun showToast(anchor: View, @StringRes message: Int) {
            // The anchor only lends its context, and the toast is not placed at it.
            Toast.makeText(anchor.context, message, Toast.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun openUrl(context: Context, url: String) {
            // NEW_TASK lets a non-activity context start the viewer, and with no app to handle the
            // link, startActivity throws ActivityNotFoundException.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
