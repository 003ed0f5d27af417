package com.chat.store.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.chat.api.entity.chanel.GroupInfo
import com.chat.compose.components.WKAvatar
import com.chat.compose.components.WKEdgeToEdgePage
import com.chat.compose.components.pageTopBar
import com.chat.store.R
import com.chat.store.domain.StoreProduct
import com.chat.store.domain.isUCoinProduct
import com.chat.store.domain.isUCoinRechargeProduct
import com.chat.wkvip.vipcenter.RecipientError
import com.chat.wkvip.vipcenter.RecipientSearchState

@Composable
internal fun ProductDetailScreen(
    product: StoreProduct, busy: Boolean, onBackClick: () -> Unit, onAgreementClick: (StoreAgreement) -> Unit,
    onPurchaseClick: (PurchaseMode, String) -> Unit,
    recipientState: RecipientSearchState = RecipientSearchState(),
    onRecipientChange: (String) -> Unit = {}, onRecipientClear: () -> Unit = {},
    groupInfo: GroupInfo? = null, balanceRefreshRequired: Boolean = false,
    onBalanceRefresh: () -> Unit = {}
) {
    // Keyed on product.id, so opening a different product starts again at UCOIN. The choice
    // survives recreation for the same product.
    var mode by rememberSaveable(product.id) {
        mutableStateOf(PurchaseMode.UCOIN)
    }
    // Only UCoin products may use a non-UCoin mode. Any other product always checks out as UCOIN,
    // even if a GIFT choice was saved for this id.
    val effectiveMode = if (product.isUCoinProduct()) mode else PurchaseMode.UCOIN
    val scrollRequester = remember { BringIntoViewRequester() }
    // Both heights stay at zero until the first layout pass reports a size.
    var recipientHeight by remember { mutableIntStateOf(0) }
    var viewportHeight by remember { mutableIntStateOf(0) }
    val recipientQuery = recipientState.queryText
    // Starts checked, and unlike the mode it is not keyed on the product.
    var agreed by rememberSaveable { mutableStateOf(true) }
    // Gift purchases also need a resolved recipient matching the current query. The other modes
    // ignore recipient state entirely.
    val canPurchase = product.purchaseAvailable && product.priceAvailable
        && agreed && !busy && (effectiveMode != PurchaseMode.GIFT || recipientState.isReady(recipientQuery))
    // Keyed on both measured heights, so the scroll runs again whenever the recipient area or the
    // viewport changes size, for example when status rows appear under the field or the keyboard
    // shrinks the page. Both heights must be above zero because a zero height means the area has
    // not been measured yet.
    LaunchedEffect(effectiveMode, recipientHeight, viewportHeight) {
        if (effectiveMode == PurchaseMode.GIFT && recipientHeight > 0 && viewportHeight > 0) {
            scrollRequester.bringIntoView()
        }
    }
    WKEdgeToEdgePage(
        pageBackground = MaterialTheme.colorScheme.background,
        headerBackground = MaterialTheme.colorScheme.surface,
        bottomBarBackground = MaterialTheme.colorScheme.surface,
        topBarFirst = true,
        topBar = {
            pageTopBar(
                title = stringResource(R.string.store_product_details),
                backContentDescription = stringResource(R.string.store_back),
                onBackClick = onBackClick,
                backgroundColor = MaterialTheme.colorScheme.surface
            )
        },
        bottomBar = {
            ProductCheckout(
                amountText = product.priceText,
                currencyText = product.currency,
                amountAvailable = product.priceAvailable,
                canBuy = product.purchaseAvailable,
                loading = busy,
                enabled = canPurchase,
                agreed = agreed,
                onAgreedChange = { agreed = it },
                onAgreementClick = onAgreementClick,
                onBuyClick = { onPurchaseClick(effectiveMode, recipientQuery) }
            )
        },
        content = {
            Column(Modifier.fillMaxSize()
                .onSizeChanged { viewportHeight = it.height }
                .verticalScroll(rememberScrollState())
                .background(storeProductSeparatorColor())) {
                // The refresh notice sits above the hero so it is the first thing seen.
                if (balanceRefreshRequired) {
                    StoreBalanceRefreshNotice(onRefresh = onBalanceRefresh)
                }
                ProductHero(product = product)
                ProductPrice(product = product)
                ProductBenefits(product = product)
                // The group row is shown only when group info was supplied.
                groupInfo?.let {
                    StoreGroupRow(info = it)
                }
                HorizontalDivider(thickness = 10.dp, color = storeProductSeparatorColor())
                // The section appears for UCoin-priced products and recharge products. Only UCoin
                // products get every mode; the rest see a single UCOIN row.
                if (product.currency == "UCoin" || product.isUCoinRechargeProduct()) {
                    PurchaseModeSection(
                        mode = effectiveMode,
                        showAllModes = product.isUCoinProduct(),
                        isRechargeOther = product.isUCoinRechargeProduct(),
                        enabled = !busy,
                        onModeSelected = { mode = it }
                    )
                }
                // This column wraps the bottom separator too, so it is always measured and always
                // carries the requester, in every mode. In GIFT mode, bringing it into view shows
                // the recipient field together with its status rows.
                Column(
                    modifier = Modifier
                        .bringIntoViewRequester(scrollRequester)
                        .onSizeChanged { recipientHeight = it.height },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    if (product.isUCoinProduct() && effectiveMode == PurchaseMode.GIFT) {
                        HorizontalDivider(thickness = 10.dp, color = storeProductSeparatorColor())
                        RecipientField(
                            queryText = recipientQuery,
                            enabled = !busy,
                            state = recipientState,
                            onQueryChange = onRecipientChange,
                            onClear = onRecipientClear
                        )
                    }
                    HorizontalDivider(
                        modifier = Modifier.testTag("product_bottom_separator"),
                        thickness = 10.dp,
                        color = storeProductSeparatorColor()
                    )
                }
            }
        }
    )
}

