/*
 * Integer codes for group kinds: normal group 0, super group 1.
 */
package com.lorvevan.wukongim

class WKGroupType {
    companion object {
        const val normalGroup = 0
        const val superGroup = 1
    }
}
