package com.chat.wknote2.entity.req

//保存笔记快照
data class SaveMemoSnapReq(val memo_no: String, val version: Long)
