/*
 * Bridges store prop operations to a remote user-props service: loading, wearing or unwearing one
 * prop, and reordering the whole set each run on the IO dispatcher and throw on null or
 * unsuccessful responses. Clearing never calls that service; it refreshes the user's channel
 * instead.
 */
package com.chat.store.data

import com.obmeren.base.db.wkdb.manager.channel.MyChannelSyncManager
import com.chat.api.entity.user.SortUserSignsRequest
import com.chat.api.entity.user.UserSignIdentity
import com.chat.api.entity.user.WearUserSignRequest
import com.chat.api.net.NetworkRuntime
import com.chat.api.result.ApiException
import com.chat.api.service.UserPropsService
import com.chat.store.domain.OwnedProp
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ApiStorePropsSource(
    private val service: () -> UserPropsService,
    private val syncChannel: suspend () -> Unit,
) : StorePropsSource {
    /**
     * Creates the service anew on each call, and the channel sync throws IllegalStateException
     * when syncMyChannel returns null.
     */
    @Inject
    constructor() : this(
        service = { NetworkRuntime.createService(UserPropsService::class.java) },
        syncChannel = {
            checkNotNull(MyChannelSyncManager.syncMyChannel("store-props", true)) {
                "Unable to refresh my channel"
            }
        },
    )

    override suspend fun loadProps(): List<OwnedProp> = withContext(Dispatchers.IO) {
        StorePropsSourceKt.toOwnedProps(checkNotNull(service().getMyProps()))
    }

    override suspend fun updateProp(prop: OwnedProp, worn: Boolean) = withContext(Dispatchers.IO) {
        // Both identifiers must be non-null and non-blank, so an IllegalArgumentException is
        // thrown before any network request.
        val signType = requireNotNull(prop.signType)
        require(signType.isNotBlank())
        val businessId = requireNotNull(prop.businessId)
        require(businessId.isNotBlank())
        val response = service().wear(
            WearUserSignRequest(
                type = signType,
                businessId = businessId,
                worn = if (worn) 1 else 0,
            )
        )
        // A null response counts as failure too, giving a BusinessError with an empty message.
        if (response?.isSuccess() != true) throw ApiException.BusinessError(response?.msg.orEmpty())
    }

    override suspend fun replaceProps(props: List<OwnedProp>) = withContext(Dispatchers.IO) {
        val request = SortUserSignsRequest(
            list = props.map {
                // Only nulls are rejected here, not blank values, and the request keeps the order
                // of props.
                UserSignIdentity(
                    requireNotNull(it.signType),
                    requireNotNull(it.businessId),
                )
            },
        )
        val response = service().sort(request)
        if (response?.isSuccess() != true) throw ApiException.BusinessError(response?.msg.orEmpty())
    }

    /**
     * Runs on the caller's dispatcher, unlike the other operations.
     */
    override suspend fun clearProps() {
        syncChannel()
    }
}
