/*
 * Holds the fields of one user search result.
 */
package com.chat.uikit.search

data class SearchUserData(
    val is_destroy:Int,
    val name:String,
    val status:Int,
    val uid:String,
    val vercode:String,
)
