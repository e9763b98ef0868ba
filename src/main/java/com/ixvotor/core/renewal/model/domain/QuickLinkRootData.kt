/*
 * Mutable quick-link item whose fields start at empty strings or NONE and are filled in through
 * setters; itemPosition and itemCount start at -1.
 */
package com.ixvotor.core.renewal.model.domain

import com.ixvotor.core.renewal.model.data.quicklink.ImagePathData
import com.ixvotor.core.renewal.type.LabelType
import com.ixvotor.core.renewal.type.LandingType

class QuickLinkRootData {
    var imageUrlData: ImagePathData = ImagePathData()
    var title: String = ""
    var url: String = ""
    var labelType: LabelType = LabelType.NONE
    var landingType: LandingType = LandingType.NONE
    var landingPage: String = ""

    var itemPosition: Int = -1
    var itemCount: Int = -1
}
