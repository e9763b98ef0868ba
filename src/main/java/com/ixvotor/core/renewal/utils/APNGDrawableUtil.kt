/*
 * Loads an animated PNG from the app's assets into an image view through the APNG library's asset
 * stream loader; APNGFile holds one asset file name to pass as assetName.
 */
package com.ixvotor.core.renewal.utils

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.AssetStreamLoader

object APNGDrawableUtil {

    enum class APNGFile(val fileStr: String) {

        ORIGINAL_TAG("apng_original.png")
    }

    fun setApngDrawable(context: Context, assetName: String, imageView: AppCompatImageView) {
        imageView.setImageDrawable(APNGDrawable(AssetStreamLoader(context, assetName)))
    }
}
