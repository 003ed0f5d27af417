/*
 * Builds the store's picture of the signed-in user and gives store products and owned props a sign
 * asset, with Compose UI for the avatar, name and signs. buildUserInfo merges locally stored user
 * data with an optional channel into a StoreUserInfo whose sign catalog comes from SignV2Cache.
 * applyUserSignsToState, applyUserSignToProduct and withOwnedPropSigns then use findSignDefinition
 * and categorizeSign to pick a sign number for each item. removeOwnedPropSigns rewrites the user's
 * sign list so that signs in owned categories give way to equipped ones. The composables wrap
 * Android views in AndroidView: a LinearLayout filled by ChannelSignViews and a TextView styled by
 * VipStateHelp.
 */
package com.chat.store.ui

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.chat.api.entity.chanel.ChannelExtraKeys
import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.normalizeSignV2Type
import com.chat.api.entity.user.UserIdentityState
import com.chat.api.sign.SignV2Cache
import com.chat.base.help.VipStateHelp
import com.chat.base.util.UserSpUtils
import com.chat.base.views.ChannelSignViews
import com.chat.compose.components.WKAvatar
import com.chat.store.R
import com.chat.store.domain.OwnedProp
import com.chat.store.domain.PropCategory
import com.chat.store.domain.StoreImage
import com.chat.store.domain.StoreProduct
import com.chat.store.domain.StoreSection
import com.chat.store.domain.StoreServiceTab
import com.chat.store.domain.StoreState
import java.util.Locale

/**
 * Reads the cache's current value once, so later cache changes are not picked up. Both signNo and
 * name are set to the asset type, which is what categorizeSign matches on. An empty cache gives an
 * empty catalog.
 */
private fun loadSignDefinitions(): List<StoreSignDefinition> {
    return SignV2Cache.cacheState.value.values.map {
        StoreSignDefinition(
            signNo = it.assetConfig.type,
            name = it.assetConfig.type,
        )
    }
}

internal fun buildUserInfo(channel: WKChannel? = null): StoreUserInfo {
    val userInfo = UserSpUtils.getUserInfo()
    // Falls back to the separately stored uid when the stored user record has a blank one.
    val uid = userInfo.uid.ifBlank { UserSpUtils.getUid() }
    val identityState = UserIdentityState.resolve(entity = userInfo, channel = channel)
    // Takes the first non-blank of channel name, user name and username, and finally the uid. For
    // example, with a null channel, a blank name and username "ann", the result is "ann".
    val name = channel?.channelName?.takeIf { it.isNotBlank() }
        ?: userInfo.name.takeIf { it.isNotBlank() }
        ?: userInfo.username.takeIf { it.isNotBlank() }
        ?: uid
    // Short number, good-number flag, expiry and VIP level all come from UserIdentityState, which
    // takes the channel into account when one is given. signListV2 is empty when there is no
    // channel.
    return StoreUserInfo(
        uid = uid,
        displayName = name,
        shortNumber = identityState.id.number,
        isGoodNumber = identityState.id.isGoodNumber,
        utalkExpired = identityState.utalkExpiry,
        avatarCacheKey = channel?.avatarCacheKey?.takeIf { it.isNotBlank() } ?: userInfo.avatar,
        vipLevel = identityState.vip,
        signList = userInfo.sign_list.orEmpty().filter { it.isNotBlank() },
        signCatalog = loadSignDefinitions(),
        signListV2 = channel?.getServerExtra(ChannelExtraKeys.signListV2).orEmpty(),
    )
}

/**
 * Signs are handed out in list order, and no sign number goes to more than one prop.
 */
internal fun withOwnedPropSigns(info: StoreUserInfo, ownedProps: List<OwnedProp>): List<OwnedProp> {
    return assignSignsToOwnedProps(info, ownedProps)
}

private fun applySignToProduct(
    info: StoreUserInfo,
    product: StoreProduct,
): StoreProduct {
    // Stays null when the product has no category, its category is excluded, or no catalog entry
    // fits. In that case the product is returned unchanged.
    val signNo =
        product.propCategory
            ?.let { category -> findSignDefinition(info, category, product.signNo) }
            ?.signNo
    return if (signNo == null) {
        product
    } else {
        product.copy(image = StoreImage.Sign(signNo), signNo = signNo)
    }
}

/**
 * Picks a candidate in three steps: one matching the preferred value by signNo or by name ignoring
 * case, then one the user already has in signList, then the first candidate. For example, with
 * candidates vip1, vip2 and vip3, a preferred value of "VIP2" gives vip2. With no preference and
 * vip3 in signList it gives vip3, and otherwise vip1.
 */
