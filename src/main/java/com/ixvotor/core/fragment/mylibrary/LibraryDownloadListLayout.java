/*
 * Download inbox list view that inflates a layout holding a SwipeRefreshLayout around a
 * RecyclerView, plus an empty-state text. It drives a LibraryDownloadAdapter in a one-column
 * GridLayoutManager with a divider decoration. Many public methods forward to the adapter after a
 * null check and fall back to false, 0 or null. The host is reached through
 * LibraryDownloadCallback for refresh requests, for cancelling a download from its progress wheel,
 * and for finishing the activity once that cancel empties the list. The adapter's empty-state
 * report arrives in onShowingEmptyView, which picks a message and lets updateEmptyView toggle the
 * two views.
 */
package com.ixvotor.core.fragment.mylibrary;

import com.ixvotor.ixvotor.R;

import decoration.DividerItemDecoration;

import adapters.LibraryDownloadAdapter;

import listener.OnItemClickListener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.LibraryVolumeListData;
import com.ixvotor.core.type.DownloadProgressStyle;
import com.ixvotor.core.type.RecyclerViewAdapterItemType;
import com.ixvotor.core.ui.widget.downloadprogress.DownloadProgressLayout;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;

import java.util.List;

import callback.LibraryDownloadCallback;

/**
 * <pre>
 * ClassName : LibraryDownloadListLayout
 * Description :  내서재 다운로드 수신함
 * </pre>
 */
public final class LibraryDownloadListLayout extends RelativeLayout implements SwipeRefreshLayout.OnRefreshListener, OnItemClickListener, DownloadProgressLayout.OnProgressClickListener {

    /**
     * Constructor context, used for resources, the layout manager and the adapter.
     */
    private Context context;

    private View headerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private LibraryDownloadAdapter adapter;
    private DividerItemDecoration itemDecoration;
    private TextView emptyTextView;

    /**
     * Null until setICallbackLibDownloadList is called; refresh and cancel handling check it
     * before use.
     */
    private LibraryDownloadCallback callback;

    /**
     * 생성자
     *
     * @param context context
     */
    public LibraryDownloadListLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * 생성자
     *
     * @param context context
     * @param attrs   AttributeSet
     */
    public LibraryDownloadListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * 생성자
     *
     * @param context      context
     * @param attrs        AttributeSet
     * @param defStyleAttr int
     */
    public LibraryDownloadListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * 생성자
     *
     * @param context      context
     * @param attrs        AttributeSet
     * @param defStyleAttr int
     * @param defStyleRes  int
     */
    public LibraryDownloadListLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout_ attributes of the XML root are not applied
        // before addView attaches it.
        headerView = inflater.inflate(R.layout.lib_download_item_list_group, null);

        swipeRefreshLayout = headerView.findViewById(R.id.lib_downloadlist_swipe_refresh_layout);
        // 리프레시 일단 중지
        swipeRefreshLayout.setEnabled(false);
        recyclerView = headerView.findViewById(R.id.lib_downloadlist_book_volume_list);
        // Without an item animator, item updates such as progress changes are drawn in place with
        // no change animation.
        recyclerView.setItemAnimator(null);
        // Declares that changes to the adapter content do not alter the RecyclerView's own size,
        // so such changes need no full relayout of it.
        recyclerView.setHasFixedSize(true);
        emptyTextView = headerView.findViewById(R.id.lib_downloadlist_empty_view);
        addView(headerView);

        int[] colors = new int[1];
        // A single color is used for the refresh spinner.
        colors[0] = ResourcesCompat.getColor(context.getResources(), R.color.lib_ic_refresh_color, null);
        swipeRefreshLayout.setColorSchemeColors(colors);
        swipeRefreshLayout.setOnRefreshListener(this);

        IxvoTorUtil.isTablet(context.getApplicationContext());

        // With one span per row, a span size of 1 makes each header, footer and item fill the full
        // width.
        gridLayoutManager = new GridLayoutManager(context, 1);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Other view types, or a missing adapter, get span size 0.
                if (adapter == null) {
                    return 0;
                }

                int type = adapter.getItemViewType(position);
                if (type == RecyclerViewAdapterItemType.TYPE_HEADER.getType() || type == RecyclerViewAdapterItemType.TYPE_FOOTER.getType()) {
                    return 1;
                } else if (type == RecyclerViewAdapterItemType.TYPE_ITEM.getType()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.library_recyclerview_divider, null);
        // The divider decoration is built only when the drawable resource resolves, and, like the
        // adapter, it is told there is no header.
        if (drawable != null) {
            itemDecoration = new DividerItemDecoration(context, 1, true, true);
            itemDecoration.setHasHeader(false);
            itemDecoration.setDrawable(drawable);
        }

