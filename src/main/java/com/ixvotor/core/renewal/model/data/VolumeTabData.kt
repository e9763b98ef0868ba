/*
 * Tab entry with a title, a mutable position and an optional selected-state background drawable.
 */
package com.ixvotor.core.renewal.model.data

import android.graphics.drawable.Drawable

data class VolumeTabData(
    val title: String,
    var position: Int,
    val selectedBgResource: Drawable?,
)
