package presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.download.DownloadExecutor;
import com.ixvotor.core.download.DownloadManager2;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.model.LibraryVolumeData;
import com.ixvotor.core.model.LibraryVolumeListData;
import com.ixvotor.core.util.StorageUtil;
import com.ixvotor.ixvotor.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import api.ApiRequest;
import api.LibraryVolumeListRequest;
import api.ResponseListener;
import api.VolumeMoveRequest;
import callback.ResultCallback;

/**
 * The presenter of a work's volume list: it asks the server for the user's volumes of the work and
 * keeps them in the local DB (with their download state), queues and cancels their downloads,
 * opens them in the viewer and has an expired free volume authorised again.
 */
public class LibraryDetailPresenter {

    private final Context context;
    private LibraryDetailContract.View view;

    public LibraryDetailPresenter(Context context) {
        this.context = context;
    }

    public void setView(LibraryDetailContract.View view) {
        this.view = view;
    }

    public void dispose() {
        view = null;
    }

    private boolean hasView() {
        return view != null && view.isValidLifeCycle();
    }

    /** The user's volumes of the work, in the order sort (new, first). */
    public void requestLibraryBookVolumeList(final LibraryItem item, String sort) {
        if (item == null) {
            return;
        }
        final LibraryVolumeListRequest request = new LibraryVolumeListRequest(context, item.getPid(), sort);
        request.setDisableCheckError(true);
        request.setListener(new ResponseListener() {
            @Override
            public void onSuccess(ApiRequest r, JSONObject response) {
                final LibraryVolumeListData data = request.getVolumeListData();
                if (data == null) {
                    JSONObject header = response == null ? null : response.optJSONObject("header");
                    if (hasView()) {
                        view.onErrorLibraryBookVolumeData(header == null ? 0 : header.optInt("code"), header == null ? null : header.optString("message"));
                    }
                    return;
                }
                if (hasView()) {
                    view.onReceiveLibraryBookVolumeData(data);
                }
                DownloadExecutor.executeAsyncTaskLogic(new Callable<LibraryVolumeListData>() {
                    @Override
                    public LibraryVolumeListData call() {
                        List<LibraryVolumeData> volumes = new ArrayList<>();
                        for (LibraryVolumeData volume : data.getLibraryVolumeDataList()) {
                            Book2 book = StorageUtil.copyBookData(item, volume);
                            MBApplication.dbHelper.updateOrInsert(book);
                            volumes.add(StorageUtil.getLibraryVolumeDataFromBook(book));
                        }
                        return new LibraryVolumeListData(volumes, data.getLibraryVolumeProdInfo());
                    }
                }, new ResultCallback.ResultListener<LibraryVolumeListData>() {
                    @Override
                    public void onResult(LibraryVolumeListData local) {
                        if (hasView()) {
                            view.onReceiveLocalLibraryBookVolumeData(local);
                        }
                    }
                }, true);
            }

            @Override
            public void onFailure(ApiRequest r, int statusCode) {
                if (hasView()) {
                    view.onErrorLibraryBookVolumeData(statusCode, context.getString(R.string.lib_download_network_error_msg));
                }
            }
        });
        request.request();
    }

    public void downloadVolumeFile(Book2 book) {
        if (book != null) {
            DownloadManager2.getInstance(context).add(book).download();
        }
    }

    /** Queues the volumes that are not downloaded yet and starts the queue. */
    public void downloadAll(List<Book2> books) {
        DownloadManager2 manager = DownloadManager2.getInstance(context);
        for (Book2 book : books) {
            if (!book.isDownloadComplete() && !book.isExpired()) {
                manager.add(book);
            }
        }
        manager.download();
    }

    public void cancelVolumeFile(Book2 book) {
        if (book != null) {
            DownloadManager2.getInstance(context).cancel(book);
        }
    }

    public void cancelDownloadAll() {
        DownloadManager2.getInstance(context).cancelAll();
    }

    /** Opens the work's detail page. */
    public void moveToBookDetail(Activity activity, String detailUrl) {
        Intent intent = new Intent(activity, DetailWebViewACT.class);
        intent.putExtra("url", detailUrl);
        activity.startActivity(intent);
    }

    /**
     * Has the server authorise a free volume whose rental ran out again, then opens it; a volume
     * the server refuses is told with the server's message.
     */
    public void reqAuthFreeExpiredVolume(Activity activity, final Book2 book) {
        final VolumeMoveRequest request = new VolumeMoveRequest(context, book.getPid(), book.getVolumeNumber());
        request.setDisableCheckError(true);
        request.setListener(new ResponseListener() {
            @Override
            public void onSuccess(ApiRequest r, JSONObject response) {
                if (!request.checkResponse(response)) {
                    JSONObject header = response == null ? null : response.optJSONObject("header");
                    if (hasView()) {
                        view.showErrorAlert(header == null ? null : header.optString("message"));
                    }
                    return;
                }
                book.setOid(request.getBook().getOid());
                book.setExpired(false);
                book.seteDate(null);
                MBApplication.updateLibrary(book);
                show(book);
            }

            @Override
            public void onFailure(ApiRequest r, int statusCode) {
                if (hasView()) {
                    view.showErrorAlert(context.getString(R.string.lib_download_network_error_msg));
                }
            }
        });
        request.request();
    }

    /** Opens the volume in its viewer. */
    public void openBook(Activity activity, LibraryItem item, LibraryVolumeData volume, boolean isSupportContinuousPlay) {
        Book2 book = StorageUtil.copyBookData(item, volume);
        if (book != null) {
            show(book);
        }
    }

    /** Opens the work's volume volNo (the library's copy when there is one). */
    public void continueShowingBook(Book2 book, int volNo) {
        Book2 local = MBApplication.dbHelper.getPrevNextBook(book.getPid(), volNo, false);
        if (local == null) {
            book.setVolumeNumber(volNo);
            local = book;
        }
        show(local);
    }

    public void continueShowingBook(LibraryItem item, LibraryVolumeData volume, int position) {
        openBook(null, item, volume, true);
    }

    private void show(Book2 book) {
        MBApplication.currentBook = book;
        if (hasView()) {
            view.openBook();
        }
    }
}
