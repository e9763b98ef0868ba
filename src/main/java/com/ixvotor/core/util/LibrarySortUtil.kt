/*
 * Groups library items into genre grid rows. Items are bucketed by the content category their
 * section maps to, and within each category they are grouped by section and genre into one
 * GenreGridData each. Categories come out in the enum's declaration order. getMatchingPidString
 * does the reverse lookup, collecting pids for one category label and genre.
 */
package com.ixvotor.core.util

import com.ixvotor.core.model.GenreGridData
import com.ixvotor.core.model.LibraryItem
import com.ixvotor.core.type.LibBookSortFilterType
import com.ixvotor.core.type.LibCategoryFilterType
import sorting.LibProductSortComparators
import java.text.SimpleDateFormat

class LibrarySortUtil private constructor() {
    companion object {
        @JvmStatic
        fun getTotalGenreGridDataList(productList: List<LibraryItem>): List<GenreGridData> {
            if (productList.isEmpty()) return emptyList()

            val result = mutableListOf<GenreGridData>()

            // One empty bucket per category after the first enum constant. The map keeps insertion
            // order, so the result follows enum order.
            val groupedBySection = LibCategoryFilterType.values()
                .drop(1) // drop(1) - LIB_FILTER_CATEGORY_ALL
                .map { it to mutableListOf<LibraryItem>() }
                .toMap().toMutableMap()

            // 섹션별 분류
            for (product in productList) {
                val filterType = LibCategoryFilterType.getLibCategoryFilterTypeBySection(product.section)
                // Items whose section maps to no category, or to the all-category, are dropped and
                // appear in no grid.
                if (filterType != null && filterType != LibCategoryFilterType.LIB_FILTER_CATEGORY_ALL) {
                    groupedBySection[filterType]?.add(product)
                }
            }

            // 그리드 세팅
            groupedBySection.forEach { (filterType, list) ->
                if (list.isNotEmpty()) {
                    val grids = buildGenreGrids(filterType, list)
                    result.addAll(grids)
                }
            }

            return result
        }

        // 장르 그리드 추출
        private fun buildGenreGrids(type: LibCategoryFilterType, libProducts: List<LibraryItem>): List<GenreGridData> {
            if (libProducts.isEmpty()) return emptyList()

            // 1차 정렬 -> 최근 구매 순 기본 정렬
            val buyComparator = LibProductSortComparators.getLibProductDataComparator(LibBookSortFilterType.LIB_SORT_BUY)
            // Because items are sorted by purchase first, the first item seen for each key seeds
            // that builder's mid and representative date. With no comparator, input order is kept.
            val recentBuySortedLibProducts =
                if (buyComparator != null) libProducts.sortedWith(buyComparator) else libProducts

            // s_date 파싱용 포맷 -> yyyy-MM-dd HH:mm:ss
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

            val grouped = mutableMapOf<String, GenreGridData.GenreGridDataBuilder>()

            for (prod in recentBuySortedLibProducts) {
                // A grid is keyed on section and genre together, so section "1" with genre "X"
                // gives "1|X", separate from "2|X".
                val key = "${prod.section}|${prod.genre}"
                val sDateStr = prod.s_date
                // A null or unparseable s_date gives a null parsed date instead of failing the
                // build, and the raw string is still passed on.
                val parsedSDate = try {
                    if (sDateStr != null) simpleDateFormat.parse(sDateStr) else null
                } catch (_: Exception) {
                    null
                }

                val builder = grouped.getOrPut(key) {
                    GenreGridData.GenreGridDataBuilder(
                        contentTypeName = type.label,
                        genreName = prod.genre,
                        mid = prod.mid,
                        gridSDateStr = sDateStr,   // 그리드 대표 날짜는 "원시 문자열"
                        gridSDate = parsedSDate    // 그리드 대표 날짜는 "파싱 날짜"
                    )
                }
                builder.addData(prod, sDateStr, parsedSDate)
            }

            val genreGridDataList = grouped.values.map { it.build() }

            // This sort replaces purchase order across grids; purchase order survives only in each
            // grid's seeding item.
            return genreGridDataList.sortedWith(LibProductSortComparators.genreGridDataSDateComparator)
        }

        @JvmStatic
        fun getMatchingPidString(
            list: List<LibraryItem>,
            contentTypeName: String,
            genreName: String
        ): String {
            // Matches on prodMenu rather than section. Returns "" when nothing matches, otherwise
            // pids joined by commas without spaces.
            return list.filter {
                LibCategoryFilterType.getLibCategoryByProd(it.prodMenu).label == contentTypeName && it.genre == genreName
            }.joinToString(",") { it.pid }
        }
    }
}
