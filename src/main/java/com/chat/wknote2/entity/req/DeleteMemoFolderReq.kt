package com.chat.wknote2.entity.req

/**
 * 文件夹部分
 */
//删除文件夹列表
data class DeleteMemoFolderReq(val folder_nos: List<String>)
