/*
 * Loads one pass car park's contact details for the signed-in username and keeps the last
 * successful result. It pushes that result to the presenter, then fetches the brand's bitmap when
 * the API client allows brand images. The request runs on an IO coroutine, and the presenter is
 * called on Main.
 */
package com.evdatec.ui.subscriptioncarpark

import account.AccountManager
import com.evdatec.data.services.salesforce.SalesforceResult
import com.evdatec.data.services.salesforce.SalesforceService
import com.evdatec.domain.model.carparkdata.CarParkDetails
import com.evdatec.manager.ManagerProvider
import com.evdatec.model.subscription.SubscriptionCarPark
import images.ImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The pass car park page's model: loads the car park's page details from the car park directory
 * for the signed-in user, and its brand's picture when the region shows them.
 */
class SubscriptionCarParkInteractor(
    private val carParkRepository: SalesforceService,
    private val accountRepository: AccountManager,
    private val imageRepository: ImageLoader,
    private val resourceProvider: ManagerProvider,
    private val carPark: SubscriptionCarPark,
) : SubscriptionCarParkPresenter() {
    /**
     * The cast throws if the attached presenter is not a SubscriptionCarParkInfoView. The JVM name
     * keeps the getter from clashing with the inherited getPresenter().
     */
    private val presenter: SubscriptionCarParkInfoView
        @JvmName("infoView") get() = getPresenter() as SubscriptionCarParkInfoView
    /**
     * Null until the first successful refresh. A later failure keeps the earlier value rather than
     * clearing it.
     */
    private var details: CarParkDetails? = null

    override fun getSubscriptionCarPark() = carPark

    override fun getCarParkDetails() = details

    override fun refreshCarPark() {
        CoroutineScope(Dispatchers.IO).launch {
            // A null car park id or username is sent as an empty string, not skipped.
            val result = carParkRepository.getContactDetails(carPark.id.orEmpty(), accountRepository.getUsername().orEmpty())
            withContext(Dispatchers.Main) {
                if (result is SalesforceResult.Success<*>) {
                    val loaded = result.value as CarParkDetails
                    details = loaded
                    presenter.showCarParkDetails(loaded)
                    // A missing brand, or brand images switched off, skips the image load.
                    loaded.brand?.takeIf { resourceProvider.getApiClient().isBrandImageEnabled() }?.let(::loadBrandImage)
                } else {
                    presenter.showCarParkUnavailable()
                }
            }
        }
    }

    private fun loadBrandImage(brand: String) {
        imageRepository.loadBitmap(brand, accountRepository.getUsername().orEmpty()) { bitmap ->
            CoroutineScope(Dispatchers.Main).launch { presenter.showMapSnapshot(bitmap) }
        }
    }
}
