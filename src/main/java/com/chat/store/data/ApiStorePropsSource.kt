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
    @Inject
    constructor() : this(
        service = { NetworkRuntime.createService(UserPropsService::class.java) },
        syncChannel = {
            checkNotNull(MyChannelSyncManager.syncMyChannel("store-props", true)) {
                "Unable to refresh my channel"
            }
        },
    )

    override suspend fun load(): List<OwnedProp> = withContext(Dispatchers.IO) {
        service().getMyProps().toOwnedProps()
    }

    override suspend fun wear(prop: OwnedProp, worn: Boolean) = withContext(Dispatchers.IO) {
        // Both ids must be present and non-blank, or IllegalArgumentException is thrown before any
        // request is sent.
        val signType = requireNotNull(prop.signTypeValue)
        require(signType.isNotBlank())
        val businessId = requireNotNull(prop.businessIdValue)
        require(businessId.isNotBlank())
        val response = service().wear(
            WearUserSignRequest(
                signType = signType,
                businessId = businessId,
                status = if (worn) 1 else 0,
            )
        )
        // An unsuccessful response becomes BusinessError, and a missing msg gives an empty
        // message.
        if (!response.isSuccess) throw ApiException.BusinessError(response.msg.orEmpty())
    }

    override suspend fun sort(props: List<OwnedProp>) = withContext(Dispatchers.IO) {
        val request = SortUserSignsRequest(
            signIds = props.map {
                UserSignIdentity(
                    requireNotNull(it.signTypeValue),
                    requireNotNull(it.businessIdValue),
                )
            },
        )
        val response = service().sort(request)
        if (!response.isSuccess) throw ApiException.BusinessError(response.msg.orEmpty())
    }

    override suspend fun clearProps() {
        syncChannel()
    }
}
