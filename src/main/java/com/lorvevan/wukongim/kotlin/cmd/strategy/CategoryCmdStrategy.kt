/*
 * A command handler that also names the category and sub-category it belongs to.
 */
package com.lorvevan.wukongim.kotlin.cmd.strategy

interface CategoryCmdStrategy : BaseCmdStrategy {
    val category: String
    val subCategory: String
}
