/*
 * Holds the outcome of one file upload: a success flag, a nullable path and the uploaded File.
 */
package com.chat.api.oss.entity

import java.io.File

data class UploadResult(val isSuccess : Boolean,val path: String?,val file: File,)
