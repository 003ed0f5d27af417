/*
 * Styles a group's name TextView and badge ImageView according to whether the group is a super
 * group. Both setGroupSeniorStateView overloads reduce to one choice: for the senior case they
 * call setGroupSeniorColor and setGroupIcon, otherwise they apply the caller's textColor and hide
 * the badge. The senior helpers read dark- or light-theme values from WKConfig's exclusive_props
 * and fall back to bundled resources when a value is missing or unusable. The theme is read on
 * each call, so a theme switch only shows once these methods run again.
 */
package com.chat.base.help

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.ext.toFullUrl
import com.chat.base.R
import com.chat.base.global.WKConfig
import com.chat.base.ui.Theme
import com.glide.GlideApp.GlideApp

/**
 * 高级群状态帮助类
 */
object GroupSeniorStateHelp {


    /**
     * A null channel or any channelType other than 2 gets textColor and a hidden badge. A type-2
     * channel with isSuperGroup set gets the senior color, and the badge only when isShowIcon is
     * true.
     */
    fun setGroupSeniorStateView(
        channel: WKChannel?,
        view: TextView,
        seniorIcon: ImageView,
        textColor: Int = R.color.colorDark,
        isShowIcon: Boolean = true
    ) {
        // 2: 群聊频道
        if (channel != null && channel.channelType.toInt() == 2) {
            if (channel.isSuperGroup) {
                setGroupSeniorColor(view)
                if (isShowIcon) {
                    setGroupIcon(seniorIcon)
                } else {
                    seniorIcon.visibility = View.GONE
                }
            } else {
                view.setTextColor(ContextCompat.getColor(view.context, textColor))
                seniorIcon.visibility = View.GONE

            }


            return
        } else {
            view.setTextColor(ContextCompat.getColor(view.context, textColor))
            seniorIcon.visibility = View.GONE
        }


    }

    /**
     * Gives the same result as the channel overload for a caller that already knows the senior
     * flag, except that senior groups always get the badge.
     */
    fun setGroupSeniorStateView(
        isSenior: Boolean,
        view: TextView,
        seniorIcon: ImageView,
        textColor: Int = R.color.colorDark,
    ) {
        if (isSenior) {
            setGroupSeniorColor(view)
            setGroupIcon(seniorIcon)

            return
        } else {
            view.setTextColor(ContextCompat.getColor(view.context, textColor))
            seniorIcon.visibility = View.GONE
        }


    }

    fun setGroupIcon(view: ImageView) {
        view.visibility = View.VISIBLE
        val defaultIcon = R.mipmap.icon_group_senior
        var resourceUrl: String? = null

        if (Theme.getTheme() == "dark") { // 黑夜模式
            resourceUrl =
                WKConfig.getInstance()?.appConfig?.exclusive_props?.pro_group_black_icon
        } else {
            resourceUrl =
                WKConfig.getInstance()?.appConfig?.exclusive_props?.pro_group_icon
        }
        // With no configured URL for the current theme, the bundled icon is set directly.
        // Otherwise Glide loads the URL and shows the bundled icon while loading and on failure.
        if (resourceUrl != null) {
            val request = GlideApp.with(view.context)
                .load(resourceUrl.toFullUrl())
                .placeholder(defaultIcon)
                .error(defaultIcon)
            val target = request.into(view)
            if (target != null) return
        }
        view.setImageResource(defaultIcon)
    }

    fun setGroupSeniorColor(view: TextView) {
        try {
            val resourceColor: Int
            if (Theme.getTheme() == "dark") { // 黑夜模式
                // A missing config value returns early with the theme's bundled color. A present
                // but malformed string makes Color.parseColor throw, and the catch below turns
                // that into the same bundled color.
                resourceColor = Color.parseColor(
                    WKConfig.getInstance()?.appConfig?.exclusive_props?.pro_group_black_name_color
                        ?: return view.setTextColor(
                            ContextCompat.getColor(
                                view.context,
                                com.chat.basekt.R.color.senior_black_group
                            )
                        )
                )
            } else {
                resourceColor = Color.parseColor(
                    WKConfig.getInstance()?.appConfig?.exclusive_props?.pro_group_name_color
                        ?: return view.setTextColor(
                            ContextCompat.getColor(view.context, com.chat.basekt.R.color.senior_group)
                        )
                )
            }

            return view.setTextColor(resourceColor)
        } catch (e: Exception) {
            e.printStackTrace()
            if (Theme.getTheme() == "dark") { // 黑夜模式
                return view.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        com.chat.basekt.R.color.senior_black_group
                    )
                )
            } else {
                return view.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        com.chat.basekt.R.color.senior_group
                    )
                )
            }
        }

    }

}
