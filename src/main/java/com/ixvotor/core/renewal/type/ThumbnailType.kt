/*
 * Two thumbnail kinds, each with a string key equal to its constant name.
 */
package com.ixvotor.core.renewal.type

enum class ThumbnailType(val type:String) {
    CONTENT("CONTENT"),
    BLIND("BLIND")
}
