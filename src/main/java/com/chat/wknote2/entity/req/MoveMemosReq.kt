package com.chat.wknote2.entity.req

//移动笔记至指定文件夹
data class MoveMemosReq(val folder_no: String, val memo_nos: List<String>)
