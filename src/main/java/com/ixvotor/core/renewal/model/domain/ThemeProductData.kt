/*
 * Carries a themed section's content list; the other fields default to empty strings but accept
 * null.
 */
package com.ixvotor.core.renewal.model.domain

import com.ixvotor.core.renewal.model.common.volume.ContentData

data class ThemeProductData(
    val productList: ArrayList<ContentData>?,
    val uiType: String? = "",
    val title: String? = "",
    val landingPage: String? = "",
    val contentType: String? = ""
)
