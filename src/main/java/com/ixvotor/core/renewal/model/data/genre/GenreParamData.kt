/*
 * Genre id paired with a selection flag; the defaults give an empty id and false when the JSON
 * omits them.
 */
package com.ixvotor.core.renewal.model.data.genre

import com.google.gson.annotations.SerializedName

data class GenreParamData(
    @SerializedName("integratedGenreId")
    val integratedGenreId: String = "",
    @SerializedName("isSelected")
    var isSelected: Boolean = false
)
