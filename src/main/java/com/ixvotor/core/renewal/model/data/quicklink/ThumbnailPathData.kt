package com.ixvotor.core.renewal.model.data.quicklink

import n4.c_2

/**
 * Plain class, not data: equality compares references and no copy() exists.
 */
class ThumbnailPathData(
    @c_2("type")
    val type: String,
    @c_2("url")
    val url: String
) {
    constructor() : this("", "")
}
