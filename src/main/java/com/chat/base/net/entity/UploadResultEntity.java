/*
 * Carries the reply to a file upload: the file's name, byte size, fid, url and path, added to the
 * shared fields of BaseResponse.
 */
package com.chat.base.net.entity;

import androidx.annotation.NonNull;

import com.chat.base.base.BaseResponse;

public class UploadResultEntity extends BaseResponse {
	public String name;
	public long size;
	public String fid;
	public String url;
	public String path;

	/**
	 * Prints only the five upload fields; BaseResponse fields are left out, and null strings
	 * appear as the word null.
	 */
	@NonNull
	public String toString() {
		String name = this.name;
		long size = this.size;
		String fid = this.fid;
		String url = this.url;
		String path = this.path;
		return "UploadResultEntity{name='" + name + "', size=" + size + ", fid='" + fid + "', url='" + url + "', path='" + path + "'}";
	}
}
