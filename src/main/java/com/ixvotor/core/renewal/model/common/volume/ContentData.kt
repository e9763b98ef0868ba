/*
 * Holds one content item parsed from JSON by Gson, with each field bound to its key through
 * SerializedName. Every constructor parameter has a default, so Kotlin also generates a
 * no-argument constructor, and keys absent from the JSON keep those defaults. Nested objects such
 * as thumbnail, label, lastReadVolume, coupon and genre default to their own empty instances. The
 * sectionType property is worked out from contentType on every read and is not stored.
 */
package com.ixvotor.core.renewal.model.common.volume

import section.SectionTypeResolver
import com.ixvotor.core.renewal.model.data.LabelData
import com.ixvotor.core.renewal.model.data.quicklink.ThumbnailPathData
import com.ixvotor.core.renewal.model.domain.AuthorData
import com.ixvotor.core.type.SectionType
import com.google.gson.annotations.SerializedName

/**
 * ranking is the only var, so it can be reassigned after parsing; ranking and elapsedDate use -1
 * when no value was given.
 */
data class ContentData(
    @SerializedName("subdir")
    val subdir: String = "",

    @SerializedName("contentType")
    val contentType: String = "",

    @SerializedName("title")
    val title: String = "",

    @SerializedName("thumbnail")
    val thumbnail: ThumbnailPathData = ThumbnailPathData("", ""),

    @SerializedName("isAdult")
    val isAdult: Boolean = false,

    @SerializedName("isSpecialSet")
    val isSpecialSet: Boolean  = false,

    @SerializedName("authors")
    val authors: List<AuthorData> = listOf(),

    @SerializedName("label")
    val label: LabelData = LabelData(),

    @SerializedName("lastReadVolume")
    val lastReadVolume: LastReadVolumeData = LastReadVolumeData(),

    @SerializedName("ranking")
    var ranking: Int = -1,

    @SerializedName("elapsedDate")
    val elapsedDate: Int = -1,

    @SerializedName("coupon")
    val coupon: CouponData = CouponData(),

    @SerializedName("keywords")
    val keywords: List<String> = emptyList(),

    @SerializedName("genre")
    val genre: Genre = Genre(),

    @SerializedName("updatedAt")
    val updatedAt: String = "",

    @SerializedName("isCompleted")
    val isCompleted: Boolean = false,

    @SerializedName("description")
    val description: String = "",

    @SerializedName("viewCount")
    val viewCount: Long = 0
) {
    // contentType 으로 SectionType 을 구한다
    val sectionType: SectionType get() = SectionTypeResolver.getSectionTypeByContentType(contentType)
}
