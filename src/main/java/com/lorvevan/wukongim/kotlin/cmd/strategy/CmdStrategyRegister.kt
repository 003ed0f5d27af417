/*
 * Routes incoming command names to their handler strategies and indexes those strategies by
 * category and subcategory. Construction fills a lowercased command lookup and a category to
 * subcategory to list index. executeStrategy resolves names case-insensitively and falls back to
 * DefaultCmdStrategy. It logs any Exception instead of rethrowing it.
 */
package com.lorvevan.wukongim.kotlin.cmd.strategy

import com.chat.api.entity.cmd.WKBaseCMDKt
import com.chat.base.util.WKLoggerUtils
import com.lorvevan.wukongim.kotlin.cmd.strategy.channel.ChannelStrategy
import com.lorvevan.wukongim.kotlin.cmd.strategy.conversation.ConversationStrategy
import com.lorvevan.wukongim.kotlin.cmd.strategy.friend.FriendStrategy
import com.lorvevan.wukongim.kotlin.cmd.strategy.group.GroupMemberStrategy
import com.lorvevan.wukongim.kotlin.cmd.strategy.group.GroupStrategy
import com.lorvevan.wukongim.kotlin.cmd.strategy.message.MessageStrategy
import com.lorvevan.wukongim.kotlin.cmd.strategy.other.OtherStrategy
import com.lorvevan.wukongim.kotlin.cmd.strategy.payment.PaymentStrategy
import com.lorvevan.wukongim.kotlin.cmd.strategy.rtc.RTCStrategy
import com.lorvevan.wukongim.kotlin.cmd.strategy.user.UserStrategy
import org.json.JSONObject
import timber.log.Timber

/**
 * 命令策略注册管理器
 * 负责注册和管理所有命令处理策略，提供按分类查询能力
 */
class CmdStrategyRegister {

  // 存储CMD到策略的映射（用于执行命令）
  private val cmdToStrategyMap = mutableMapOf<String, CategoryCmdStrategy>()

  // 按分类存储策略
  // 结构：Map<大分类, Map<小分类, List<策略>>>
  // 大分类（Category）如：friend, group, channel
  // 小分类（SubCategory）如：apply, update, info等
  private val categoryToStrategiesMap = mutableMapOf<String, MutableMap<String, MutableList<CategoryCmdStrategy>>>()

  /**
   * Kotlin runs property initializers and init blocks in declaration order, so both maps exist by
   * now; moving this block above them would register into uninitialized fields.
   */
  init {
    registerAllStrategies()
  }

  /**
   * 注册所有策略
   */
  private fun registerAllStrategies() {
    // 注册群组策略
    registerStrategy(GroupStrategy())

    // 注册群组成员策略
    registerStrategy(GroupMemberStrategy())

    // 注册消息策略
    registerStrategy(MessageStrategy())

    // 注册会话策略
    registerStrategy(ConversationStrategy())

    // 注册频道策略
    registerStrategy(ChannelStrategy())

    // 注册好友策略
    registerStrategy(FriendStrategy())

    // 注册用户策略
    registerStrategy(UserStrategy())

    // 注册其它策略
    registerStrategy(OtherStrategy())

    // 注册支付策略
    registerStrategy(PaymentStrategy())

    // RTC 策略
    registerStrategy(RTCStrategy)
  }

  /**
   * 注册单个策略
   */
  private fun registerStrategy(strategy: CategoryCmdStrategy) {
    // 注册CMD到策略的映射
    strategy.cmdTypes.forEach { cmd ->
      cmdToStrategyMap[cmd.lowercase()] = strategy
    }

    // 按分类注册策略
    val category = strategy.category
    val subCategory = strategy.subCategory

    // 确保分类存在
    categoryToStrategiesMap
      .getOrPut(category) { mutableMapOf() }
      .let { categoryMap ->
        // 确保子分类存在
        categoryMap.getOrPut(subCategory) { mutableListOf() }
          .let { strategies ->
            // 避免重复添加
            if (!strategies.contains(strategy)) {
              // contains uses equals, so registering the same instance twice under one subcategory
              // adds nothing, while its command entries are simply reassigned.
              strategies.add(strategy)
            }
          }
      }
  }

  /**
   * 上报策略执行错误
   */
  private fun reportStrategyError(
    category: String,
    subCategory: String,
    cmd: String,
    jsonObject: JSONObject,
    e: Exception
  ) {
    // Only e.message goes into the report, so no stack trace is included, though the full command
    // JSON is.
    WKLoggerUtils.instance.e(
      "CMD处理错误",
      "Category: $category, SubCategory: $subCategory, CMD: $cmd, cmd内容 :  $jsonObject, Error: ${e.message}"
    )
  }


  /**
   * 执行策略
   */
  suspend fun executeStrategy(cmd: String, jsonParam: JSONObject, extraJson: JSONObject, cmdEntity: WKBaseCMDKt?) {
    // Keys were lowercased at registration, so "Group_Update" and "group_update" hit one entry.
    // When two strategies list the same command, the one registered later wins. Unmatched names
    // get a fresh DefaultCmdStrategy that is never stored.
    val strategy = cmdToStrategyMap[cmd.lowercase()] ?: DefaultCmdStrategy(cmd)
    try {
      Timber.tag("收到CMD").i(
        "cmd = $cmd , strategy = ${strategy.category}.${strategy.subCategory}, jsonParam = $jsonParam"
      )
      strategy.execute(cmd, jsonParam, extraJson, cmdEntity)
    } catch (e: Exception) {
      Timber.tag("收到CMD").d(
        "执行${strategy.category}.${strategy.subCategory}分类的CMD[$cmd]失败"
      )
      // 上报策略错误
      reportStrategyError(
        strategy.category,
        strategy.subCategory,
        cmd,
        jsonParam,
        e
      )
    }
  }

  // 查询接口
  /**
   * 获取指定分类的所有策略
   * @param category 大分类名称
   * @param subCategory 小分类名称（可选）
   * @return 匹配的策略列表
   */
  fun getStrategiesByCategory(
    category: String,
    subCategory: String? = null
  ): List<CategoryCmdStrategy> {
    return if (subCategory != null) {
      // toList returns a copy, so callers cannot change the registry through the result.
      categoryToStrategiesMap[category]?.get(subCategory)?.toList() ?: emptyList()
    } else {
      // Without a subcategory, the category's lists are joined in the order their subcategories
      // were first registered, since mutableMapOf keeps insertion order. An unknown category
      // yields an empty list.
      categoryToStrategiesMap[category]?.values?.flatten() ?: emptyList()
    }
  }

  /**
   * 默认命令策略实现
   */
  class DefaultCmdStrategy(private val unknownCmd: String) : CategoryCmdStrategy {
    /**
     * These fixed labels make the executeStrategy log lines read unknown.unknown for unmatched
     * commands.
     */
    override val category: String = "unknown"
    override val subCategory: String = "unknown"
    override val cmdTypes: List<String> = listOf(unknownCmd)

    /**
     * Only logs a warning with the name it was built with; cmd, extraJson and cmdEntity are not
     * used.
     */
    override suspend fun execute(cmd: String, jsonParam: JSONObject, extraJson: JSONObject, cmdEntity: WKBaseCMDKt?) {
      Timber.w("收到未处理的CMD类型: $unknownCmd, 参数: $jsonParam")
    }
  }
}
