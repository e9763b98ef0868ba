/*
 * Models one author read by Gson from keys id, name and role flags.
 */
package com.ixvotor.core.renewal.model.domain

import com.google.gson.annotations.SerializedName

/**
 * Flags are independent; an argument-free instance has authorId -1.
 */
data class AuthorData(
    @SerializedName("id")
    val authorId: Int = -1,
    @SerializedName("name")
    val authorName: String = "",
    @SerializedName("isWriter")
    val isWriter: Boolean = false,
    @SerializedName("isPainter")
    val isPainter: Boolean = false,
    @SerializedName("isOriginalWriter")
    val isOriginalWriter: Boolean = false,
)
