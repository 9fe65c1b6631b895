package localization

import android.content.Context
import com.evdatec.core.extensions.locale
import java.util.Locale

/** The locale the context shows its texts in, under the name the home page reads it by. */
fun Context.currentLocale(): Locale = locale()
