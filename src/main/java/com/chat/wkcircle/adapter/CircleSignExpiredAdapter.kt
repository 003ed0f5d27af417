/*
 * Shows a fixed list of circle sign reminders, each with a cover, a name, a sign badge and a
 * remaining-time badge. A full bind fills every field. submitSignAssets swaps in a new map of
 * cached sign assets and posts a payload, so existing rows redraw only their sign badge. On
 * recycling, the holder clears its pending cover load and releases the badge.
 */
package com.chat.wkcircle.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chat.api.WKApiConfig
import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.api.sign.CachedSignV2
import com.chat.base.views.bindChannelSign
import com.chat.circle.R
import com.chat.circle.databinding.ItemCircleSignExpiredBinding
import com.chat.wkcircle.viewmodel.CircleSignExpiredReminder
import com.glide.GlideApp.GlideApp
import kotlin.ranges.coerceAtLeast

/**
 * The reminders list is fixed at construction, while signAssets can be replaced later through
 * submitSignAssets.
 */
class CircleSignExpiredAdapter(
    private val reminders: List<CircleSignExpiredReminder>,
    private var signAssets: Map<String, CachedSignV2> = emptyMap()
) : RecyclerView.Adapter<CircleSignExpiredAdapter.ReminderViewHolder>() {

    override fun getItemCount(): Int = reminders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReminderViewHolder {
        val binding = ItemCircleSignExpiredBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ReminderViewHolder(binding)
    }

    override fun onViewRecycled(holder: ReminderViewHolder) {
        holder.recycle()
        super.onViewRecycled(holder)
    }

    fun submitSignAssets(signAssets: Map<String, CachedSignV2>) {
        // Map equality compares entries, so a new map with the same contents causes no rebind.
        if (this.signAssets == signAssets) return
        this.signAssets = signAssets
        // Marks every row with the payload so onBindViewHolder takes the partial path instead of a
        // full rebind.
        notifyItemRangeChanged(0, itemCount, SIGN_ASSETS_CHANGED)
    }

    override fun onBindViewHolder(holder: ReminderViewHolder, position: Int) {
        holder.bind(reminders[position], signAssets)
    }

    override fun onBindViewHolder(
        holder: ReminderViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The partial path is taken only when every payload is the marker. If several submits
        // coalesce, the list holds several markers and still qualifies. An empty list or any other
        // payload falls back to a full bind.
        if (payloads.isNotEmpty() && payloads.all { it == SIGN_ASSETS_CHANGED }) {
            holder.bindSign(reminders[position], signAssets)
            return
        }
        onBindViewHolder(holder, position)
    }

    class ReminderViewHolder(
        private val binding: ItemCircleSignExpiredBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(reminder: CircleSignExpiredReminder, signAssets: Map<String, CachedSignV2>) {
            binding.nameTv.text = reminder.circleName
            // Null when expireTime is not a plain number; it is passed to the time policy together
            // with the legacy day count.
            val expireAtMillis = reminder.expireTime.toEpochMillis()
            GlideApp.with(binding.coverIv)
                .load(reminder.circleCover.toAbsoluteUrl())
                .placeholder(com.chat.base.R.drawable.default_view_bg)
                .error(com.chat.base.R.drawable.default_view_bg)
                .centerCrop()
                .into(binding.coverIv)
            binding.coverIv.contentDescription = binding.root.context.getString(
                R.string.circle_sign_expired_cover_description,
                reminder.circleName
            )
            bindSign(reminder, signAssets)
            val remainingTime = CircleSignExpiredTimePolicy.remaining(
                expireAt = expireAtMillis,
                fallbackDays = reminder.legacyRemainingDays
            )
            // Each remaining-time kind maps to its own string, and Hours and Days insert their
            // value into the template.
            binding.remainingTv.text = when (remainingTime) {
                CircleSignExpiredRemaining.Expired ->
                    binding.root.context.getString(R.string.circle_sign_expired_expired)

                is CircleSignExpiredRemaining.Hours ->
                    binding.root.context.getString(
                        R.string.circle_sign_expired_remaining_hours,
                        remainingTime.value
                    )

                is CircleSignExpiredRemaining.Days ->
                    binding.root.context.getString(
                        R.string.circle_sign_expired_remaining_days,
                        remainingTime.value
                    )
            }
            // The expired flag picks both the badge border colour and the text colour from the
            // same colour resource.
            val expired = remainingTime == CircleSignExpiredRemaining.Expired
            binding.remainingTv.background = createBadgeBackground(expired)
            binding.remainingTv.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    if (expired) R.color.circle_sign_expired_badge_expired
                    else R.color.circle_sign_expired_badge_active
                )
            )
        }

        private fun createBadgeBackground(expired: Boolean): GradientDrawable {
            val context = binding.root.context
            val borderColor = ContextCompat.getColor(
                context,
                if (expired) R.color.circle_sign_expired_badge_expired
                else R.color.circle_sign_expired_badge_active
            )
            return GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // Corner radius is 6dp in pixels; at density 3.0 that is 18px.
                cornerRadius = 6f * context.resources.displayMetrics.density
                setColor(
                    ContextCompat.getColor(
                        context,
                        R.color.circle_sign_expired_badge_background
                    )
                )
                // The stroke is 1dp truncated to whole pixels. At density 0.75 it truncates to 0,
                // and coerceAtLeast(1) keeps the border visible.
                setStroke(
                    (1f * context.resources.displayMetrics.density).toInt().coerceAtLeast(1),
                    borderColor
                )
            }
        }

        fun bindSign(reminder: CircleSignExpiredReminder, signAssets: Map<String, CachedSignV2>) {
            val sign = ChannelSignV2(type = reminder.circleSignType, value = "")
            // The asset is looked up by the sign's cacheType. The badge shows only when an entry
            // exists and it has a local file path.
            val signItem = signAssets[sign.cacheType]?.takeIf { it.localFilePath != null }
            binding.signBadge.visibility = if (signItem == null) View.GONE else View.VISIBLE
            if (signItem != null) {
                binding.signBadge.bindChannelSign(sign, signItem)
            } else {
                // Resets icon and label so a reused holder does not show the previous row's badge
                // while hidden.
                binding.signBadge.icon = null
                binding.signBadge.label = ""
            }
        }

        fun recycle() {
            // Clears through the application context's request manager, which cancels any pending
            // cover load into coverIv.
            GlideApp.with(binding.root.context.applicationContext).clear(binding.coverIv)
            binding.signBadge.release()
        }
    }

    companion object {
        private const val SIGN_ASSETS_CHANGED = "sign_assets_changed"

        /**
         * Blank input returns an empty string, and http or https URLs of any letter case pass
         * through unchanged. Other values are appended to baseUrl after one leading slash is
         * removed, so "/a/b.png" becomes baseUrl + "a/b.png".
         */
        private fun String.toAbsoluteUrl(): String {
            if (isBlank()) return ""
            return if (startsWith("http://", ignoreCase = true) ||
                startsWith("https://", ignoreCase = true)
            ) {
                this
            } else {
                WKApiConfig.baseUrl + removePrefix("/")
            }
        }

        /** Accept second-precision epochs and keep compatibility with existing millis data. */
        private fun String.toEpochMillis(): Long? {
            val epoch = trim().toLongOrNull() ?: return null
            // Values below ten billion are taken as seconds: 1700000000 becomes 1700000000000. A
            // value already in milliseconds, such as 1700000000000, is returned as it is.
            return if (epoch < 10_000_000_000L) epoch * 1_000L else epoch
        }
    }
}