@Composable
private fun ProductHero(product: StoreProduct) {
    // The fixed 217dp height keeps the hero the same size whatever the name length.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(217.dp)
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        StoreProductArtwork(
            product = product,
            modifier = Modifier.size(width = 193.dp, height = 112.dp),
            detail = true
        )
        Text(
            text = product.name.resolveComposeText(),
            modifier = Modifier.padding(top = 12.dp),
            style = MaterialTheme.typography.titleMedium
        )
    }
}

@Composable
private fun ProductPrice(product: StoreProduct) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 58.dp)
            .background(storeProductPriceBackgroundColor())
            .padding(horizontal = 18.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = stringResource(R.string.store_discount_price),
            color = StoreColors.error,
            fontSize = 14.sp,
            maxLines = 1
        )
        // Without a price, the placeholder string is shown, but the currency is still appended
        // after it.
        Text(
            text = if (product.priceAvailable) product.priceText else stringResource(R.string.store_amount_unavailable),
            color = StoreColors.error,
            fontSize = 28.sp,
            fontFamily = StoreTypography.fontFamily(),
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
        Text(
            text = product.currency,
            modifier = Modifier.padding(start = 3.dp),
            color = StoreColors.error,
            fontSize = 19.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1
        )
        // The struck-through original price appears only when one exists. It takes the remaining
        // width and is ellipsized to one line.
        product.originalPriceText?.let { originalPrice ->
            Text(
                text = "$originalPrice ${product.currency}",
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 14.dp),
                color = storeProductMutedTextColor(),
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                textDecoration = TextDecoration.LineThrough,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
private fun ProductBenefits(product: StoreProduct) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .padding(start = 18.dp, top = 16.dp, end = 18.dp, bottom = 16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.store_benefits),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold
        )
        // Blank benefit lines are dropped. With none left, the description becomes the single
        // bullet. If that is blank too, the list is empty and only the heading remains.
        val benefits = product.benefits.map { it.resolveComposeText() }
            .filter { it.isNotBlank() }
            .ifEmpty {
                listOf(product.description.resolveComposeText()).filter { it.isNotBlank() }
            }
        Column(
            modifier = Modifier.padding(top = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            benefits.forEach { benefit ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "•",
                        modifier = Modifier.width(16.dp),
                        color = storeCatalogDescriptionColor(),
                        fontSize = 14.sp,
                        lineHeight = 22.sp
                    )
                    Text(
                        text = benefit,
                        modifier = Modifier.weight(1f),
                        color = storeCatalogDescriptionColor(),
                        fontSize = 14.sp,
                        lineHeight = 22.sp
                    )
                }
            }
        }
    }
}

