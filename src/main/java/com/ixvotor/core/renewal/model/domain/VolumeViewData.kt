/*
 * Holds a mutable view type, list title and subtitle, which default to zero and empty strings.
 */
package com.ixvotor.core.renewal.model.domain

class VolumeViewData(
    var viewType: Int = 0,
    var listTitle: String = "",
    var subTitle: String = "",
)
