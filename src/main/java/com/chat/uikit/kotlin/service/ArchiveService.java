/*
 * Declares the Retrofit calls for channel archives and their member items. Each method takes a
 * Continuation, so callers use it as a Kotlin suspend function that resumes with the typed reply.
 * Every call is a POST whose request object is sent as the body to a path under
 * rpc/channel.Archive.
 */
package com.chat.uikit.kotlin.service;

import com.chat.uikit.enity.AddArchiveItemRep;
import com.chat.uikit.enity.AddItemToArchive;
import com.chat.uikit.enity.DeleteArchiveItemReq;
import com.chat.uikit.enity.DeleteArchiveReq;
import com.chat.uikit.enity.ModifyArchiveRep;
import com.chat.uikit.enity.SaveArchiveRep;
import com.chat.uikit.enity.SaveChannelArchiveRep;
import com.chat.uikit.enity.SaveUpdateArchiveRep;
import com.chat.uikit.enity.SyncArchiveItemRep;
import com.chat.uikit.enity.SyncArchiveItemReq;
import com.chat.uikit.enity.SyncArchiveRep;
import com.chat.uikit.enity.UpdateArchiveRep;
import com.chat.uikit.enity.UpdateArchiveReq;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The two addNewChannelArchive overloads differ by body type. The one taking SaveArchiveRep posts
 * to the same SaveChannelArchive path as saveChannelArchive. The one taking AddItemToArchive posts
 * to AddChannelArchive. syncChannelArchive and syncChannelArchiveItem take the same
 * SyncArchiveItemReq type but call different paths and return different reply types.
 */
public interface ArchiveService {
    /**
     * 保存或更新归档
     */
    @POST("rpc/channel.Archive/SaveChannelArchive")
    public Object saveChannelArchive(@Body @NotNull UpdateArchiveRep updateArchiveRep, @NotNull Continuation<? super SaveChannelArchiveRep> $completion);

    /**
     * 保存新归档
     */
    @POST("rpc/channel.Archive/SaveChannelArchive")
    public Object addNewChannelArchive(@Body @NotNull SaveArchiveRep saveArchiveRep, @NotNull Continuation<? super SaveChannelArchiveRep> $completion);

    /**
     * 删除归档
     */
    @POST("rpc/channel.Archive/DelChannelArchive")
    public Object delChannelArchive(@Body @NotNull DeleteArchiveReq saveArchiveRep, @NotNull Continuation<? super SaveUpdateArchiveRep> $completion);

    /**
     * 修改归档
     */
    @POST("rpc/channel.Archive/ModifyChannelArchive")
    public Object modifyChannelArchive(@Body @NotNull UpdateArchiveReq modifyArchive, @NotNull Continuation<? super ModifyArchiveRep> $completion);

    /**
     * 同步归档
     */
    @POST("rpc/channel.Archive/SyncChannelArchive")
    public Object syncChannelArchive(@Body @NotNull SyncArchiveItemReq syncArchiveReq, @NotNull Continuation<? super SyncArchiveRep> $completion);

    /**
     * 新增归档成员
     */
    @POST("rpc/channel.Archive/AddChannelArchiveItem")
    public Object addChannelArchiveItem(@Body @NotNull AddItemToArchive addItemToArchive, @NotNull Continuation<? super AddArchiveItemRep> $completion);

    /**
     * 新增归档，并添加一个归档成员
     */
    @POST("rpc/channel.Archive/AddChannelArchive")
    public Object addNewChannelArchive(@Body @NotNull AddItemToArchive addItemArchive, @NotNull Continuation<? super SaveUpdateArchiveRep> $completion);

    /**
     * 删除归档成员
     */
    @POST("rpc/channel.Archive/DelChannelArchiveItem")
    public Object delChannelArchiveItem(@Body @NotNull DeleteArchiveItemReq deleteArchiveItemReq, @NotNull Continuation<? super SaveUpdateArchiveRep> $completion);

    /**
     * 同步归档成员
     */
    @POST("rpc/channel.Archive/SyncChannelArchiveItem")
    public Object syncChannelArchiveItem(@Body @NotNull SyncArchiveItemReq syncArchiveReq, @NotNull Continuation<? super SyncArchiveItemRep> $completion);
}
