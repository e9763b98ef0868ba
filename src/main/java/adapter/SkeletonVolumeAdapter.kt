package adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvotor.ixvotor.R

/**
 * Grey placeholder cells of a horizontal volume row, shown by SkeletonView while the home data loads.
 */
class SkeletonVolumeAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(View(context).apply {
            val size = resources.getDimensionPixelSize(R.dimen.skeleton_volume_size)
            layoutParams = RecyclerView.LayoutParams(size, size)
            setBackgroundResource(R.color.skeleton_color)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    override fun getItemCount(): Int = ITEM_COUNT

    companion object {
        private const val ITEM_COUNT = 6
    }
}
