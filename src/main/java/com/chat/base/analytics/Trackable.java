package com.chat.base.analytics;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 埋点接口 - 实现此接口的 Activity/Fragment 可以自定义埋点参数
 *
 * 使用方式：
 * class MainActivity : AppCompatActivity(), Trackable {
 *     override val pageName = "MainActivity"
 *
 *     override fun trackParams(): Map<String, Any> {
 *         return mapOf(
 *             "userId" to userId,
 *             "source" to "from_home"
 *         )
 *     }
 * }
 */
public interface Trackable {

    /**
     * 页面名称 - 用于埋点统计
     *
     * 默认返回类名，子类可以自定义
     */
    @NotNull
    default String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * 自定义埋点参数
     */
    @NotNull
    public Map<String, Object> trackParams();

    public final class DefaultImpls {
    }
}
