/*
 * Declares the memo RPC endpoints the note module calls, all as Retrofit POST requests whose body
 * is the single @Body argument. Each method is the Java form of a Kotlin suspend function: it
 * returns Object and takes a Continuation typed with the response class, so Kotlin callers suspend
 * and get that class back. The calls cover memos (save, sync, one-memo snapshot fetch, delete,
 * move between folders, share), folders (create, sync, reorder, delete), saving a snapshot
 * locally, and uploading a raw JsonObject check payload.
 */
package com.chat.wknote2.net;

import com.chat.api.request.GetMemoSnapshotReq;
import com.chat.base.base.BaseResponse;
import com.chat.base.db.memo.entry.MemoDbEntry;
import com.chat.wknote2.entity.rep.SaveMemoFolderRep;
import com.chat.wknote2.entity.rep.SaveOrUpdateMemoRep;
import com.chat.wknote2.entity.rep.SyncMemoFolderRep;
import com.chat.wknote2.entity.rep.SyncMemoRep;
import com.chat.wknote2.entity.req.DeleteMemoFolderReq;
import com.chat.wknote2.entity.req.MoveMemosReq;
import com.chat.wknote2.entity.req.NoteDeleteReq;
import com.chat.wknote2.entity.req.NoteShareReq;
import com.chat.wknote2.entity.req.SaveMemoFolderReq;
import com.chat.wknote2.entity.req.SaveMemoSnapReq;
import com.chat.wknote2.entity.req.SyncMemoFolderReq;
import com.chat.wknote2.entity.req.SyncMemoReq;
import com.chat.wknote2.entity.req.UpdateMemoFolderIndexRep;
import com.google.gson.JsonObject;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The paths are relative, so Retrofit joins each one onto the base URL of whichever Retrofit
 * instance creates this interface; all share the rpc/memo.Memo prefix and differ only in the
 * method name. Calls that report only success or failure decode into BaseResponse, while save,
 * sync, snapshot and folder-create calls decode into their own reply types; updateMemoFolderIdx
 * sends a class named with the Rep suffix as its request body.
 */
public interface NoteService {
    //保存笔记
    @POST("rpc/memo.Memo/SaveMemo")
    Object saveMemo(@Body @NotNull MemoDbEntry data, @NotNull Continuation<? super SaveOrUpdateMemoRep> continuation);
    //同步笔记
    @POST("rpc/memo.Memo/SyncMemo")
    Object syncMemo(@Body @NotNull SyncMemoReq data, @NotNull Continuation<? super SyncMemoRep> continuation);
    //获取一条笔记
    @POST("rpc/memo.Memo/GetMemoSnapshot")
    Object getMemoSnapshot(@Body @NotNull GetMemoSnapshotReq data, @NotNull Continuation<? super MemoDbEntry> continuation);
    //删除笔记
    @POST("rpc/memo.Memo/DeleteMemos")
    Object deleteMemos(@Body @NotNull NoteDeleteReq data, @NotNull Continuation<? super BaseResponse> continuation);

    // 移动笔记到另一个文件夹
    @POST("rpc/memo.Memo/MoveMemos")
    Object moveMemos(@Body @NotNull MoveMemosReq data, @NotNull Continuation<? super BaseResponse> continuation);
    //分享笔记
    @POST("rpc/memo.Memo/ShareMemos")
    Object shareMemos(@Body @NotNull NoteShareReq data, @NotNull Continuation<? super BaseResponse> continuation);

    //创建文件夹
    @POST("rpc/memo.Memo/SaveMemoFolder")
    Object saveMemoFolder(@Body @NotNull SaveMemoFolderReq data, @NotNull Continuation<? super SaveMemoFolderRep> continuation);

    //同步文件夹
    @POST("rpc/memo.Memo/SyncMemoFolder")
    Object syncMemoFolders(@Body @NotNull SyncMemoFolderReq data, @NotNull Continuation<? super SyncMemoFolderRep> continuation);

    //更新文件夹的排序
    @POST("rpc/memo.Memo/UpdateMemoFolderIdx")
    Object updateMemoFolderIdx(@Body @NotNull UpdateMemoFolderIndexRep data, @NotNull Continuation<? super BaseResponse> continuation);

    //删除文件夹
    @POST("rpc/memo.Memo/DelMemoFolder")
    Object deleteMemoFolder(@Body @NotNull DeleteMemoFolderReq data, @NotNull Continuation<? super BaseResponse> continuation);

    //保存笔记快照到本地
    @POST("rpc/memo.Memo/SaveMemoSnapshot2Local")
    Object saveMemoSnapshot2Local(@Body @NotNull SaveMemoSnapReq data, @NotNull Continuation<? super BaseResponse> continuation);

    //创建笔记的校验信息上传
    @POST("rpc/memo.Memo/SaveMemoCheck")
    Object createMemoCheck(@Body @NotNull JsonObject data, @NotNull Continuation<? super BaseResponse> continuation);
}
