/*
 * Describes a page of square posts: a total count and its items, with no defaults and no
 * BaseResponse base.
 */
package com.chat.api.entity.circle

data class CircleSquareModel(
    val count: Int,
    val list: List<CircleSquareItem>
){
    /**
     * Every property is non-null and has no default, so each must be supplied when an item is
     * built.
     */
    data class CircleSquareItem(
        val area_code: String,
        val area_name: String,
        val avatar: String,
        val circle_no: String,
        val created_at: String,
        val delete_permission: Int,
        val id: Int,
        val imgs: List<String>,
        val is_special_short_no: Int,
        val moment_no: String,
        val name: String,
        val text: String,
        val uid: String
    )
}
