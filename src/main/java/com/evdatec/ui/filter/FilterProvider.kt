/*
 * Builds the option list once, at construction, from the API client's available filters.
 * PAY_AS_YOU_GO is dropped while LAZ_QR_CODE_FLOW is off.
 */
package com.evdatec.ui.filter

import com.evdatec.domain.model.featureflag.FeatureFlag
import com.evdatec.manager.ManagerProvider
import featureflag.FeatureFlagController

class FilterProvider(
    appConfigManager: ManagerProvider,
    private val featureFlagController: FeatureFlagController
) {

    private val availableFilters = appConfigManager.apiClient.availableFilters
    /**
     * availableFilters must stay declared above this line. A flag change after construction is not
     * seen here: with the flag off, PAY_AS_YOU_GO plus one other option leaves only the other.
     */
    val filters = availableFilters.filterNot { filterOption ->
        when (filterOption) {
            FilterOption.PAY_AS_YOU_GO -> !isLazQrCodeFlowEnabled()
            else -> false
        }
    }

    private fun isLazQrCodeFlowEnabled(): Boolean {
        return featureFlagController.isEnabled(FeatureFlag.LAZ_QR_CODE_FLOW)
    }
}
