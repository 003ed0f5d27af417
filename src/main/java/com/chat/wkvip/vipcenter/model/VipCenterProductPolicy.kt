package com.chat.wkvip.vipcenter.model

import com.chat.api.model.VipProductBean

/** Whether the product's id matches the selected id. */
internal fun isSelectedProduct(bean: VipProductBean, selectedId: String?): Boolean =
    selectedId != null && bean.productId == selectedId
