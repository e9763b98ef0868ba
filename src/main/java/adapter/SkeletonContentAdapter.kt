package adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvotor.ixvotor.R

/**
 * Grey placeholder cells of a content grid, shown by SkeletonView while the home data loads.
 */
class SkeletonContentAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var itemCount = 0

    fun setItems() {
        itemCount = ITEM_COUNT
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(View(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.skeleton_content_height)
            )
            setBackgroundResource(R.color.skeleton_color)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    override fun getItemCount(): Int = itemCount

    companion object {
        private const val ITEM_COUNT = 12
    }
}
