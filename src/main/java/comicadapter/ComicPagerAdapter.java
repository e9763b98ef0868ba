package comicadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixvotor.core.activity.viewer.comic.ComicViewerACT;
import com.ixvotor.core.download.ImageDownloader;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.ixvotor.R;

import display.ScreenSize;

/**
 * The comic viewer's pages in page mode. Each item is a ScrollView holding a row with the item's
 * page images (the first tagged "vpComic" + position under comic_viewer_item_id); right-to-left
 * books (setReverse) show their pages from the last item on. With the first page's size known, a
 * landscape phone shows a page at full width, to be scrolled; otherwise a page fits the screen.
 * On phones a page, once shown, gets the viewer's zoom (setPhotoViewAttacher).
 */
public class ComicPagerAdapter extends PagerAdapter {
    private final ComicViewerACT activity;
    private final Book2 book;
    private final int imageWidth;
    private final int imageHeight;
    private ImageDownloader downloader;
    private boolean reverse;
    private int count;

    public ComicPagerAdapter(ComicViewerACT activity, Book2 book) {
        this(activity, book, 0, 0);
    }

    public ComicPagerAdapter(ComicViewerACT activity, Book2 book, int imageWidth, int imageHeight) {
        this.activity = activity;
        this.book = book;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.downloader = ComicPages.downloader(book);
        this.downloader.setZoom(!IxvoTorUtil.isTablet(activity), activity);
        this.count = ComicPages.itemCount(activity, book);
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    /** Counts the items again from the book's page count. */
    public void TotalCountSet() {
        count = ComicPages.itemCount(activity, book);
        notifyDataSetChanged();
    }

    public void dispose() {
        if (downloader != null) {
            downloader.clearCache();
            downloader = null;
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ScreenSize screen = new ScreenSize(activity);
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (imageWidth > 0 && imageHeight > 0 && IxvoTorUtil.isLandscape(activity) && !IxvoTorUtil.isTablet(activity)) {
            height = screen.getWidth() * imageHeight / imageWidth;
        }
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setFillViewport(true);
        LinearLayout row = ComicPages.row(activity, height);
        scrollView.addView(row);
        if (downloader != null) {
            int item = reverse ? count - 1 - position : position;
            ComicPages.addPages(row, book, downloader, item * ComicPages.span(activity), R.id.comic_viewer_item_id,
                    "vpComic" + position, height, position, !IxvoTorUtil.isTablet(activity));
        }
        container.addView(scrollView);
        return scrollView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
