/*
 * Supplies the API client's app id as the package name for the store link.
 */
package com.evdatec.instant.canada.parknow.success

import com.evdatec.manager.ManagerProvider

class InstantPaymentSuccessModel(private val appConfigManager: ManagerProvider): InstantPaymentSuccessContract.ModelOperations() {
    override fun getGooglePlayAppLink() = appConfigManager.apiClient.appId
}
