/*
 * Mutable record of one prohibited word, with its deletion flag and version.
 */
package com.chat.api.entity.prohibitWord

class ProhibitWord {
    var id = 0
    lateinit var content: String
    var is_deleted = 0
    var version: Long = 0
    lateinit var created_at: String
}