private fun findSignDefinition(
    info: StoreUserInfo,
    category: PropCategory,
    preferredSignValue: String?,
    usedSignNos: Set<String> = emptySet(),
): StoreSignDefinition? {
    // These two categories never receive a sign asset.
    if (category == PropCategory.MEMBER_AVATAR_FRAME || category == PropCategory.CIRCLE_SIGN) return null
    val candidates =
        info.signCatalog.filter {
            // Names that categorizeSign cannot place give null, so they never match the non-null
            // category here. Numbers already in usedSignNos are skipped.
            categorizeSign(it) == category && it.signNo !in usedSignNos
        }
    return candidates.firstOrNull {
        preferredSignValue == it.signNo || preferredSignValue.equals(it.name, ignoreCase = true)
    } ?: candidates.firstOrNull { info.signList.contains(it.signNo) }
      ?: candidates.firstOrNull()
}

private fun assignSignsToOwnedProps(info: StoreUserInfo, ownedProps: List<OwnedProp>): List<OwnedProp> {
    // Shared across the whole map, so earlier props get first pick. For example, two DIAMOND_SIGN
    // props and a catalog of vip1 and vip2 get vip1 and vip2. A third such prop finds no
    // candidates and is left as it was.
    val usedSignNos = linkedSetOf<String>()
    return ownedProps.map { prop ->
        val signNo =
            findSignDefinition(
                info = info,
                category = prop.category,
                preferredSignValue = prop.signNo,
                usedSignNos = usedSignNos,
            )?.signNo
        if (signNo == null) {
            prop
        } else {
            usedSignNos += signNo
            prop.copy(image = StoreImage.Sign(signNo), signNo = signNo)
        }
    }
}

/**
 * Returns a copy of info. Only signList changes; ownedProps is not modified.
 */
internal fun removeOwnedPropSigns(info: StoreUserInfo, ownedProps: List<OwnedProp>): StoreUserInfo {
    val ownedCategories = ownedProps.map { it.category }.toSet()
    // With a catalog, every catalog sign whose category is owned is treated as owned. Without one,
    // only the sign numbers on the props count.
    val ownedSignValues =
        if (info.signCatalog.isEmpty()) {
            ownedProps.mapNotNull { it.signNo }.toSet()
        } else {
            info.signCatalog
                .filter { categorizeSign(it) in ownedCategories }
                .map { it.signNo }
                .toSet()
        }
    // Takes at most one equipped sign per category, the first equipped prop in list order, walking
    // categories in enum order. When a catalog exists, signs it does not contain are dropped.
    val equippedServerSigns =
        PropCategory.entries
            .mapNotNull { category ->
                ownedProps
                    .firstOrNull { it.category == category && it.equipped }
                    ?.signNo
            }
            .filter { signNo ->
                info.signCatalog.isEmpty() ||
                    info.signCatalog.any { it.signNo == signNo }
            }
    // For example, take signList [vip1, rich], an owned DIAMOND_SIGN prop with vip2 equipped, and
    // a catalog of vip1 to vip4 plus rich. Then vip1 is removed and vip2 is appended, giving
    // [rich, vip2].
    return info.copy(signList = info.signList.filterNot { it in ownedSignValues } + equippedServerSigns)
}

internal fun applyUserSignToProduct(
    product: StoreProduct,
    info: StoreUserInfo,
): StoreProduct = applySignToProduct(info, product)

/**
 * Each product is matched on its own, so products may share a sign number. Owned props go through
 * assignSignsToOwnedProps, which keeps their numbers distinct.
 */
internal fun applyUserSignsToState(
    state: StoreState,
    info: StoreUserInfo,
): StoreState =
    state.copy(
        serviceTabs =
            state.serviceTabs.map { serviceTab ->
                serviceTab.copy(
                    sections =
                        serviceTab.sections.map { section ->
                            section.copy(products = section.products.map { product -> applySignToProduct(info, product) })
                        },
                )
            },
        ownedProps = assignSignsToOwnedProps(info, state.ownedProps),
    )

@Composable
internal fun StoreSignAsset(
    signType: String,
    modifier: Modifier = Modifier,
    size: Float = 1f,
) {
    // Posh-number signs are rendered with a sample number
    StoreUserSignRow(
        signs = listOf(ChannelSignV2(type = signType, value = if (normalizeSignV2Type(signType) == "poshNum") "888888" else "")),
        modifier = modifier,
        size = size,
    )
}

@Composable
internal fun StoreUserAvatar(info: StoreUserInfo, modifier: Modifier = Modifier, size: Dp = 50.dp) {
    // The VIP badge flag is on only for a positive vipLevel. The url argument is a string resource
    // rather than a value from info.
    WKAvatar(
        channelId = info.uid,
        channelType = 1,
        modifier = modifier,
        avatarKey = info.avatarCacheKey,
        vip = info.vipLevel > 0,
        size = size,
        url = stringResource(R.string.store_user_avatar),
    ) {}
}

