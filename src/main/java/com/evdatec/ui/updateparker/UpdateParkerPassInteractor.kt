/*
 * Keeps one parker pass being edited, its vehicles and the user's vehicle choice, then sends the
 * edited pass to the portal service as an update. loadPassInfo stores the pass and fills both
 * vehicle lists from it, and getMergedVehicles combines those pass vehicles with account vehicles.
 * submitPassInfo builds a nested ParkerUpdateRequest from the stored pass, the entered name and
 * email and the selected vehicles, then runs the call on the IO dispatcher. pendingUpdate is true
 * while that call runs, and its outcome reaches the presenter through UpdateParkerActions. Without
 * an earlier loadPassInfo, submitPassInfo does nothing.
 */
package com.evdatec.ui.updateparker

import account.AccountManager
import com.evdatec.data.dto.api.apierror.NoNetworkException
import com.evdatec.data.dto.api.portalservice.request.ParkerExtendedSectionRequest
import com.evdatec.data.dto.api.portalservice.request.ParkerMemberRequest
import com.evdatec.data.dto.api.portalservice.request.ParkerMemberTokenRequest
import com.evdatec.data.dto.api.portalservice.request.ParkerUpdateRequest
import com.evdatec.data.dto.api.portalservice.request.ParkerVehicleRequest
import com.evdatec.data.dto.api.portalservice.request.ParkerVehiclesRequest
import com.evdatec.data.dto.api.portalservice.request.VehicleFieldMap
import com.evdatec.data.dto.api.portalservice.request.VehicleFieldMapWithBoolean
import com.evdatec.data.dto.api.portalservice.request.VehicleFieldMapWithCode
import com.evdatec.data.dto.api.portalservice.request.VehicleFields
import com.evdatec.data.dto.api.portalservice.request.VehicleRequest
import com.evdatec.data.dto.api.subscriptions.request.SubscriptionProductRequest
import com.evdatec.data.services.old.portal.PortalService
import com.evdatec.domain.model.subscription.MemberProductDomainModel
import com.evdatec.domain.model.subscription.MemberTokenDomainModel
import com.evdatec.domain.model.subscription.UpdateParkerPassInfoDomainModel
import com.evdatec.model.mapper.SubscriptionDataMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import vehicle.Vehicle

