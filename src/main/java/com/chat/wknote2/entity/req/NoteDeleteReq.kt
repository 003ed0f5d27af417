package com.chat.wknote2.entity.req

/**
 * 笔记部分
 */
//删除笔记
data class NoteDeleteReq(val memo_nos: List<String>)