@Composable
internal fun StoreUserIdentityHeader(info: StoreUserInfo, modifier: Modifier = Modifier) {
    // A blank uid is shown as "-" in the ID line.
    val userId = info.uid.ifBlank { "-" }
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f))
                .padding(horizontal = 18.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        StoreUserAvatar(info = info, size = 58.dp)
        // The weight gives the text column all the width left beside the 58 dp avatar.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
            StoreUserNameWithSigns(
                info = info,
                color = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.fillMaxWidth(),
            )
            Text(
                text = stringResource(R.string.store_user_id, userId),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
internal fun StoreUserNameWithSigns(
    info: StoreUserInfo,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // Falls back from display name to uid to "-".
    val name = info.displayName.ifBlank { info.uid }.ifBlank { "-" }
    // Shows the short number when there is one, and otherwise the name. For example, an empty
    // shortNumber with displayName "Ann" shows "Ann".
    val number = info.shortNumber.ifBlank { name }
    BoxWithConstraints(modifier = modifier) {
        // Signs may take up to 70% of the available width
        val maxNameWidth = maxWidth * 0.7f
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            modifier = Modifier.heightIn(min = 22.dp),
        ) {
            // Weight without fill lets the name shrink and ellipsize when the signs need room,
            // without stretching it when they do not.
            StoreVipName(
                name = number,
                vip = info.vipLevel,
                color = color,
                modifier = Modifier.weight(1f, fill = false),
            )
            StoreUserSignRow(
                signs = info.signListV2,
                uid = info.uid,
                name = info.displayName,
                modifier = Modifier.widthIn(max = maxNameWidth),
            )
        }
    }
}

@Composable
private fun StoreUserSignRow(
    signs: List<ChannelSignV2>,
    modifier: Modifier = Modifier,
    uid: String = "",
    name: String = "",
    size: Float = 1f,
) {
    val contentDescription = stringResource(R.string.store_user_signs)
    // Reuse and release both clear the LinearLayout through ChannelSignViews.clear, so views left
    // from a previous binding are removed.
    val resetSign = remember { ChannelSignViews::clear }
    val clearSign = remember { ChannelSignViews::clear }
    // Remembered per description text, so the semantics lambda is not rebuilt on every
    // recomposition.
    val description = remember(contentDescription) { { semantics: SemanticsPropertyReceiver -> semantics.contentDescription = contentDescription } }
    AndroidView(
        modifier = modifier
            .heightIn(min = 20.dp)
            .semantics(
                properties = description,
            ),
        onReset = resetSign,
        onRelease = clearSign,
        factory = remember {
            { context: Context ->
                LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                }
            }
        },
        update = remember(contentDescription, uid, signs, name, size) {
            { view: LinearLayout ->
                view.contentDescription = contentDescription
                // Runs again only when one of the remember keys changes: description, uid, signs,
                // name or size.
                ChannelSignViews.bindUser(view, uid, signs, name, size)
            }
        },
    )
}

@Composable
private fun StoreVipName(name: String, vip: Int, color: Color, modifier: Modifier = Modifier) {
    val nameSize = MaterialTheme.typography.titleMedium.fontSize
    // Converted to pixels because the TextView size is set in COMPLEX_UNIT_PX below. This keeps it
    // equal to the theme's titleMedium size.
    val nameSizePx = with(LocalDensity.current) { nameSize.toPx() }
    // Exposes the name as semantic text, since the classic TextView's text is not read from the
    // Compose tree.
    val description = remember(name) { { semantics: SemanticsPropertyReceiver -> semantics.text = AnnotatedString(name) } }
    AndroidView(
        modifier =
            modifier
                .semantics(
                    properties = description,
                ),
        factory = remember {
            { context: Context ->
                TextView(context).apply {
                    ellipsize = TextUtils.TruncateAt.END
                    gravity = Gravity.CENTER_VERTICAL
                    maxLines = 1
                    setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                }
            }
        },
        update = remember(name, nameSizePx, color, vip) {
            { view: TextView ->
                view.text = name
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSizePx)
                view.setTextColor(color.toArgb())
                // VipStateHelp styling is applied only for a positive VIP level.
                if (vip > 0) VipStateHelp.setUserVipView(vip, view)
            }
        },
    )
}

internal fun categorizeSign(definition: StoreSignDefinition): PropCategory? {
    // Locale.ROOT keeps the lowercasing the same on every device locale. For example, "VIP3"
    // becomes "vip3".
    val identity = definition.name.lowercase(Locale.ROOT)
    return when {
        // Checked first, so any name starting with "user_vip" is a member sign.
        identity.startsWith("user_vip") -> PropCategory.MEMBER_SIGN
        // The regex has to match the whole string. "vip3" is a diamond sign, but "vip5" and
        // "vip12" fall through to null.
        identity.matches(Regex("vip[1-4]")) -> PropCategory.DIAMOND_SIGN
        identity == "poshnum" -> PropCategory.SHORT_NUMBER_SIGN
        identity == "rich" -> PropCategory.RICH_SIGN
        else -> null
    }
}
