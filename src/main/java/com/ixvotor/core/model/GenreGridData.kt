package com.ixvotor.core.model

import java.util.Date

/**
 * One cell of the shelf's genre grid: the works of one genre of one content type (웹툰, 만화,
 * 소설), dated by the most recent purchase among them.
 */
class GenreGridData(
    val contentTypeName: String,
    val genreName: String?,
    val mid: String?,
    val gridSDateStr: String?,
    val gridSDate: Date?,
    val dataList: List<LibraryItem>
) {
    /** How many works the cell holds. */
    val count: Int
        get() = dataList.size

    /** What a volume of these works is called (화, 권). */
    val unit: String?
        get() = dataList.firstOrNull()?.unit

    /** Collects the works of one cell; the first one added fixes its date. */
    class GenreGridDataBuilder(
        private val contentTypeName: String,
        private val genreName: String?,
        private val mid: String?,
        private val gridSDateStr: String?,
        private val gridSDate: Date?
    ) {
        private val dataList = mutableListOf<LibraryItem>()

        fun addData(item: LibraryItem, sDateStr: String?, sDate: Date?): GenreGridDataBuilder {
            dataList.add(item)
            return this
        }

        fun build(): GenreGridData = GenreGridData(contentTypeName, genreName, mid, gridSDateStr, gridSDate, dataList.toList())
    }
}
