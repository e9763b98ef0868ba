package com.ixvotor.core.renewal.model.common.volume

import section.SectionTypeResolver
import com.ixvotor.core.renewal.model.data.LabelData
import com.ixvotor.core.renewal.model.data.quicklink.ThumbnailPathData
import com.ixvotor.core.renewal.model.domain.AuthorData
import com.ixvotor.core.type.SectionType
import n4.c_2

/**
 * Every field has a default, so a missing key keeps it. ranking and elapsedDate fall back to -1,
 * and viewCount to 0.
 */
data class ContentData(
    @c_2("subdir")
    val subdir: String = "",

    @c_2("contentType")
    val contentType: String = "",

    @c_2("title")
    val title: String = "",

    @c_2("thumbnail")
    val thumbnail: ThumbnailPathData = ThumbnailPathData("", ""),

    @c_2("isAdult")
    val isAdult: Boolean = false,

    @c_2("isSpecialSet")
    val isSpecialSet: Boolean  = false,

    @c_2("authors")
    val authors: List<AuthorData> = listOf(),

    @c_2("label")
    val label: LabelData = LabelData(),

    @c_2("lastReadVolume")
    val lastReadVolume: LastReadVolumeData = LastReadVolumeData(),

    @c_2("ranking")
    var ranking: Int = -1,

    @c_2("elapsedDate")
    val elapsedDate: Int = -1,

    @c_2("coupon")
    val coupon: CouponData = CouponData(),

    @c_2("keywords")
    val keywords: List<String> = emptyList(),

    @c_2("genre")
    val genre: Genre = Genre(),

    @c_2("updatedAt")
    val updatedAt: String = "",

    @c_2("isCompleted")
    val isCompleted: Boolean = false,

    @c_2("description")
    val description: String = "",

    @c_2("viewCount")
    val viewCount: Long = 0
) {
    // contentType 으로 SectionType 을 구한다
    val sectionType: SectionType get() = SectionTypeResolver.getSectionTypeByContentType(contentType)
}
