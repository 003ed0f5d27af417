/*
 * Colors a user's name TextView by VIP state. The channel and channel-member overloads screen out
 * destroyed or inactive users and then defer to the Int overload. That overload gives any vip
 * above zero the configured VIP color and everyone else the caller's textColor.
 */
package com.chat.base.help

import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chat.api.entity.chanel.WKChannel
import com.chat.api.entity.channelmember.WKChannelMember
import com.chat.base.R
import com.chat.base.global.WKConfig

/**
 * 高级会员状态帮助类
 */
object VipStateHelp {


    /**
     * Destroyed accounts (is_destroy 1), user_status 0 and any non-personal channel (type other
     * than 1) keep textColor whatever their vip value.
     */
    fun setUserVipView(channel: WKChannel?,view: TextView,textColor: Int = R.color.colorDark) {
        if (channel != null) {
            // 1: 个人频道
            if(channel.is_destroy == 1||channel.user_status==0||channel.channelType.toInt()!=1){ //注销不计算vip
                view.setTextColor(ContextCompat.getColor(view.context, textColor))
            }else{
                setUserVipView(channel.vip,view,textColor)
            }

        }else{
            view.setTextColor(ContextCompat.getColor(view.context, textColor))
        }
    }

    /**
     * Unlike the channel overload, no channel-type check applies here.
     */
    fun setUserVipView(channelMember: WKChannelMember?,view: TextView,textColor: Int = R.color.colorDark) {
        if (channelMember != null) {
            if(channelMember.is_destroy == 1||channelMember.user_status==0){ //注销不计算vip
                view.setTextColor(ContextCompat.getColor(view.context, textColor))
            }else{
                setUserVipView(channelMember.vip,view,textColor)
            }
        }else{
            view.setTextColor(ContextCompat.getColor(view.context, textColor))
        }
    }

    fun setUserVipView(vip: Int, view: TextView, textColor: Int = R.color.colorDark) {
        if (vip > 0) {
            // 自定义vip
            setVipLevel1(view)
        } else {
            view.setTextColor(ContextCompat.getColor(view.context, textColor))
        }
    }


    /**
     * Uses exclusive_props.vip_name_color when it is configured. If that string is not a color
     * Color.parseColor accepts, or the config is absent, the bundled vip_name color is used
     * instead, so every path recolors the name.
     */
    private fun setVipLevel1(view: TextView) {
        WKConfig.getInstance()?.appConfig?.exclusive_props?.vip_name_color?.let {
            try {
                view.setTextColor(Color.parseColor(it))
            } catch (e: IllegalArgumentException) {
                view.setTextColor(ContextCompat.getColor(view.context, com.chat.basekt.R.color.vip_name))
            } catch (e: Exception) {
                view.setTextColor(ContextCompat.getColor(view.context, com.chat.basekt.R.color.vip_name))
                e.printStackTrace()
            }
            return
        }
        view.setTextColor(ContextCompat.getColor(view.context, com.chat.basekt.R.color.vip_name))
    }

}
