/*
 * Result of saving a URI locally: the path or an error.
 */
package com.solsario.faychat.share

sealed class UriSaveResult {
    data class Success(val localPath: String) : UriSaveResult()
    data class Failure(val errorMessage: String) : UriSaveResult()
}
