package com.chat.wknote2.entity.req

//新增或修改文件夹
data class SaveMemoFolderReq(val folder_no: String, val name: String)
