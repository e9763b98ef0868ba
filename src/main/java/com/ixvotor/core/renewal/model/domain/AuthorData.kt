package com.ixvotor.core.renewal.model.domain

import n4.c_2

/**
 * Missing fields fall back to defaults: authorId -1, name empty, flags false.
 */
data class AuthorData(
    @c_2("id")
    val authorId: Int = -1,
    @c_2("name")
    val authorName: String = "",
    @c_2("isWriter")
    val isWriter: Boolean = false,
    @c_2("isPainter")
    val isPainter: Boolean = false,
    @c_2("isOriginalWriter")
    val isOriginalWriter: Boolean = false,
)
