package com.ixvotor.core.renewal.model.data.quicklink

import n4.c_2

data class ImagePathData(
    @c_2("lightMode")
    val lightMode: String,
    @c_2("darkMode")
    val darkMode: String
) {
    /**
     * No-arg default leaves both lightMode and darkMode paths as empty strings.
     */
    constructor() : this("", "")
}
