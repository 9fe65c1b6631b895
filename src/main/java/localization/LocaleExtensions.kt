package localization

import android.content.Context
import app.locale.LocaleProvider
import java.util.Locale

/** The locale the context shows its texts in. */
fun Context.currentLocale(): Locale = LocaleProvider.currentLocale(this)
