/*
 * Sets up the note module: a single lazily created instance opens the memo database, builds the
 * upload and share view models, starts upload-state observation and registers the note message
 * content class. The companion fields are lateinit, so initialize must run before any of them is
 * read, or Kotlin throws UninitializedPropertyAccessException. The four callback overrides only
 * forward chat and pinned registration to their initializers.
 */
package com.chat.wknote2

import android.content.Context
import com.chat.api.MessageContentHelp
import com.chat.api.net.RetrofitUtils
import com.chat.api.oss.MultipleOssManager
import com.chat.base.db.memo.MemoDatabase
import com.chat.base.db.memo.dao.MemoDao
import com.chat.base.global.ChatActivityCallBack
import com.chat.base.global.PinnedActivityCallBack
import com.chat.wknote2.net.NoteService
import com.chat.wknote2.net.upload.NoteUploadManager
import com.chat.wknote2.registry.Note2ChatRegistryInitializer
import com.chat.wknote2.registry.Note2PinnedRegistryInitializer
import com.chat.wknote2.viewmodel.NoteShareViewModel
import com.chat.wknote2.viewmodel.NoteUploadViewModel
import com.lorvevan.wukongim.msgmodel.WKNote2Content

class NoteApplication : ChatActivityCallBack, PinnedActivityCallBack {
    
    companion object {
        lateinit var memoDao: MemoDao
        lateinit var memoDatabase: MemoDatabase
        lateinit var noteShareViewModel: NoteShareViewModel
        lateinit var noteUploadViewModel: NoteUploadViewModel

        /**
         * Created on first access; calling initialize again replaces every lateinit field with new
         * objects.
         */
        val instance: NoteApplication by lazy { NoteApplication() }
        
        /**
         * Built through RetrofitUtils on first use, so it does not depend on initialize having
         * run.
         */
        val noteService: NoteService by lazy {
            RetrofitUtils.createService(NoteService::class.java)
        }
    }
    
    fun initialize(ctx: Context) {
        memoDatabase = MemoDatabase.getDatabase(ctx)
        memoDao = memoDatabase.memoDao()
        // 多文件上传
        val noteUploadManager = NoteUploadManager(ctx, MultipleOssManager())
        // The view model must exist before startObserverUploadState is called on it below.
        noteUploadViewModel = NoteUploadViewModel(noteUploadManager)
        // 分享
        noteShareViewModel = NoteShareViewModel()
        // 开始监听上传
        noteUploadViewModel.startObserverUploadState()
        // 注册笔记协议
        MessageContentHelp.registerContentClassSafely(WKNote2Content::class.java)
    }

    override fun pinnedRegister() {
        Note2PinnedRegistryInitializer.register()
    }

    override fun pinnedUnregister() {
        Note2PinnedRegistryInitializer.unregister()
    }

    override fun register() {
        Note2ChatRegistryInitializer.register()
    }

    override fun unregister() {
        Note2ChatRegistryInitializer.unregister()
    }
}