@Composable
private fun ProductCheckout(
    amountText: String, currencyText: String, amountAvailable: Boolean, canBuy: Boolean, loading: Boolean, enabled: Boolean, agreed: Boolean,
    onAgreedChange: (Boolean) -> Unit, onAgreementClick: (StoreAgreement) -> Unit,
    onBuyClick: () -> Unit
) {
    // When purchase is unavailable the label changes even though the button may still render. The
    // same label is used as the content description.
    val buyButtonLabel = stringResource(
        if (canBuy) R.string.store_buy_now else R.string.store_service_unavailable
    )
    // The total row follows the same fallback as the price row when no amount is available.
    val amountLabel = if (amountAvailable) {
        amountText
    } else {
        stringResource(R.string.store_amount_unavailable)
    }
    val totalPrice = buildAnnotatedString {
        withStyle(SpanStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 17.sp)) {
            append(stringResource(R.string.store_total))
        }
        withStyle(SpanStyle(
            color = StoreColors.error,
            fontSize = 28.sp,
            fontFamily = StoreTypography.fontFamily(),
            fontWeight = FontWeight.Bold
        )) {
            append(
                amountLabel
            )
        }
        withStyle(SpanStyle(color = StoreColors.error, fontSize = 19.sp, fontWeight = FontWeight.Medium)) {
            append(currencyText)
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 18.dp, end = 18.dp, top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The total takes whatever width is left beside the fixed button. Long amounts wrap to
            // two lines and are then ellipsized.
            Text(
                text = totalPrice,
                modifier = Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // Setting the content description explicitly keeps the label announced while the
            // spinner replaces the visible text. The fixed 120dp width stops the button resizing
            // between the two.
            Button(
                onClick = onBuyClick,
                modifier = Modifier.padding(start = 8.dp).width(120.dp).height(48.dp).semantics { contentDescription = buyButtonLabel },
                enabled = enabled,
                shape = RoundedCornerShape(24.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = Color.White
                ),
                contentPadding = PaddingValues(horizontal = 8.dp)
            ) {
                // The button shows either the spinner or the label, never both, so its layout
                // stays the same while busy.
                if (loading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = Color.White,
                        strokeWidth = 2.dp
                    )
                } else {
                    Text(text = buyButtonLabel, fontSize = 16.sp, maxLines = 1)
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 10.dp, end = 18.dp, top = 4.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 40dp box gives a larger touch target than the 16dp icon, and it is clipped round
            // so the ripple matches. The Checkbox role lets accessibility services toggle it.
            Box(
                modifier = Modifier.size(40.dp).clip(RoundedCornerShape(20.dp)).clickable(role = Role.Checkbox) {
                    onAgreedChange(!agreed)
                },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(
                        if (agreed) R.drawable.ic_store_radio_on
                        else R.drawable.ic_store_radio_off
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp)
                )
            }
            val userAgreement = stringResource(R.string.store_user_agreement)
            val virtualPropAgreement = stringResource(R.string.store_virtual_prop_agreement)
            val agreementText = stringResource(
                R.string.store_agreement,
                userAgreement,
                virtualPropAgreement
            )
            val annotatedText = buildAnnotatedString {
                append(agreementText)
                listOf(
                    userAgreement to StoreAgreement.USER,
                    virtualPropAgreement to StoreAgreement.VIRTUAL_PROP
                ).forEach { (text, agreement) ->
                    val start = agreementText.indexOf(text)
                    if (start >= 0) {
                        // The enum name is the link tag, so each agreement gets its own tag.
                        val link = LinkAnnotation.Clickable(
                            agreement.name,
                            styles = TextLinkStyles(SpanStyle(color = StoreColors.catalogAccent)),
                            linkInteractionListener = { onAgreementClick(agreement) }
                        )
                        addLink(link, start, start + text.length)
                    }
                }
            }
            Text(
                text = annotatedText,
                modifier = Modifier.weight(1f),
                color = storeProductMutedTextColor(),
                fontSize = 13.sp
            )
        }
    }
}

@Composable
private fun PurchaseModeSection(
    mode: PurchaseMode, showAllModes: Boolean, isRechargeOther: Boolean,
    enabled: Boolean,
    onModeSelected: (PurchaseMode) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Rows follow the declaration order of PurchaseMode.entries. Adding an entry adds a row
        // here and needs a branch in purchaseModeLabel.
        val modes = if (showAllModes) PurchaseMode.entries else listOf(PurchaseMode.UCOIN)
        modes.forEachIndexed { index, item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 58.dp)
                    .selectable(
                        selected = mode == item,
                        enabled = enabled,
                        role = Role.RadioButton,
                        onClick = { onModeSelected(item) }
                    )
                    .padding(start = 18.dp, end = 18.dp, top = 10.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = buildPurchaseTitle(
                        mode = item,
                        isRechargeOther = isRechargeOther
                    ),
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp
                )
                Image(
                    painter = painterResource(
                        if (mode == item) R.drawable.ic_store_radio_on
                        else R.drawable.ic_store_radio_off
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
            }
            // Dividers go only between rows, never after the last one.
            if (index < modes.lastIndex) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 18.dp),
                    color = storeProductDividerColor()
                )
            }
        }
    }
}

