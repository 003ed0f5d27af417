package com.chat.api.entity.message;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 敏感词
 */
public final class SensitiveWords {
	/**
	 * 敏感词列表
	 */
	@NotNull
	@JvmField
	public List<String> list = CollectionsKt.emptyList();

	/**
	 * 敏感词版本
	 */
	@JvmField
	public long version;

	/**
	 * 提示语
	 */
	@Nullable
	@JvmField
	public String tips;
}
