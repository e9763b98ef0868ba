/*
 * Holds mutable user flags; all default to false except isNewGift, which starts true.
 */
package com.ixvotor.core.renewal.model.domain.userinfo

data class UserInfoData(
    var isAdultOn: Boolean = false,
    var isNewGift: Boolean = true,
    var isNewAlarm: Boolean = false,
    var isFavoriteGenreExists: Boolean = false,
    var isShowFavoriteGenrePopup: Boolean = false
)
