package comicadapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvotor.core.download.ImageDownloader;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.FileInfo;
import com.ixvotor.core.model.MetaInfo;
import com.ixvotor.core.util.IxvoTorUtil;

import java.io.File;

/**
 * What the comic viewer's two page adapters share: which pages an item shows (two side by side on
 * landscape tablets) and where a page's image comes from: its downloaded file, else the content
 * host, saved as that file (encrypted when the book stores its pages so).
 */
final class ComicPages {
    private ComicPages() {
    }

    /** Pages per item: two on a landscape tablet, else one. */
    static int span(Context context) {
        return IxvoTorUtil.isTablet(context) && IxvoTorUtil.isLandscape(context) ? 2 : 1;
    }

    /** The number of items for the book's pages. */
    static int itemCount(Context context, Book2 book) {
        int span = span(context);
        return (book.getTotalPageCount() + span - 1) / span;
    }

    /** An image loader for the book's pages. */
    static ImageDownloader downloader(Book2 book) {
        ImageDownloader downloader = new ImageDownloader();
        downloader.setEncrypt(book.isEncrypt());
        downloader.setFileSave(true);
        return downloader;
    }

    /**
     * Adds the item's pages (page index from 0) to the row, each an ImageView, and loads them; the
     * first page's view gets the tag tagValue under tagKey. displayMode and attachPhotoView are
     * ImageDownloader's.
     */
    static void addPages(LinearLayout row, Book2 book, ImageDownloader downloader, int firstPage, int tagKey, Object tagValue,
                         int height, int displayMode, boolean attachPhotoView) {
        int span = span(row.getContext());
        for (int i = 0; i < span; i++) {
            int page = firstPage + i;
            ImageView imageView = new ImageView(row.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setAdjustViewBounds(true);
            if (i == 0) {
                imageView.setTag(tagKey, tagValue);
            }
            row.addView(imageView, new LinearLayout.LayoutParams(0, height, 1f));
            if (page < book.getTotalPageCount()) {
                int pn = book.getStartIndex() + page;
                downloader.download(source(book, pn), book.comicFilePath(pn), imageView, displayMode, attachPhotoView);
            }
        }
    }

    /** The page file of page number pn when downloaded, else its address on the content host. */
    static String source(Book2 book, int pn) {
        String localPath = book.comicFilePath(pn);
        MetaInfo metaInfo = book.getMetaInfo();
        if (!new File(localPath).exists() && metaInfo != null && metaInfo.isValidCurrentPageMetaData(pn)) {
            FileInfo fileInfo = metaInfo.getFileInfoInList(pn);
            return metaInfo.getHost() + fileInfo.getPath();
        }
        return localPath;
    }

    static LinearLayout row(Context context, int height) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return row;
    }
}