        adapter = new LibraryDownloadAdapter(context);
        adapter.setHasHeader(false);
        adapter.setOnItemClickListener(this);
        adapter.setIOnClickProgressListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Only forwards to the adapter's dispose; nothing is released when the adapter is null.
     */
    public void dispose() {
        if (adapter != null) {
            adapter.dispose();
        }
    }

    /**
     * 콜백 인터페이스 지정
     *
     * @param _cb LibraryDownloadCallback
     */
    public void setICallbackLibDownloadList(LibraryDownloadCallback _cb) {
        callback = _cb;
    }

    /**
     * 콜백 인터페이스 지정 제거
     */
    public void removeICallbackLibDownloadList() {
        callback = null;
    }

    /**
     * Refresh is disabled in initViews, so this runs only if the layout is re-enabled; with no
     * callback, the spinner is stopped at once so it does not keep spinning.
     */
    @Override
    public void onRefresh() {
        if (callback != null) {
            callback.onRefresh();
        } else {
            setSwipeRefreshLayoutVisibility(false);
        }
    }

    /**
     * The list data argument is not used; the only effect is stopping the refresh spinner.
     */
    public void refreshLibraryVolumeList(LibraryVolumeListData _LibraryVolumeListData) {
        setSwipeRefreshLayoutVisibility(false);
    }

