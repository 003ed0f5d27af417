package com.chat.base.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.chanel.WKChannelType
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.base.R
import com.chat.base.ui.avatar.AvatarLoader
import com.chat.base.ui.avatar.AvatarRenderModel
import com.chat.base.ui.avatar.AvatarSource
import com.chat.base.ui.avatar.AvatarVisualState

/**
 * A user or group avatar: the rounded image, an overlay with the identity label (VIP, UTalk,
 * unverified, advanced group, temporary conversation), the online dot and an optional border.
 *
 * With fixedSize the view takes the size given to [setSize]; otherwise it fills the size its
 * parent gives it and only the image is sized.
 */
class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    private val fixedSize: Boolean = false,
) : FrameLayout(context, attrs) {

    constructor(context: Context, fixedSize: Boolean) : this(context, null, fixedSize)

    @JvmField
    val imageView: ImageView
    val decorationView: AvatarDecorationView
    val defaultAvatarTv: TextView
    val spotView: View
    /** Small last-online text over the bottom of the avatar; hidden until a caller shows it. */
    private val onlineTv: TextView

    private var openVip = false
    private var imageSizePx = 0
    private var cornerRadiusPx = 0f
    private var strokeWidthPx = 0f
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = 0xFFFFFFFF.toInt()
    }

    init {
        imageView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val radius = if (cornerRadiusPx > 0f) cornerRadiusPx else minOf(view.width, view.height) / 2f
                    outline.setRoundRect(0, 0, view.width, view.height, radius)
                }
            }
            clipToOutline = true
        }
        decorationView = AvatarDecorationView(context)
        defaultAvatarTv = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(0xFFFFFFFF.toInt())
            visibility = GONE
        }
        spotView = View(context).apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(0xFF2BC864.toInt())
                setStroke(dp(1.5f).toInt(), 0xFFFFFFFF.toInt())
            }
            visibility = GONE
        }
        onlineTv = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
            setTextColor(0xFF2BC864.toInt())
            setPadding(dp(3f).toInt(), 0, dp(3f).toInt(), 0)
            background = GradientDrawable().apply {
                cornerRadius = dp(6f)
                setColor(0xFFFFFFFF.toInt())
            }
            maxLines = 1
            visibility = GONE
        }
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(defaultAvatarTv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(decorationView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        val spotSize = dp(12f).toInt()
        addView(spotView, LayoutParams(spotSize, spotSize, Gravity.END or Gravity.BOTTOM))
        addView(onlineTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.BOTTOM))
        setWillNotDraw(false)
    }

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    /** Enables the identity (VIP / UTalk / advanced group) label over the avatar. */
    fun set_open_vip(open: Boolean) {
        if (openVip == open) return
        openVip = open
        if (!open) {
            decorationView.membership = null
            decorationView.advancedGroup = false
        }
    }

    /** Sets the avatar size in dp; a fixed-size view also takes it as its own size. */
    fun setSize(sizeDp: Float) {
        if (fixedSize) {
            val px = dp(sizeDp).toInt()
            val lp = layoutParams
            if (lp == null) {
                layoutParams = ViewGroup.LayoutParams(px, px)
            } else if (lp.width != px || lp.height != px) {
                lp.width = px
                lp.height = px
                layoutParams = lp
            }
        }
        setImageSize(sizeDp)
    }

    /** Sizes the image (dp) and rounds its corners; the default radius makes it a circle. */
    @JvmOverloads
    fun setImageSize(sizeDp: Float, cornerRadiusDp: Float = sizeDp / 2f) {
        imageSizePx = dp(sizeDp).toInt()
        cornerRadiusPx = dp(cornerRadiusDp)
        for (child in listOf(imageView, defaultAvatarTv, decorationView)) {
            val lp = child.layoutParams as LayoutParams
            lp.width = imageSizePx
            lp.height = imageSizePx
            child.layoutParams = lp
        }
        decorationView.avatarCornerRadiusPx = cornerRadiusPx
        imageView.invalidateOutline()
        invalidate()
    }

    fun getOnlineTv(): TextView = onlineTv

    /** Rounds the image's corners with [radiusDp] instead of making it a circle. */
    private fun setCornerRadius(radiusDp: Int) {
        cornerRadiusPx = dp(radiusDp.toFloat())
        decorationView.avatarCornerRadiusPx = cornerRadiusPx
        imageView.invalidateOutline()
        invalidate()
    }

    /** Border width in dp around the avatar; 0 draws none. */
    fun setStrokeWidth(widthDp: Float) {
        strokeWidthPx = dp(widthDp)
        strokePaint.strokeWidth = strokeWidthPx
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (strokeWidthPx <= 0f || imageView.visibility != VISIBLE) return
        val half = strokeWidthPx / 2f
        val left = imageView.left + half
        val top = imageView.top + half
        val right = imageView.right - half
        val bottom = imageView.bottom - half
        val radius = (if (cornerRadiusPx > 0f) cornerRadiusPx else minOf(imageView.width, imageView.height) / 2f) - half
        canvas.drawRoundRect(left, top, right, bottom, radius, radius, strokePaint)
    }

    /** Shows the model: image (or placeholder / banned icon), online dot and identity label. */
    fun render(model: AvatarRenderModel) {
        defaultAvatarTv.visibility = GONE
        imageView.visibility = VISIBLE
        val source = model.source
        when {
            model.visualState == AvatarVisualState.BANNED -> {
                clearImage()
                imageView.setImageResource(R.mipmap.icon_banned)
            }
            source == null || model.visualState == AvatarVisualState.DEFAULT -> showDefaultAvatar()
            else -> AvatarLoader.load(context, imageView, source, R.mipmap.default_avatar)
        }
        spotView.visibility = if (model.showOnlineStatus && model.online == 1) VISIBLE else GONE
        decorationView.temporary = model.isTemporaryConversation
        if (openVip) {
            decorationView.advancedGroup = model.isAdvancedGroup
            decorationView.membership = resolveMembership(model.vip, model.utalkExpired, model.showUnverifiedBadge)
        } else {
            decorationView.advancedGroup = false
            decorationView.membership = if (model.showUnverifiedBadge) AvatarMembership.NORMAL else null
        }
    }

    private fun resolveMembership(vip: Int, utalkExpired: Long, unverified: Boolean): AvatarMembership? {
        val nowSeconds = System.currentTimeMillis() / 1000
        return when {
            vip > 0 -> AvatarMembership.VIP
            utalkExpired > nowSeconds -> AvatarMembership.UTALK
            unverified -> AvatarMembership.NORMAL
            else -> null
        }
    }

    @JvmOverloads
    fun renderAvatar(channel: WKChannel, showOnlineStatus: Boolean = false, isRelation: Boolean = false) {
        render(
            AvatarRenderModel.fromChannel(
                channel = channel,
                isOnline = showOnlineStatus || isRelation,
            )
        )
    }

    fun renderAvatar(member: WKChannelMember) {
        render(AvatarRenderModel.fromMember(member))
    }

    /**
     * Renders a channel given by id and type. vip, vipState and userType are the same VIP level
     * under the names the callers use; isDestroyed and banned both show the banned icon.
     */
    @JvmOverloads
    fun renderAvatar(
        uid: String?,
        channelType: Byte,
        avatarKey: String? = null,
        userType: Int = 0,
        vipState: Int = 0,
        vip: Int = 0,
        isDestroyed: Boolean = false,
        banned: Boolean = false,
        showOnline: Boolean = false,
        online: Int = 0,
        lastOffline: Long = 0,
    ) {
        if (uid.isNullOrBlank()) {
            showDefaultAvatar()
            return
        }
        render(
            AvatarRenderModel.fromSource(
                channelId = uid,
                channelType = channelType,
                avatarKey = avatarKey,
                isOnline = showOnline,
                online = online,
                lastOffline = lastOffline,
                vip = maxOf(userType, vipState, vip),
                isBanned = isDestroyed || banned,
            )
        )
    }

    /** The Compose avatar's form: badge is the VIP level, borderWidth (dp) the border. */
    fun renderAvatar(
        channelId: String,
        channelType: Byte,
        avatarKey: String?,
        badge: Int?,
        borderWidth: Int,
        version: Long,
        showBorder: Boolean,
        vip: Boolean,
    ) {
        setStrokeWidth(if (showBorder) borderWidth.toFloat() else 0f)
        val key = if (version > 0) "${avatarKey.orEmpty()}$version" else avatarKey
        render(
            AvatarRenderModel.fromSource(
                channelId = channelId,
                channelType = channelType,
                avatarKey = key,
                vip = if (vip) maxOf(badge ?: 0, 1) else badge,
            )
        )
    }

    /** [renderAvatar] with corners of [radius] dp. */
    fun renderRadiusAvatar(uid: String?, channelType: Byte, radius: Int) {
        setCornerRadius(radius)
        renderAvatar(uid, channelType)
    }

    fun renderRadiusAvatar(channel: WKChannel, radius: Int) {
        setCornerRadius(radius)
        renderAvatar(channel)
    }

    /** [renderAvatar] with the avatar's cache key and corners of [radius] dp. */
    fun renderRadiusAvatarWithCacheKey(uid: String?, channelType: Byte, avatarKey: String?, radius: Int) {
        setCornerRadius(radius)
        renderAvatar(uid, channelType, avatarKey)
    }

    fun renderPersonalAvatar(uid: String?, avatarKey: String?) {
        renderAvatar(uid, WKChannelType.PERSONAL, avatarKey)
    }

    fun synChannelMemberVipStatus(member: WKChannelMember?) {
        if (member == null) {
            decorationView.membership = null
            return
        }
        decorationView.membership = if (openVip && member.vip > 0) AvatarMembership.VIP else null
    }

    /**
     * Sets the identity label directly: an unexpired membership (vipExpireAt in epoch seconds)
     * shows VIP for role 1 and UTalk otherwise; an expired one shows none.
     */
    @JvmOverloads
    fun setIdentityState(role: Int, vipExpireAt: Long, temporary: Boolean = false) {
        val active = vipExpireAt > System.currentTimeMillis() / 1000
        decorationView.membership = when {
            !active -> null
            role == 1 -> AvatarMembership.VIP
            else -> AvatarMembership.UTALK
        }
        decorationView.temporary = temporary
    }

    fun showDefaultAvatar() {
        clearImage()
        imageView.visibility = VISIBLE
        imageView.setImageResource(R.mipmap.default_avatar)
        spotView.visibility = GONE
        decorationView.membership = null
        decorationView.advancedGroup = false
    }

    /** Resets the view before it shows another avatar (recycled rows, reused Compose nodes). */
    fun prepareForReuse() {
        clearImage()
        imageView.setImageDrawable(null)
        defaultAvatarTv.visibility = GONE
        spotView.visibility = GONE
        onlineTv.visibility = GONE
        decorationView.membership = null
        decorationView.advancedGroup = false
        decorationView.temporary = false
    }

    /** Frees the image request when the view is dropped. */
    fun release() {
        prepareForReuse()
    }

    private fun clearImage() {
        val ctx = context
        if (ctx is android.app.Activity && (ctx.isDestroyed || ctx.isFinishing)) return
        Glide.with(this).clear(imageView)
    }
}
