package com.chat.wknote2.entity.req

//文件夹排序，按[folder_nos]的顺序
data class UpdateMemoFolderIndexRep(val folder_nos: List<String>)
