/*
 * Holds one genre entry; only isSelected is var, so it can change after construction.
 */
package com.ixvotor.core.renewal.model.domain.genre

data class FavoriteGenreData (
    val genreId: String = "",
    val title: String? = "",
    val isAdult: Boolean? = false,
    val imageUrl: String? = "",
    var isSelected: Boolean = false
)
