/*
 * Keyword record that Gson maps from the JSON fields id and title.
 */
package com.ixvotor.core.renewal.model.domain

import com.google.gson.annotations.SerializedName

data class KeywordData(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String
) {
    constructor() : this(-1, "")
}
