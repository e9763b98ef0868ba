package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.download.library.DOWNLOAD_STATUS;
import com.ixvotor.core.fragment.mylibrary.LibraryDetailFilterLayout;
import com.ixvotor.core.model.LibraryVolumeData;
import com.ixvotor.core.model.LibraryVolumeProdInfo;
import com.ixvotor.core.type.DownloadProgressStyle;
import com.ixvotor.core.type.LibDetailSortType;
import com.ixvotor.core.ui.widget.downloadprogress.DownloadProgressLayout;
import com.ixvotor.core.util.StorageUtil;
import com.ixvotor.ixvotor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import listener.DetailFilterCallback;
import listener.LibDetailEventListener;

/**
 * A work's volume list: each volume with its rental state and its download button (progress). The
 * rows shown come from all the volumes (the backup), only the downloaded ones when the header's
 * "downloaded only" is checked, newest or first first. The header is a LibraryDetailFilterLayout.
 */
public class LibDetailItemListAdapter extends LibraryBaseAdapter<LibraryVolumeData, LibraryVolumeData, LibDetailEventListener> {

    private DownloadProgressLayout.OnProgressClickListener progressListener;
    private LibraryVolumeProdInfo prodInfo;
    private LibraryDetailFilterLayout header;
    private LibDetailSortType sort = LibDetailSortType.LIB_SORT_RECENT;
    private boolean showingCheckBox;
    private boolean showingDownloadComplete;
    private String section = "";
    private String unit = "";

    public LibDetailItemListAdapter(Context context, boolean hasHeader) {
        super(context);
        setHasHeader(hasHeader, false);
    }

    public void setShowingCheckBox(boolean showingCheckBox) {
        this.showingCheckBox = showingCheckBox;
    }

    public void setIOnClickProgressListener(DownloadProgressLayout.OnProgressClickListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    protected View createHeader(ViewGroup parent) {
        header = new LibraryDetailFilterLayout(context);
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setICallBackDetailFilterLayout(new DetailFilterCallback() {
            @Override
            public void notifyCheckBoxStateChanged(boolean isChecked) {
                if (listener != null) {
                    listener.notifyCheckBoxStateChanged(isChecked);
                }
            }

            @Override
            public void notifySelectedRadioButton(LibraryDetailFilterLayout.RadioButtonType selectedType) {
                if (listener != null) {
                    listener.notifySelectedRadioButton(selectedType);
                }
            }
        });
        header.setUnit(unit);
        return header;
    }

    @Override
    protected View createItem(ViewGroup parent, int viewType) {
        return inflate(R.layout.lib_item_volume, parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int realPosition) {
        LibraryVolumeData volume = data.get(realPosition);
        String host = MBApplication.getThumbnailHost();
        LibraryThumbnails.load((ImageView) holder.itemView.findViewById(R.id.iv_thumbnail), TextUtils.isEmpty(host)
                ? StorageUtil.getVolumeThumbnailUrl(section, volume.getPid(), volume.getVolNo())
                : StorageUtil.getVolumeThumbnailUrl(host, section, volume.getPid(), volume.getVolNo()));
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(volume.getTitle()) ? volume.getVolNo() + unit : volume.getTitle());
        String state;
        if (TextUtils.isEmpty(volume.geteDate())) {
            state = context.getString(R.string.lib_volume_owned_text);
        } else if (volume.isExpire()) {
            state = context.getString(R.string.lib_volume_expired_text);
        } else {
            state = context.getString(R.string.lib_volume_rental_text) + " ~" + volume.geteDate();
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_state)).setText(state);
        DownloadProgressLayout progress = holder.itemView.findViewById(R.id.dpl_progress);
        progress.bind(holder.getAdapterPosition(), volume);
        progress.setOnProgressClickListener(progressListener);
        progress.setProgressStyle(volume.getDownloadProgressStyle());
        progress.setProgress(volume.getDownloadProgress());
    }

