package com.chat.favorite.ui

import com.chat.favorite.entity.FavoriteEntity

/**
 * 表示对收藏列表的分类结果，
 * 其中包含笔记的 unique_key 列表以及其他收藏列表
 *  @property myNoteKeys 笔记收藏的唯一键列表。
 *  @property otherFavorites 其他收藏的 [FavoriteEntity] 列表。*/
data class FavoriteClassification(
    val myNoteKeys: List<String>,
    val otherFavorites: List<FavoriteEntity>
)