    /**
     * @param _flag boolean
     */
    public void setSwipeRefreshLayoutVisibility(boolean _flag) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(_flag);
        }
    }

    /**
     * @param _flag              boolean
     * @param _isExsitDownloadng boolean
     */
    public void changeEmptyViewState(boolean _flag, boolean _isExsitDownloadng) {
        try {
            String msg;
            if (_isExsitDownloadng) {
                msg = context.getApplicationContext().getResources().getString(R.string.lib_empty_downloading_text);
            } else {
                msg = context.getApplicationContext().getResources().getString(R.string.lib_empty_item_text);
            }

            Logger.d("LibraryDownloadListLayout", "changeEmptyViewState() :: msg - " + msg);
            updateEmptyView(_flag, true, msg);
        } catch (Exception e) {
            Logger.e("LibraryDownloadListLayout", "changeEmptyViewState() Occurred Exception!", e);
        }
    }

    /**
     * @param _flag boolean
     */
    public void changeEmptyViewState(boolean _flag) {
        try {
            String msg = context.getApplicationContext().getResources().getString(R.string.lib_empty_downloading_text);
            Logger.d("LibraryDownloadListLayout", "changeEmptyViewState() :: msg - " + msg);
            updateEmptyView(_flag, false, msg);
        } catch (Exception e) {
            Logger.e("LibraryDownloadListLayout", "changeEmptyViewState() Occurred Exception!", e);
        }
    }

    /**
     * @param _flag     boolean
     * @param recylce   boolen
     * @param msgString String
     */
    private void updateEmptyView(boolean _flag, boolean recylce, String msgString) {
        // empty view 여부에 따라 체크
        if (_flag) {
            if (recylce) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
            emptyTextView.setText(msgString);
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Called through one of the implemented listener interfaces; delegates to the two-argument
     * changeEmptyViewState.
     */
    @Override
    public void onShowingEmptyView(boolean isEmpty, boolean _isExsitDownloadng) {
        changeEmptyViewState(isEmpty, _isExsitDownloadng);
    }

    /**
     * @param data List<Book2></>
     */
    public void setDownloadList(List<Book2> data) {
        if (adapter == null) {
            return;
        }
        // The list is passed as a raw List, and this method always passes true as the second
        // argument.
        adapter.setData((List) data, true);
    }

    /**
     * @return List<Book2></>
     */
    public List<Book2> getDownloadList() {
        // Returns null, not an empty list, when there is no adapter, so callers must check.
        if (adapter == null) {
            return null;
        }

        return adapter.getAllData();
    }

    public boolean isFailedDownloadItems() {
        if (adapter == null) {
            return false;
        }
        return adapter.isExistsDownloadFailedItems();
    }

    public void setLoadMoreFooterRemove() {
        if (adapter != null) {
            adapter.removeLoadMoreFooter();
        }
    }

    @Override
    public void onItemClick(View view, int position, RecyclerViewAdapterItemType type) {
        // Clicks are only logged; the switch has no case, so no view id triggers an action.
        Logger.d("LibraryDownloadListLayout", "onItemClick() :: position - " + position);

        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * 다운로드 완료 아이템 삭제
     *
     * @param data Book2
     */
    public void removeDownloadCompletedItem(Book2 data) {
        if (adapter == null) {
            return;
        }
        adapter.removeDownloadCompletedData(data);

    }

    /**
     * 다운로드 상태 UI 변경
     *
     * @param progressType  progressType
     * @param isRecyleImage boolean
     */
    public void setAllProgressTypeChange(DownloadProgressStyle progressType, boolean isRecyleImage) {
        if (adapter == null) {
            return;
        }
        adapter.setAllProgressTypeChange(progressType, isRecyleImage);
    }

    /**
     * @param position int
     * @param data     Book2
     * @param recyle   boolean
     */
    public void setProgressChange(int position, Book2 data, boolean recyle) {
        if (adapter == null) {
            return;
        }
        adapter.setProgressChange(position, data, recyle);
    }

    /**
     * Progress updates are only logged.
     */
    @Override
    public void onProgressUpdate(int position, float progress) {
        Logger.d("LibraryDownloadListLayout", "onProgressUpdate() :: position - " + position + ", progress - " + progress);
    }

    @Override
    public void onClickedPositionProgressWheel(View view, int position, Object item, DownloadProgressStyle pProgressType) {
        Logger.d("LibraryDownloadListLayout", "onClickedPositionProgressWheel() :: position - " + position);
        Logger.d("LibraryDownloadListLayout", "onClickedPositionProgressWheel() :: pProgressType - " + pProgressType);

        // Only the ready, downloading and loading states cancel; any other state is just logged as
        // invalid.
        if (pProgressType == DownloadProgressStyle.DOWNLOAD_READY || pProgressType == DownloadProgressStyle.DOWNLOADING_PROGRESS || pProgressType == DownloadProgressStyle.LOADING) {
            // Without both a callback and an adapter, the click does nothing; the item is cast to
            // Book2, so another item type would throw ClassCastException.
            if (callback != null && adapter != null) {
                Book2 volumeData = (Book2) item;

                // The host is asked to cancel first; only then is the item dropped from the
                // adapter.
                callback.cancelDownloadVolume(position, volumeData);
                adapter.removeDownloadCanceledData(volumeData);

                // A null or empty list after removal means the last entry was cancelled, and the
                // host is asked to finish its activity.
                List items = adapter.getAllData();
                if (items == null || items.isEmpty()) {
                    callback.finishActivity();
                }
            }
        } else {
            Logger.d("LibraryDownloadListLayout", "onClickedPositionProgressWheel() :: Invalid Type!!");
        }
    }

    /**
     * 아이템의 다운로드 상태로 UI 변경
     *
     * @param data Book2
     */
    public void changeProgressStyle(Book2 data) {
        // Uses the progress style stored on the item itself and always passes true for
        // isRecyleImage; null data or a missing adapter does nothing.
        if (data == null) {
            return;
        }
        if (adapter == null) {
            return;
        }

        DownloadProgressStyle progressStyle = data.getDownloadProgressStyle();
        adapter.setProgressTypeChange(progressStyle, data, true);
    }

    /**
     * @param pDownloadProgressStyles DownloadProgressStyle
     * @param data                    Book2
     * @param isRecyleImage           boolean
     */
    public void setProgressTypeChange(DownloadProgressStyle pDownloadProgressStyles, Book2 data, boolean isRecyleImage) {
        if (adapter == null) {
            return;
        }

        adapter.setProgressTypeChange(pDownloadProgressStyles, data, isRecyleImage);
    }

    /**
     * 전체 리스트 개수 조회
     *
     * @return int
     */
    public int getTotalDownloadCount() {
        // Returns the adapter's getRealItemCount, or 0 without an adapter.
        if (adapter == null) {
            return 0;
        }

        return adapter.getRealItemCount();
    }

    /**
     * 전체권 다운로드 완료 여부
     *
     * @return boolean
     */
    public boolean isAllDownloadCompleted() {
        // Returns false without an adapter, so a missing adapter reads as not completed.
        if (adapter == null) {
            return false;
        }

        return adapter.isAllDownloadCompleted();
    }
}
