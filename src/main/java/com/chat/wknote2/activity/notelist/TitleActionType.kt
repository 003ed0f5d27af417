/*
 * Parcelable singletons name the three title actions (share, delete and move), so a chosen action
 * can be parcelled.
 */
package com.chat.wknote2.activity.notelist

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 标题操作类型（分享/删除/移动）
 */
@Parcelize
sealed class TitleActionType : Parcelable {
    @Parcelize
    object Share : TitleActionType()
    
    @Parcelize
    object Delete : TitleActionType()
    
    @Parcelize
    object Move : TitleActionType()
}
