package keyword

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvotor.core.renewal.model.domain.KeywordData
import com.ixvotor.core.renewal.model.domain.KeywordGroupData
import com.ixvotor.ixvotor.R

/**
 * The keyword chips of a recommended keyword group ("#keyword"), at most maxCount of them.
 */
class RecommendKeywordAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var keywords: List<KeywordData> = emptyList()

    fun setData(group: KeywordGroupData, maxCount: Int) {
        keywords = group.keywords.take(maxCount)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(context).apply {
            setBackgroundResource(R.drawable.bg_recommend_keyword)
            setTextColor(context.getColor(R.color.main_text_color))
            val padding = context.resources.getDimensionPixelSize(R.dimen.recommend_keyword_rv_item_margin)
            setPadding(padding * 2, padding, padding * 2, padding)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = "#" + keywords[position].title
    }

    override fun getItemCount(): Int = keywords.size
}