    public void setLibraryVolumeList(List<LibraryVolumeData> volumes, boolean notify) {
        data.clear();
        data.addAll(volumes);
        sortData(data);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public LibraryVolumeProdInfo getLibraryVolumeProdInfo() {
        return prodInfo;
    }

    public void setLibraryVolumeProdInfo(LibraryVolumeProdInfo prodInfo) {
        this.prodInfo = prodInfo;
    }

    public void copyBackupDataList() {
        backup.clear();
        backup.addAll(data);
    }

    /** Shows only the downloaded volumes (onlyDownloaded), or all of them. */
    public void filterDownloadedFileList(boolean onlyDownloaded) {
        showingDownloadComplete = onlyDownloaded;
        data.clear();
        for (LibraryVolumeData volume : backup) {
            if (!onlyDownloaded || volume.isDownloadCompleted()) {
                data.add(volume);
            }
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onShowingEmptyView(data.isEmpty(), onlyDownloaded);
        }
    }

    public boolean isShowingDownloadCompleteData() {
        return showingDownloadComplete;
    }

    /** Checks the header's "downloaded only", which filters the list. */
    public void setCheckedDownloadCompleted() {
        if (header != null) {
            header.setCheckedDownloadCompleted(true);
        } else {
            filterDownloadedFileList(true);
        }
    }

    /** True when a volume is neither downloaded, nor queued, nor out of its rental. */
    public boolean existsDownloadableItems() {
        for (LibraryVolumeData volume : backup) {
            DownloadProgressStyle style = volume.getDownloadProgressStyle();
            if (!volume.isDownloadCompleted() && !volume.isExpire()
                    && style != DownloadProgressStyle.LOADING && style != DownloadProgressStyle.DOWNLOADING_PROGRESS) {
                return true;
            }
        }
        return false;
    }

    public boolean isAllDownloadCompleted() {
        for (LibraryVolumeData volume : backup) {
            if (!volume.isDownloadCompleted()) {
                return false;
            }
        }
        return true;
    }

    /** Every volume that is not downloaded gets the style. */
    public void setAllProgressTypeChange(DownloadProgressStyle style, boolean notify) {
        for (LibraryVolumeData volume : backup) {
            if (!volume.isDownloadCompleted() && !volume.isExpire()) {
                volume.setDownloadProgressStyle(style);
                if (style == DownloadProgressStyle.DOWNLOAD_READY) {
                    volume.setDownloadProgress(0);
                }
            }
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /** The volume's download is this far (per cent). */
    public void setProgressChange(int progress, LibraryVolumeData changed, boolean notify) {
        LibraryVolumeData volume = find(changed);
        if (volume != null) {
            volume.setDownloadProgress(progress);
            volume.setDownloadProgressStyle(DownloadProgressStyle.DOWNLOADING_PROGRESS);
            changed(volume, notify);
        }
    }

    /** The volume's download is in this state. */
    public void setProgressTypeChange(DownloadProgressStyle style, LibraryVolumeData changed, boolean notify) {
        LibraryVolumeData volume = find(changed);
        if (volume == null) {
            return;
        }
        volume.setDownloadProgressStyle(style);
        if (style == DownloadProgressStyle.DOWNLOAD_COMPLETE) {
            volume.setDownloadCompleted(true);
            volume.setDownloadProgress(100);
            volume.setDownloadFileVersion(volume.getFileVersion());
            volume.setDownloadStatus(DOWNLOAD_STATUS.COMPLETE);
        } else if (style == DownloadProgressStyle.DOWNLOAD_READY) {
            volume.setDownloadProgress(0);
        }
        changed(volume, notify);
    }

    public DownloadProgressStyle getProgressType(LibraryVolumeData volume) {
        LibraryVolumeData found = find(volume);
        return found == null ? null : found.getDownloadProgressStyle();
    }

    /** With "downloaded only", shows the volumes downloaded by now. */
    public void refreshDownloadCompleteList() {
        if (showingDownloadComplete) {
            filterDownloadedFileList(true);
        }
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setUnit(String unit, boolean notify) {
        this.unit = unit;
        if (header != null) {
            header.setUnit(unit);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void sortBookList(LibDetailSortType sort, boolean notify) {
        if (sort == null) {
            return;
        }
        this.sort = sort;
        sortData(data);
        sortData(backup);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    private void sortData(List<LibraryVolumeData> volumes) {
        final boolean newest = sort == LibDetailSortType.LIB_SORT_RECENT;
        Collections.sort(volumes, new Comparator<LibraryVolumeData>() {
            @Override
            public int compare(LibraryVolumeData a, LibraryVolumeData b) {
                return newest ? Integer.compare(b.getVolNo(), a.getVolNo()) : Integer.compare(a.getVolNo(), b.getVolNo());
            }
        });
    }

    /** All volumes, whatever is shown. */
    public List<LibraryVolumeData> getAllData() {
        return new ArrayList<>(backup);
    }

    /** Puts the volume in place of the one at the index of the shown rows. */
    public void replaceItem(int realPosition, LibraryVolumeData volume, boolean notify) {
        if (realPosition < 0 || realPosition >= data.size()) {
            return;
        }
        LibraryVolumeData old = data.set(realPosition, volume);
        int index = backup.indexOf(old);
        if (index >= 0) {
            backup.set(index, volume);
        }
        if (notify) {
            notifyItemChanged(realPosition + (hasHeader() ? 1 : 0));
        }
    }

    /** The shown volume with the number (or, failing that, the name) and its adapter position. */
    public Pair<Integer, LibraryVolumeData> findRecentVolumeData(int volNo, String title) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getVolNo() == volNo) {
                return Pair.create(i + (hasHeader() ? 1 : 0), data.get(i));
            }
        }
        for (int i = 0; title != null && i < data.size(); i++) {
            if (title.equals(data.get(i).getTitle())) {
                return Pair.create(i + (hasHeader() ? 1 : 0), data.get(i));
            }
        }
        return null;
    }

    public void deleteThumbnailMemCache(String url) {
        LibraryThumbnails.removeMemoryCache(url);
    }

    public void deleteThumbnailFile(String url) {
        LibraryThumbnails.removeFile(context, url);
    }

    /** The volume of the list with the same order id (or pid and number). */
    private LibraryVolumeData find(LibraryVolumeData wanted) {
        if (wanted == null) {
            return null;
        }
        for (LibraryVolumeData volume : backup) {
            if (wanted.getOid() != null ? wanted.getOid().equals(volume.getOid())
                    : volume.getVolNo() == wanted.getVolNo() && TextUtils.equals(volume.getPid(), wanted.getPid())) {
                return volume;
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
