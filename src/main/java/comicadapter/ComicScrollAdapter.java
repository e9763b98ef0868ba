package comicadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.ixvotor.core.download.ImageDownloader;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.FileInfo;
import com.ixvotor.core.model.MetaInfo;
import com.ixvotor.ixvotor.R;

import display.ScreenSize;

/**
 * The comic viewer's pages in list mode: a row per item (two pages on landscape tablets), as high
 * as the page shown at the screen's width: from the page's size in the meta data, else the first
 * page's size, else the screen's height.
 */
public class ComicScrollAdapter extends BaseAdapter {
    private final Activity activity;
    private final Book2 book;
    private final int imageWidth;
    private final int imageHeight;
    private ImageDownloader downloader;

    public ComicScrollAdapter(Activity activity, Book2 book) {
        this(activity, book, 0, 0);
    }

    public ComicScrollAdapter(Activity activity, Book2 book, int imageWidth, int imageHeight) {
        this.activity = activity;
        this.book = book;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.downloader = ComicPages.downloader(book);
    }

    public void dispose() {
        if (downloader != null) {
            downloader.clearCache();
            downloader = null;
        }
    }

    @Override
    public int getCount() {
        return ComicPages.itemCount(activity, book);
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int rowHeight(int firstPage) {
        ScreenSize screen = new ScreenSize(activity);
        int width = screen.getWidth() / ComicPages.span(activity);
        MetaInfo metaInfo = book.getMetaInfo();
        FileInfo fileInfo = metaInfo == null ? null : metaInfo.getFileInfoInList(book.getStartIndex() + firstPage);
        if (fileInfo != null && fileInfo.getWidth() > 0 && fileInfo.getHeight() > 0) {
            return width * fileInfo.getHeight() / fileInfo.getWidth();
        }
        if (imageWidth > 0 && imageHeight > 0) {
            return width * imageHeight / imageWidth;
        }
        return screen.getHeight();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int firstPage = position * ComicPages.span(activity);
        int height = rowHeight(firstPage);
        LinearLayout row = ComicPages.row(activity, height);
        row.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        if (downloader != null) {
            ComicPages.addPages(row, book, downloader, firstPage, R.id.comic_viewer_item_id, "lvComic" + position, height, -1, false);
        }
        return row;
    }
}
