package strings

import androidx.annotation.StringRes

/** The app's texts, for code that has no context of its own. */
interface StringResolver {
    fun getString(@StringRes resourceId: Int): String
}
