/*
 * Binds one recommendation row: a bold group title over a fixed genre caption, then a wrapping
 * keyword list. The adapter and a flexbox layout manager are built once per holder, and each bind
 * gives the keyword group to that adapter and attaches both to the inner RecyclerView. Keywords
 * flow left to right and wrap into rows, and rows past maxLineCount are dropped. When
 * keywordGroups is null, the bind changes nothing, so the views keep whatever they last showed.
 */
package com.ixvotor.core.renewal.viewholder

import android.graphics.Rect
import android.text.Html
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import base.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexLine
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.ixvotor.core.renewal.model.domain.UserRecommendData
import databinding.ItemRecommendKeywordBinding
import keyword.RecommendKeywordAdapter
import com.ixvotor.ixvotor.R

class RecommendKeywordViewHolder(itemView: View) : BaseViewHolder<UserRecommendData>(itemView) {

    /**
     * Highest number of flex rows the layout manager keeps.
     */
    private val maxLineCount = 8

    private val binding : ItemRecommendKeywordBinding
    private val adapter : RecommendKeywordAdapter
    private val flexLayoutManager : FlexboxLayoutManager
    private val genreTitle: String
    private val itemMargin : Int

    init {
        binding = ItemRecommendKeywordBinding.bind(itemView)
        adapter = RecommendKeywordAdapter(mContext)
        flexLayoutManager = object : FlexboxLayoutManager(mContext) {
            override fun getFlexLinesInternal(): MutableList<FlexLine> {
                val items = super.getFlexLinesInternal()
                val itemCount = items.size

                // 라인 제한 설정
                if (itemCount > maxLineCount) {
                    // Clearing the sub-list trims the list that was returned by super in place;
                    // e.g. 11 rows leave only indices 0 to 7.
                    items.subList(maxLineCount, itemCount).clear()
                }
                return items
            }
        }.apply {
            flexWrap = FlexWrap.WRAP // 줄바꿈
            flexDirection = FlexDirection.ROW // 행 방향
            justifyContent = JustifyContent.FLEX_START // 왼쪽 정렬
        }
        genreTitle = mContext.resources.getString(R.string.recommend_genre_title_str)
        itemMargin = mContext.resources.getDimensionPixelOffset(R.dimen.recommend_keyword_rv_item_margin)
    }

    override fun onBindView(item: UserRecommendData) {
        item.keywordGroups?.let {
            // The group title is wrapped in bold HTML, followed by a line break and then the genre
            // caption.
            val title = "<b>${it.title}</b><br>${genreTitle}"
            binding.tvTitle.text = Html.fromHtml(title)

            it.keywords.isEmpty()
            binding.rvKeyword.let { rv ->
                adapter.setData(it, 1019)
                rv.adapter = adapter
                rv.layoutManager = flexLayoutManager
                rv.overScrollMode = View.OVER_SCROLL_NEVER

                // Any decoration left from a previous bind is removed before a new one is added,
                // so the margins do not stack each time the holder is rebound.
                if (rv.itemDecorationCount > 0)
                    rv.removeItemDecorationAt(0)
                rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    // Each keyword gets an itemMargin gap to its right and below it.
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        outRect.right = itemMargin
                        outRect.bottom = itemMargin
                    }
                })
            }
        }
    }

}