class UpdateParkerPassInteractor(
    private val accountManager: AccountManager,
    private val portalService: PortalService
) : BaseInteractor() {

    private var passInfo: UpdateParkerPassInfoDomainModel? = null
    @Volatile private var pendingUpdate: Boolean = false
    /**
     * Vehicles as loaded from the pass, used only by getMergedVehicles; selectedVehicles starts
     * with the same vehicles but is a separate list.
     */
    private var passVehicles = arrayListOf<Vehicle>()
    private var selectedVehicles = arrayListOf<Vehicle>()

    override fun isPendingUpdate(): Boolean = pendingUpdate


    /**
     * A null argument leaves the earlier pass and both vehicle lists untouched; a null
     * memberProduct or vehicle list loads empty lists.
     */
    override fun loadPassInfo(passInfo: UpdateParkerPassInfoDomainModel?) {
        passInfo?.let {
            this@UpdateParkerPassInteractor.passInfo = it
            val vehiclesPassInfo = it.memberProduct?.vehicles ?: emptyList()
            val vehicles = vehiclesPassInfo.map {
                // The mapper result is cast, so a mapper returning anything other than a Vehicle
                // throws ClassCastException here.
                SubscriptionDataMapper.getFromVehiclePassInfoToVehicleModel().map(it) as Vehicle
            }
            setPassVehicles(vehicles)
            setSelectedVehicles(vehicles)
        }
    }

    override fun submitPassInfo(
        firstName: String?,
        lastName: String?,
        email: String?,
        isSelfService: Boolean
    ) {
        // Null name or email arrive as empty strings; the product request pairs product fields
        // from the pass with rate plan fields from memberProduct.
        passInfo?.let {
            val memberProduct = it.memberProduct
            val memberTokens = it.memberTokens

            val updateRequest = buildUpdateRequest(
                memberProduct = memberProduct,
                memberTokens = memberTokens,
                firstName = firstName.orEmpty(),
                lastName = lastName.orEmpty(),
                email = email.orEmpty(),
                isSelfService = isSelfService,
                vehicles = getSelectedVehicles(),
                productRequest = listOf(
                    SubscriptionProductRequest(
                        productId = it.product?.productId.orEmpty(),
                        productName = it.product?.productName.orEmpty(),
                        ratePlanId = memberProduct?.ratePlanId.orEmpty(),
                        ratePlanName = memberProduct?.ratePlanName.orEmpty(),
                        locationId = it.locationId,
                        locationName = it.locationName
                    )
                )
            )

            submitUpdate(it.subscriptionId, isSelfService, updateRequest)
        }
    }

    override fun setSelectedVehicles(vehicles: List<Vehicle>) {
        selectedVehicles.clear()
        selectedVehicles.addAll(vehicles)
    }

    /**
     * Returns the backing list itself, so changes a caller makes to it change what submitPassInfo
     * sends.
     */
    override fun getSelectedVehicles(): ArrayList<Vehicle> = selectedVehicles

    /**
     * Example: pass plates "A" and "" with account plates "A" and "B" give pass A then account B,
     * because the blank plate is dropped and putIfAbsent keeps the pass entry. Duplicate plates
     * inside one list keep the last one, and pass vehicles come first in the result order.
     */
    override fun getMergedVehicles(accountVehicles: List<Vehicle>): List<Vehicle> {

        val filteredVehicles : ArrayList<Vehicle> = arrayListOf()

        for(vehicle in passVehicles){
            if(vehicle.licensePlate.isNotBlank()) {
                filteredVehicles.add(vehicle)
            }
        }

        // Pass vehicles win over account vehicles with the same license plate
        val currentPassVehicles = filteredVehicles.associateBy { it.licensePlate }.toMutableMap()
        val availableVehicles = accountVehicles.associateBy { it.licensePlate }

        for ((key, vehicle) in availableVehicles) {
            currentPassVehicles.putIfAbsent(key, vehicle)
        }

        // Vehicles flagged isSelected are left out of the result, whichever list they came from.
        return currentPassVehicles.values.toList().filter { !it.isSelected }
    }

    private fun setPassVehicles(vehicles: List<Vehicle>) {
        passVehicles.clear()
        passVehicles.addAll(vehicles)
    }

    override fun showUserInfo() {
        // The presenter is cast to UpdateParkerActions, so a presenter of another type throws
        // ClassCastException.
        val userInfo = accountManager.getUserInfo()
        (presenter as UpdateParkerActions).showUserInfo(userInfo)
    }

    private fun buildUpdateRequest(
        memberProduct: MemberProductDomainModel?,
        memberTokens: List<MemberTokenDomainModel>?,
        firstName: String?,
        lastName: String?,
        email: String?,
        isSelfService: Boolean,
        vehicles: List<Vehicle>,
        productRequest: List<SubscriptionProductRequest>
    ): ParkerUpdateRequest {
        val passId = memberProduct?.id
        val startDate = memberProduct?.startDate
        // The email is sent only for self service; otherwise the member request carries null.
        val emailValue = if (isSelfService) email else null

        val mappedVehicles = mapVehicles(vehicles)
        val vehicleRequest = ParkerVehicleRequest(
            items = mappedVehicles
        )

        // Vehicles nest as items, then vehicle request, then vehicles request, then the extended
        // section of the member.
        val vehiclesRequest = ParkerVehiclesRequest(vehicleRequest)
        val extendedSection = ParkerExtendedSectionRequest(
            vehicles = vehiclesRequest
        )

        // Null tokens stay null in the request rather than becoming an empty list.
        val memberTokensRequest = memberTokens?.let { mapMemberTokens(it) }

        val parkerRequest = ParkerMemberRequest(
            id = passId,
            firstName = firstName,
            lastName = lastName,
            startDate = startDate,
            subscriptions = productRequest,
            extendedSection = extendedSection,
            email = emailValue,
            memberTokens = memberTokensRequest
        )

        // Subscription id and email stay null here because the subscription id travels as a
        // separate argument to updateParker.
        return ParkerUpdateRequest(
            subscriptionId = null,
            email = null,
            updateParkerRequest = listOf(parkerRequest)
        )
    }

    private fun mapMemberTokens(
        memberTokens: List<MemberTokenDomainModel>
    ): List<ParkerMemberTokenRequest> = memberTokens.map {
        ParkerMemberTokenRequest(
            id = it.id,
            accessId = it.accessId,
            startDate = it.startDate,
            typeCode = it.typeCode
        )
    }

    /**
     * Null text fields become empty strings and a null isSelected becomes false; vehicleId passes
     * unchanged with its type name.
     */
    private fun mapVehicles(vehicles: List<Vehicle>): List<VehicleRequest> = vehicles.map {
        VehicleRequest(
            type = VEHICLE_TYPE_VALUE,
            fields = VehicleFields(
                make = VehicleFieldMap(value = it.make.orEmpty()),
                model = VehicleFieldMap(value = it.model.orEmpty()),
                plateNumber = VehicleFieldMap(
                    value = it.licensePlate.orEmpty()
                ),
                color = VehicleFieldMap(value = it.color.orEmpty()),
                vehicleId = VehicleFieldMapWithCode(
                    typeName = VEHICLE_ID_TYPE_NAME_VALUE,
                    value = it.vehicleId
                ),
                type = VehicleFieldMap(value = it.type.orEmpty()),
                name = VehicleFieldMap(value = it.name.orEmpty()),
                selected = VehicleFieldMapWithBoolean(value = it.isSelected ?: false)

            )
        )
    }

    private fun submitUpdate(
        subscriptionId: String,
        isSelfService: Boolean,
        request: ParkerUpdateRequest
    ) {
        // Set before launching, so isPendingUpdate already reports true when submitPassInfo
        // returns.
        pendingUpdate = true
        // Each call creates its own scope that nothing here cancels, and the presenter callbacks
        // below run on an IO thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = portalService.updateParker(
                    subscriptionId = subscriptionId,
                    isSelfService = isSelfService,
                    updateRequest = request
                )
                // A null result triggers no presenter callback; only pendingUpdate is reset.
                if (result != null) {
                    (presenter as UpdateParkerActions).onUpdateSuccess()
                }
            } catch (e: NoNetworkException) {
                (presenter as UpdateParkerActions).onNoNetwork()
            } catch (_: Exception) {
                (presenter as UpdateParkerActions).onUpdateError()
            } finally {
                // Runs after success, a null result or any caught exception, so the flag never
                // stays set after the call ends.
                pendingUpdate = false
            }
        }
    }

    companion object {
        private const val VEHICLE_TYPE_VALUE = "vehicle"
        private const val VEHICLE_ID_TYPE_NAME_VALUE = "vehicleId"
    }
}
