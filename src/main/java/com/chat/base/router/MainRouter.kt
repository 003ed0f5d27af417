package com.chat.base.router

/**
 * 主页路由接口
 */
interface MainRouter {
    /**
     * 打开主页
     * @param tab 打开的tab
     */
    fun openMainHome(tab: Int = 0)
}
