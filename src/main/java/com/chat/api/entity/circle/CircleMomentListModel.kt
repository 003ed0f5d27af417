/*
 * Holds one page of circle moments from a response. Each moment is Parcelable so it can be passed
 * between Android components, and each picks one of three list layouts from how many images it
 * has. Fields marked with SerializedName map snake_case JSON keys to camelCase properties.
 */
package com.chat.api.entity.circle

import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chat.api.entity.chanel.ChannelSignV2
import com.chat.base.base.BaseResponse
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * count is a separate field from list, so nothing here keeps it equal to list.size.
 */
data class CircleMomentListModel(
    val count: Int,
    val list: List<CircleMomentItem>
) : BaseResponse() {

    /**
     * Every field has a default, so a payload with missing keys still builds; type falls back to
     * 0.
     */
    @Parcelize
    data class MessagePayload(
        val content: String? = null,
        val file_id: String? = null,
        val type: Int = 0,
        val url: String? = null
    ) : Parcelable

    /**
     * Parcelize writes the parcel code from the primary constructor, so every property type,
     * including MessagePayload and ChannelSignV2, must be parcelable.
     */
    @Parcelize
    data class CircleMomentItem(
        val area_code: String,
        val area_name: String,
        val circle_name: String,
        val avatar: String,
        val circle_no: String,
        val created_at: String,
        val delete_permission: Int,
        val id: Int,
        val imgs: List<String>,
        val sign_list: List<String>,
        val is_special_short_no: Int,
        val moment_no: String,
        val name: String,
        val text: String,
        val uid: String,
        val mosaic: Int = 0,
        // ===== Consultation fields =====
        @SerializedName("consult_status")
        val consultStatus: Int = 0,
        @SerializedName("consult_count")
        val consultCount: Int = 0,
        // ===== v2 sign list =====
        val sign_list_v2: List<ChannelSignV2>? = null,
        // ===== Gradient background fields =====
        @SerializedName("background_color_start")
        val backgroundColorStart: String? = null,
        @SerializedName("background_color_end")
        val backgroundColorEnd: String? = null,
        // ===== VIP fields =====
        val vip: Int = 0,
        val vip_expire: Long = 0L,
        val updated_at: String? = null,
        // ===== Multi-media fields =====
        val video_path: String? = null,
        val video_cover_path: String? = null,
        val message_payload: MessagePayload? = null,
    ) : MultiItemEntity, Parcelable {
        /**
         * Computed on each access from imgs alone: 0 images gives TYPE_TEXT (0), 1 gives
         * TYPE_IMAGE (2) and 3 gives TYPE_IMAGES (1). video_path and message_payload do not change
         * the layout.
         */
        override val itemType: Int get() {
            return if (imgs.isEmpty()) {
                TYPE_TEXT
            } else if (imgs.size == 1) {
                TYPE_IMAGE
            } else {
                TYPE_IMAGES
            }
        }

        /**
         * The values do not follow image count (the single-image layout is 2), so register adapter
         * layouts by these names, not by order.
         */
        companion object {
            const val TYPE_TEXT = 0
            const val TYPE_IMAGES = 1
            const val TYPE_IMAGE = 2
        }
    }
}
