/*
 * Declares suspending Retrofit endpoints for file storage: document upload, fetching the file STS
 * data, checking and refreshing expired files or documents, and resolving file paths. Each
 * trailing Continuation receives the decoded response body.
 */
package com.chat.api.service;

import com.chat.api.entity.circle.CheckFileExpiredReq;
import com.chat.api.entity.circle.CheckFileHashExpiredReq;
import com.chat.api.entity.oss.FileExpired;
import com.chat.api.entity.oss.FileHashExpired;
import com.chat.api.entity.oss.FilePath;
import com.chat.api.entity.oss.FileSts;
import com.chat.api.entity.oss.OssDocument;
import com.chat.base.base.BaseResponse;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OssService {

    @POST("file/upload_document")
    Object uploadDocument(@Body OssDocument document, Continuation<? super BaseResponse> continuation);

    @GET("file/sts")
    Object getFileSts(Continuation<? super FileSts> continuation);

    @POST("file/check_and_refresh_document")
    Object checkDocumentExpired(@Body CheckFileHashExpiredReq checkFileHashExpiredReq, Continuation<? super FileHashExpired> continuation);

    @POST("file/check_and_refresh")
    Object checkFileExpired(@Body CheckFileExpiredReq checkFileExpiredReq, Continuation<? super FileExpired> continuation);

    @GET("file/path")
    Object getFilePath(@Query("channel_id") String channel_id, @Query("channel_type") byte channel_type, @Query("path") String path, @Query("type") String type, Continuation<? super FilePath> continuation);

    /**
     * Overloads the call above and hits the same file/path endpoint, but sends only the path and
     * type query parameters, for lookups that have no channel.
     */
    @GET("file/path")
    Object getFilePath(@Query("path")String path,@Query("type") String type, Continuation<? super FilePath> continuation);

}
