package time

import org.threeten.bp.Instant

/** The current moment, as the duration screens read it. */
object Clock {
    fun now(): Instant = Instant.now()
}
