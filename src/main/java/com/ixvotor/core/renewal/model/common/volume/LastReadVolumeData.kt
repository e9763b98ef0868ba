/*
 * Gson model of the last read volume: no is -1 and title is empty when absent.
 */
package com.ixvotor.core.renewal.model.common.volume

import com.google.gson.annotations.SerializedName

data class LastReadVolumeData(
    @SerializedName("no")
    val no: Int = -1,

    @SerializedName("title")
    val title: String = "",
)
