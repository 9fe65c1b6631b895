package app.region

import time.DateTime

/** No-op step — returns the start unchanged. */
class PassThroughStep : Step {
    /**
     * Adjustment is reported as disabled, and adjustStart hands back the same DateTime it
     * receives.
     */
    override val isAdjustmentEnabled = false
    override fun adjustStart(start: DateTime) = start
}
