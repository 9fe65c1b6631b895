/*
 * Implements PSPConfig with no members of its own, visible only within the module.
 */
package app.config

import com.evdatec.domain.model.payment.PSPConfig

internal class PspConfigImpl : PSPConfig
