/*
 * Describes one text banner: its id, type, title and landing target.
 */
package com.ixvotor.core.renewal.model.domain

import com.ixvotor.core.renewal.type.LandingType

data class TextBannerData(
    val id: Int,
    val type: String,
    val title: String,
    val landingPage: String,
    val landingType: LandingType,
)
