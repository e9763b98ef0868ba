package com.ixvotor.core.renewal.model.domain

/**
 * 퀵 링크 데이터
 *
 * [quickLinkCount] - 퀵 링크 카운트 데이터
 */
data class QuickLinkData(
    val quickLinkCount: QuickLinkCountData?
)
