package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvotor.ixvotor.R

/**
 * Even gaps between the cells of a grid with spanCount columns.
 */
class GridSpacingDecoration(context: Context, private val spanCount: Int) : RecyclerView.ItemDecoration() {
    private val spacing = context.resources.getDimensionPixelSize(R.dimen.skeleton_spacing)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = spacing / 2
        outRect.right = spacing / 2
        outRect.top = if (position in 0 until spanCount) 0 else spacing
    }
}
