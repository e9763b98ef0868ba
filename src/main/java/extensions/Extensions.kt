package extensions

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * The adapter position of the view the snap helper snaps to, or -1 when there is none.
 */
fun SnapHelper.getSnapPosition(recyclerView: RecyclerView): Int {
    val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
    val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
    return layoutManager.getPosition(snapView)
}

/**
 * True when the screen is wider than widthDp (in dp).
 */
fun Context.isDeviceWidthGreaterThan(widthDp: Int): Boolean =
    resources.configuration.screenWidthDp > widthDp

/** The text without any whitespace ("소설 7일권" gives "소설7일권"). */
fun String.removeWhiteSpace(): String = replace(Regex("\\s"), "")
