/*
 * Gives the props screen its dialog button labels and a retry label. It also defines a preview
 * lambda that renders StorePropsScreen with five fixed owned props and a sample user, with no real
 * data source. The preview's click handler is a no-op, so interacting with it changes nothing.
 */
package com.chat.store.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.chat.store.R
import com.chat.store.domain.OwnedProp
import com.chat.store.domain.PropCategory
import com.chat.store.domain.StoreImage
import com.chat.store.domain.StoreText

/**
 * Uses the same resource as cancelText in StorePropsScreenContent. The two are separate values, so
 * restyling one leaves the other as it is.
 */
val dialogCancelText: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
    Text(stringResource(R.string.store_cancel))
}

val confirmText: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
    Text(stringResource(R.string.store_confirm))
}

/**
 * Four props are PropCategory.CIRCLE_SIGN and one is RICH_SIGN, which shows how the screen groups
 * more than one category. Names are StoreText.Remote built from literal strings, and images are
 * local drawables, so no network is touched. The last constructor argument is true only for
 * preview_silver and preview_rich, which is one per category. Some drawables are reused across
 * props, so images here don't tell the props apart.
 */
val propsPreview: @Composable () -> Unit = {
    StorePropsScreen(
        props = listOf(
            OwnedProp(
                "preview_silver",
                "circle_silver",
                StoreText.Remote("银标"),
                PropCategory.CIRCLE_SIGN,
                StoreImage.Local(R.drawable.mock_prop_badge_purple),
                true
            ),
            OwnedProp(
                "preview_gold",
                "circle_gold",
                StoreText.Remote("金标"),
                PropCategory.CIRCLE_SIGN,
                StoreImage.Local(R.drawable.mock_prop_badge_manage),
                false
            ),
            OwnedProp(
                "preview_purple",
                "circle_purple",
                StoreText.Remote("紫标"),
                PropCategory.CIRCLE_SIGN,
                StoreImage.Local(R.drawable.mock_prop_badge_purple),
                false
            ),
            OwnedProp(
                "preview_black",
                "circle_black",
                StoreText.Remote("黑钻"),
                PropCategory.CIRCLE_SIGN,
                StoreImage.Local(R.drawable.store_circle_silver),
                false
            ),
            OwnedProp(
                "preview_rich",
                "rich_sign",
                StoreText.Remote("发标"),
                PropCategory.RICH_SIGN,
                StoreImage.Local(R.drawable.mock_prop_badge_red),
                true
            )
        ),
        onPropClick = {},
        userInfo = StoreUserInfo(
            uid = "88888888",
            displayName = "商城用户",
            shortNumber = "10001"
        )
    )
}

/**
 * Same resource as retryText in StoreOrdersListContent, kept as a separate value for the props
 * screen.
 */
val propsRetryText: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
    Text(stringResource(R.string.store_retry))
}
