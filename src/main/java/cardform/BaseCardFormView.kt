package cardform

import android.content.Context
import android.widget.FrameLayout

/** The card processor's card entry form, shown inside the app's screens. */
abstract class BaseCardFormView(context: Context) : FrameLayout(context)
