// Stand-in for the in-app messaging service (push and in-app messaging are not rebuilt here): no
// campaign ever triggers, so no message is shown and none of the callbacks fire.
package com.evdatec.manager

import android.app.Activity

class InAppMessageManager {
    fun showInAppMessages(
        activity: Activity,
        onAction: (String) -> Unit,
        onTriggered: () -> Unit,
        onDismissed: () -> Unit,
    ) = Unit
}
