package com.chat.wkcircle.data;

import com.chat.api.entity.circle.CircleMomentConsultPageModel;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CircleConsultRecordRepository {

    /**
     * A Kotlin suspend function seen from Java: it returns either the page or a suspension marker,
     * hence Object.
     */
    @Nullable
    Object getPage(
            @NotNull String momentNo,
            long endTimeSeconds,
            int limit,
            @NotNull Continuation<? super CircleMomentConsultPageModel> continuation
    );
}
