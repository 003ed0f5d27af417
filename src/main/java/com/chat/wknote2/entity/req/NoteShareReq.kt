package com.chat.wknote2.entity.req

//分享笔记
data class NoteShareReq(val memo_nos: List<String>)
