package adapter

import android.app.Activity
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.ixvotor.core.config.UrlConfig
import com.ixvotor.core.renewal.helpers.listener.OnSnapPositionChangeListener
import com.ixvotor.core.renewal.helpers.listener.SnapOnScrollListener
import com.ixvotor.core.renewal.model.common.volume.ContentData
import com.ixvotor.core.renewal.model.domain.GenreRankingList
import com.ixvotor.core.renewal.model.domain.HomeData
import com.ixvotor.core.renewal.model.domain.MainBannerData
import com.ixvotor.core.renewal.model.domain.PersonalizedSectionData
import com.ixvotor.core.renewal.model.domain.QuickLinkRootData
import com.ixvotor.core.renewal.model.domain.UserRecommendData
import com.ixvotor.core.renewal.viewholder.RecommendKeywordViewHolder
import com.ixvotor.core.renewal.widget.BannerLoopViewPager
import com.ixvotor.core.renewal.widget.VariableScrollSpeedLinearLayoutManager
import com.ixvotor.core.type.SectionType
import com.ixvotor.core.util.ThemeUtil
import com.ixvotor.ixvotor.R
import de.greenrobot.event.EventBus
import event.DetailEvent
import event.RequestUrlEvent

/**
 * The main screen's home list: one row per section of the home data (text banner, main banners,
 * quick links, the content lists, ranking, mini banners, themes, recommendations), in that order,
 * leaving out the empty ones. A content opens its detail page (DetailEvent) and a banner or link
 * its landing page (RequestUrlEvent); the main screen handles both.
 */
class MainHomeAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class Row(val viewType: Int, val title: String = "", val item: Any? = null)

    private val rows = ArrayList<Row>()
    private var homeData: HomeData? = null

    fun setData(data: HomeData) {
        homeData = data
        buildRows()
    }

    /** Replaces the sections that depend on the user's reading, keeping the others. */
    fun updatePersonalizationSection(data: PersonalizedSectionData) {
        homeData = homeData?.copy(
            recentReadsList = data.recentReadsList,
            updatedVolumeList = data.updatedVolumeList,
            favoriteAuthorsNewReleaseList = data.favoriteAuthorsNewReleaseList,
            rankingList = data.rankingList
        ) ?: return
        buildRows()
    }

    /** The item sizes follow the screen, so every row is bound again. */
    fun onConfigChange(newConfig: Configuration) {
        notifyDataSetChanged()
    }

    private fun buildRows() {
        val data = homeData ?: return
        rows.clear()
        data.textBannerDataList?.firstOrNull()?.let { rows.add(Row(TYPE_TEXT_BANNER, item = it)) }
        if (data.mainBannerList.isNotEmpty()) rows.add(Row(TYPE_BANNER, item = data.mainBannerList))
        if (data.quickLinkList.isNotEmpty()) {
            rows.add(Row(TYPE_QUICK_LINK, string(R.string.main_section_quick_link), data.quickLinkList))
        }
        addContents(string(R.string.main_section_recent), data.recentReadsList)
        addContents(string(R.string.main_section_updated), data.updatedVolumeList)
        addContents(string(R.string.main_section_favorite_authors), data.favoriteAuthorsNewReleaseList)
        addContents(string(R.string.main_section_wait_free), data.couponList.waitForFreeList)
        addContents(string(R.string.main_section_gift), data.couponList.giftList)
        addContents(string(R.string.main_section_jumping_pass), data.couponList.jumpingPassList)
        data.rankingList?.takeIf { list -> list.rankingList.any { it.rankingList.isNotEmpty() } }?.let {
            rows.add(Row(TYPE_RANKING, item = it))
        }
        if (data.miniBannerList.isNotEmpty()) rows.add(Row(TYPE_BANNER, item = data.miniBannerList))
        data.variableThemeList.forEach { addContents(it.title ?: "", it.productList) }
        data.recommendationList.list.forEach { recommend ->
            if (recommend.keywordGroups != null) {
                rows.add(Row(TYPE_RECOMMEND_KEYWORD, item = recommend))
            }
        }
        addContents(data.recommendationList.title, data.recommendationList.list.mapNotNull { it.content })
        notifyDataSetChanged()
    }

    private fun addContents(title: String, contents: List<ContentData>?) {
        if (!contents.isNullOrEmpty()) rows.add(Row(TYPE_CONTENTS, title, contents))
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = rows[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(activity)
        return when (viewType) {
            TYPE_TEXT_BANNER -> SimpleHolder(inflater.inflate(R.layout.item_main_text_banner, parent, false))
            TYPE_BANNER -> SimpleHolder(inflater.inflate(R.layout.item_main_banner, parent, false))
            TYPE_RECOMMEND_KEYWORD -> RecommendKeywordViewHolder(inflater.inflate(R.layout.item_recommend_keyword, parent, false))
            else -> SectionHolder(inflater.inflate(R.layout.item_main_section, parent, false))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        when (row.viewType) {
            TYPE_TEXT_BANNER -> {
                val banner = row.item as com.ixvotor.core.renewal.model.domain.TextBannerData
                (holder.itemView as TextView).apply {
                    text = banner.title
                    setOnClickListener { openLanding(banner.landingPage) }
                }
            }
            TYPE_BANNER -> bindBanners(holder.itemView as BannerLoopViewPager, row.item as List<MainBannerData>)
            TYPE_RECOMMEND_KEYWORD -> (holder as RecommendKeywordViewHolder).onBindView(row.item as UserRecommendData)
            TYPE_QUICK_LINK -> (holder as SectionHolder).bind(row.title, QuickLinkAdapter(row.item as List<QuickLinkRootData>))
            TYPE_RANKING -> bindRanking(holder as SectionHolder, row.item as GenreRankingList)
            else -> (holder as SectionHolder).bind(row.title, ContentAdapter(row.item as List<ContentData>))
        }
    }

    /** The banners loop: the pager holds the last banner before the first and the first after the last. */
    private fun bindBanners(pager: BannerLoopViewPager, banners: List<MainBannerData>) {
        val adapter = BannerAdapter(banners)
        pager.layoutParams.height = activity.resources.getDimensionPixelSize(R.dimen.main_banner_height)
        pager.clearOnPageChangeListeners()
        if (banners.size == 1) {
            pager.setAdapterWithoutLoop(adapter)
            pager.setPagingEnabled(false)
            return
        }
        pager.setPagingEnabled(true)
        pager.setAdapter(adapter)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                if (state != ViewPager.SCROLL_STATE_IDLE) return
                when (pager.currentItem) {
                    0 -> pager.setCurrentItem(banners.size, false)
                    banners.size + 1 -> pager.setCurrentItem(1, false)
                }
            }
        })
    }

    /** One ranking page per section, starting with the section the user read last; the title follows the page shown. */
    private fun bindRanking(holder: SectionHolder, ranking: GenreRankingList) {
        val pages = ranking.rankingList.filter { it.rankingList.isNotEmpty() }
            .sortedBy { if (it.sectionType == ranking.lastReadSectionType) 0 else 1 }
        holder.bind(rankingTitle(pages[0].sectionType), RankingAdapter(pages.map { it.rankingList }))
        holder.list.onFlingListener = null
        val snapHelper = PagerSnapHelper().apply { attachToRecyclerView(holder.list) }
        holder.list.clearOnScrollListeners()
        holder.list.addOnScrollListener(SnapOnScrollListener(snapHelper, object : OnSnapPositionChangeListener {
            override fun onSnapPositionChange(position: Int) {
                if (position in pages.indices) holder.title.text = rankingTitle(pages[position].sectionType)
            }

            override fun onSnapHorizontalFinalPosition(lastScrollType: SnapOnScrollListener.LastScrollType) {}
        }))
    }

    private fun rankingTitle(sectionType: SectionType) =
        activity.getString(R.string.main_section_ranking, sectionType.sectionNameKR)

    private fun string(resId: Int) = activity.getString(resId)

    private fun openLanding(landingPage: String?) {
        if (landingPage.isNullOrEmpty()) return
        EventBus.getDefault().post(RequestUrlEvent(toUrl(landingPage)))
    }

    private fun openDetail(content: ContentData) {
        val path = when (content.sectionType) {
            SectionType.WEBTOON -> "/webtoon"
            SectionType.COMIC -> "/comic"
            else -> "/novel"
        }
        EventBus.getDefault().post(DetailEvent(UrlConfig.URL_HOST + path + "/detail/" + content.subdir))
    }

    private fun toUrl(path: String) = if (path.startsWith("/")) UrlConfig.URL_HOST + path else path

    private fun loadImage(view: ImageView, url: String?) {
        if (url.isNullOrEmpty()) {
            Glide.with(activity).clear(view)
            view.setImageDrawable(null)
            return
        }
        Glide.with(activity).load(toUrl(url)).placeholder(R.color.skeleton_color).into(view)
    }

    private class SimpleHolder(view: View) : RecyclerView.ViewHolder(view)

    private inner class SectionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_section_title)
        val list: RecyclerView = view.findViewById(R.id.rv_section)

        fun bind(sectionTitle: String, adapter: RecyclerView.Adapter<*>) {
            title.text = sectionTitle
            list.layoutManager = VariableScrollSpeedLinearLayoutManager(activity, RecyclerView.HORIZONTAL, 1f)
            list.adapter = adapter
        }
    }

    private inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_thumbnail)
        val title: TextView = view.findViewById(R.id.tv_content_title)
    }

    private abstract inner class ItemAdapter : RecyclerView.Adapter<ItemHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ItemHolder(LayoutInflater.from(activity).inflate(R.layout.item_main_content, parent, false))
    }

    private inner class ContentAdapter(private val contents: List<ContentData>) : ItemAdapter() {

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val content = contents[position]
            holder.title.text = content.title
            loadImage(holder.image, content.thumbnail.url)
            holder.itemView.setOnClickListener { openDetail(content) }
        }

        override fun getItemCount() = contents.size
    }

    private inner class QuickLinkAdapter(private val links: List<QuickLinkRootData>) : ItemAdapter() {

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val link = links[position]
            holder.title.text = link.title
            val image = link.imageUrlData
            loadImage(holder.image, if (ThemeUtil.isCurrentThemeDark(activity)) image.darkMode else image.lightMode)
            holder.itemView.setOnClickListener { openLanding(link.landingPage) }
        }

        override fun getItemCount() = links.size
    }

    /** A ranking page: the section's contents, numbered from 1. */
    private inner class RankingAdapter(private val pages: List<List<ContentData>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val page = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return SimpleHolder(page)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val page = holder.itemView as LinearLayout
            page.removeAllViews()
            pages[position].forEachIndexed { index, content ->
                page.addView(TextView(activity).apply {
                    text = "${if (content.ranking > 0) content.ranking else index + 1}. ${content.title}"
                    setTextColor(activity.getColor(R.color.main_text_color))
                    setPadding(0, 8, 0, 8)
                    setOnClickListener { openDetail(content) }
                })
            }
        }

        override fun getItemCount() = pages.size
    }

    private inner class BannerAdapter(private val banners: List<MainBannerData>) : PagerAdapter() {
        private val looping = banners.size > 1

        override fun getCount() = if (looping) banners.size + 2 else banners.size

        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val banner = banners[if (looping) (position - 1 + banners.size) % banners.size else position]
            val image = ImageView(activity).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setBackgroundResource(R.color.skeleton_color)
                contentDescription = banner.title
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    activity.resources.getDimensionPixelSize(R.dimen.main_banner_height))
                setOnClickListener { openLanding(banner.linkUrl) }
            }
            loadImage(image, banner.imgUrl)
            container.addView(image)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }

    companion object {
        const val TYPE_TEXT_BANNER = 0
        const val TYPE_BANNER = 1
        const val TYPE_QUICK_LINK = 2
        const val TYPE_CONTENTS = 3
        const val TYPE_RANKING = 4
        const val TYPE_RECOMMEND_KEYWORD = 5
    }
}