@Composable
private fun buildPurchaseTitle(mode: PurchaseMode, isRechargeOther: Boolean): AnnotatedString {
    // In the recharge flow both titles change: GIFT reads as recharging someone else and UCOIN as
    // third-party payment. The UCoin-only note is left out there.
    return if (mode == PurchaseMode.GIFT) {
        buildAnnotatedString {
            append(
                stringResourceCompat(
                    if (isRechargeOther) R.string.store_recharge_other_title else R.string.store_gift_title
                )
            )
            // Gifting outside the recharge flow is limited to UCoin
            if (!isRechargeOther) {
                withStyle(SpanStyle(color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)) {
                    append(stringResourceCompat(R.string.store_gift_ucoin_only))
                }
            }
        }
    } else {
        AnnotatedString(
            stringResourceCompat(if (isRechargeOther) R.string.store_pay_third_party else purchaseModeLabel(mode))
        )
    }
}

/**
 * This when is exhaustive without an else, so a new PurchaseMode will not compile until it gets a
 * label.
 */
private fun purchaseModeLabel(mode: PurchaseMode): Int = when (mode) {
    PurchaseMode.UCOIN -> R.string.store_pay_ucoin
    PurchaseMode.GIFT -> R.string.store_gift
}

@Composable
private fun RecipientField(
    queryText: String, enabled: Boolean = true, state: RecipientSearchState,
    onQueryChange: (String) -> Unit, onClear: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BasicTextField(
            value = queryText,
            onValueChange = onQueryChange,
            modifier = Modifier.fillMaxWidth().heightIn(min = 57.dp),
            enabled = enabled,
            textStyle = MaterialTheme.typography.bodyLarge.copy(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
            singleLine = true,
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 57.dp)
                        .padding(horizontal = 18.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The hint shows only while the query is empty. The text field is drawn after
                    // it, so typed text sits on top.
                    if (queryText.isEmpty()) {
                        Text(
                            text = stringResource(R.string.store_recipient_hint),
                            color = storeProductMutedTextColor(),
                            fontSize = 16.sp
                        )
                    }
                    innerTextField()
                }
            }
        )
        // The searching, error and recipient rows are hidden while input is disabled, which
        // happens while a purchase is busy.
        if (enabled) {
            // A typed error takes precedence over free text. errorText is shown only when
            // errorType is null, and if both are null no error row appears.
            val errorText = when (state.errorType) {
                RecipientError.DESTROYED -> stringResource(com.chat.wkvip.R.string.recipient_destroyed)
                RecipientError.BANNED -> stringResource(com.chat.wkvip.R.string.recipient_banned)
                RecipientError.UNAVAILABLE -> stringResource(com.chat.wkvip.R.string.recipient_unavailable)
                null -> state.errorText
            }
            if (state.isLoading) {
                Text(
                    text = stringResource(com.chat.wkvip.R.string.recipient_searching),
                    modifier = Modifier.padding(horizontal = 18.dp, vertical = 8.dp),
                    color = storeProductMutedTextColor()
                )
            }
            errorText?.let { message ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 18.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = message,
                        modifier = Modifier.weight(1f).padding(vertical = 4.dp),
                        color = StoreColors.error,
                        fontSize = 13.sp
                    )
                    // The retry action clears the query through onClear rather than re-running the
                    // search.
                    TextButton(onClick = onClear) {
                        Text(stringResourceCompat(R.string.store_retry))
                    }
                }
            }
            state.selectedRecipient?.let { recipient ->
                Row(
                    modifier = Modifier.padding(horizontal = 18.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    WKAvatar(
                        uid = recipient.userId,
                        channelType = 1,
                        url = recipient.avatarUrl,
                        size = 40.dp
                    )
                    Text(
                        text = recipient.displayName,
                        modifier = Modifier.padding(start = 10.dp),
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}

// A gift recipient is usable only once the settled query has resolved to a recipient without errors
fun RecipientSearchState.isReady(query: String): Boolean =
    queryText == query.trim() && queryText.isNotEmpty() && !isLoading &&
        errorType == null && errorText == null && selectedRecipient != null

// Attaches the message only while the given user is still the selected recipient
fun RecipientSearchState.withRecipientError(uid: String, message: String): RecipientSearchState {
    // A blank uid never matches, and neither does a missing selection, because null never equals a
    // String. In both cases the state is returned unchanged.
    if (selectedRecipient?.userId == uid && uid.isNotBlank()) {
        return copy(errorText = message)
    }
    return this
}

@Composable
private fun stringResourceCompat(id: Int): String = stringResource(id)

@Composable
private fun stringResourceCompat(id: Int, arg: Int): String = stringResource(id, arg)

@Composable
private fun stringResourceCompat(id: Int, arg: Long): String = stringResource(id, arg)

@Composable
private fun stringResourceCompat(id: Int, vararg formatArgs: Any): String = stringResource(id, *formatArgs)
