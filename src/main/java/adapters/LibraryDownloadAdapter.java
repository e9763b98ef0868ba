package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.core.download.library.DOWNLOAD_STATUS;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.type.DownloadProgressStyle;
import com.ixvotor.core.ui.widget.downloadprogress.DownloadProgressLayout;
import com.ixvotor.ixvotor.R;

import java.util.ArrayList;
import java.util.List;

import adapter.LibraryBaseAdapter;
import listener.OnItemClickListener;

/**
 * The download queue's list: each queued volume (work and volume name) with its download button
 * (waiting, the per cent done, failed).
 */
public class LibraryDownloadAdapter extends LibraryBaseAdapter<Book2, Book2, OnItemClickListener> {

    private DownloadProgressLayout.OnProgressClickListener progressListener;

    public LibraryDownloadAdapter(Context context) {
        super(context);
    }

    public void setIOnClickProgressListener(DownloadProgressLayout.OnProgressClickListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    protected View createHeader(ViewGroup parent) {
        return new View(context);
    }

    @Override
    protected View createItem(ViewGroup parent, int viewType) {
        return inflate(R.layout.lib_item_volume, parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int realPosition) {
        Book2 book = data.get(realPosition);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(book.getProdTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_state)).setText(book.getVolume());
        DownloadProgressLayout progress = holder.itemView.findViewById(R.id.dpl_progress);
        progress.bind(holder.getAdapterPosition(), book);
        progress.setOnProgressClickListener(progressListener);
        progress.setProgressStyle(book.getDownloadProgressStyle());
        progress.setProgress(book.getDownloadProgress());
    }

    public void setData(List<Book2> books, boolean notify) {
        data.clear();
        data.addAll(books);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public List<Book2> getAllData() {
        return new ArrayList<>(data);
    }

    public boolean isExistsDownloadFailedItems() {
        for (Book2 book : data) {
            if (book.getDownloadProgressStyle() == DownloadProgressStyle.DOWNLOAD_FAILURE
                    || book.getDownloadStatus() == DOWNLOAD_STATUS.FAILED
                    || book.getDownloadStatus() == DOWNLOAD_STATUS.STORAGE_LIMITED_FAILED) {
                return true;
            }
        }
        return false;
    }

    public boolean isAllDownloadCompleted() {
        for (Book2 book : data) {
            if (!book.isDownloadComplete()) {
                return false;
            }
        }
        return true;
    }

    public void removeDownloadCompletedData(Book2 book) {
        remove(book);
    }

    public void removeDownloadCanceledData(Book2 book) {
        remove(book);
    }

    private void remove(Book2 book) {
        Book2 found = find(book);
        if (found != null) {
            data.remove(found);
            notifyDataSetChanged();
            if (listener != null) {
                listener.onShowingEmptyView(data.isEmpty(), false);
            }
        }
    }

    public void setAllProgressTypeChange(DownloadProgressStyle style, boolean notify) {
        for (Book2 book : data) {
            if (!book.isDownloadComplete()) {
                book.setDownloadProgressStyle(style);
            }
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /** The volume's download is this far (per cent). */
    public void setProgressChange(int progress, Book2 changed, boolean notify) {
        Book2 book = find(changed);
        if (book != null) {
            book.setDownloadProgress(progress);
            book.setDownloadProgressStyle(DownloadProgressStyle.DOWNLOADING_PROGRESS);
            changed(book, notify);
        }
    }

    public void setProgressTypeChange(DownloadProgressStyle style, Book2 changed, boolean notify) {
        Book2 book = find(changed);
        if (book != null) {
            book.setDownloadProgressStyle(style);
            changed(book, notify);
        }
    }

    /** The listed volume with the same order id (or the same object). */
    private Book2 find(Book2 wanted) {
        for (Book2 book : data) {
            if (book == wanted || (wanted != null && !TextUtils.isEmpty(wanted.getOid()) && wanted.getOid().equals(book.getOid()))) {
                return book;
            }
        }
        return null;
    }

    @Override
    public void dispose() {
        super.dispose();
        progressListener = null;
    }
}
