package com.ixvotor.core.presenter.mylibrary;

import android.content.Context;
import android.text.TextUtils;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.download.DownloadExecutor;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.model.LibraryRemoveResult;
import com.ixvotor.core.util.StorageUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import api.ApiRequest;
import api.LibraryRemoveRequest;
import api.ResponseListener;
import callback.ResultCallback;
import presenter.LibraryPresenter;
import s5.BaseView;

/**
 * The edit list's presenter: takes works (or volumes) off the user's shelf on the server and out of
 * the local DB, deletes the downloaded files of works.
 */
public class LibraryEditPresenter implements ILibraryDeleteBookListPresenter {

    private final Context context;
    private DeleteBookView view;

    private LibraryEditPresenter(Context context) {
        this.context = context;
    }

    public static LibraryEditPresenter getPresenter(Context context) {
        return new LibraryEditPresenter(context);
    }

    @Override
    public void setView(BaseView view) {
        this.view = (DeleteBookView) view;
    }

    private boolean hasView() {
        return view != null && view.isValidActivityLifeCycle();
    }

    /** Deletes the downloaded files of the works; the callback (may be null) gets the number of works. */
    @Override
    public void deleteBookVolumeFiles(final String[] pids, final ResultCallback resultCallback) {
        if (hasView()) {
            view.onShowHideLoadingProgress(true);
        }
        DownloadExecutor.executeAsyncTaskLogic(new Callable<Integer>() {
            @Override
            public Integer call() {
                return LibraryPresenter.deleteDownloadedFiles(pids);
            }
        }, new ResultCallback.ResultListener<Integer>() {
            @Override
            public void onResult(Integer count) {
                if (resultCallback != null) {
                    resultCallback.onResult(count);
                }
                if (hasView()) {
                    view.onShowHideLoadingProgress(false);
                    view.onReceiveDeleteFileData(count);
                }
            }
        }, true);
    }

    /** Takes the works (pids, comma-separated) off the shelf. */
    @Override
    public void deleteBook(String pids) {
        remove(new LibraryRemoveRequest(context, pids), RES_LIBRARY_REMOVE_TYPE.RES_REQ_REMOVE_PRODS);
    }

    /** Takes every work the local DB holds off the shelf. */
    @Override
    public void deleteBookAll() {
        List<String> pids = new ArrayList<>();
        for (LibraryItem item : MBApplication.dbHelper.getLibraryItems(null)) {
            pids.add(item.getPid());
        }
        remove(new LibraryRemoveRequest(context, TextUtils.join(",", pids)), RES_LIBRARY_REMOVE_TYPE.RES_REQ_REMOVE_PROD_ALL);
    }

    /** Takes the volumes (order ids, comma-separated) of the work pid off the shelf. */
    @Override
    public void deleteBookVolumes(String pid, String oids) {
        remove(new LibraryRemoveRequest(context, pid, oids), RES_LIBRARY_REMOVE_TYPE.RES_REQ_REMOVE_VOLUMES);
    }

    private void remove(final LibraryRemoveRequest request, final RES_LIBRARY_REMOVE_TYPE type) {
        if (hasView()) {
            view.onShowHideLoadingProgress(true);
        }
        request.setDisableCheckError(true);
        request.setListener(new ResponseListener() {
            @Override
            public void onSuccess(ApiRequest r, JSONObject response) {
                final LibraryRemoveResult result = request.getRemoveResult();
                if (result == null) {
                    report(type, false, null);
                    return;
                }
                DownloadExecutor.executeAsyncTaskLogic(new Callable<LibraryRemoveResult>() {
                    @Override
                    public LibraryRemoveResult call() {
                        forget(result, request.getOids());
                        return result;
                    }
                }, new ResultCallback.ResultListener<LibraryRemoveResult>() {
                    @Override
                    public void onResult(LibraryRemoveResult removed) {
                        report(type, true, removed);
                    }
                }, true);
            }

            @Override
            public void onFailure(ApiRequest r, int statusCode) {
                report(type, false, null);
            }
        });
        request.request();
    }

    /** Drops what the server took off the shelf from the local DB, with the volumes' files. */
    private static void forget(LibraryRemoveResult result, List<String> oids) {
        List<String> pids = new ArrayList<>();
        for (String pid : result.getPids().split(",")) {
            if (!pid.isEmpty()) {
                pids.add(pid);
            }
        }
        List<Book2> books = new ArrayList<>();
        for (Book2 book : MBApplication.dbHelper.getBooks().values()) {
            if (oids.isEmpty() ? pids.contains(book.getPid()) : oids.contains(book.getOid())) {
                books.add(book);
            }
        }
        for (Book2 book : books) {
            StorageUtil.deleteBookDirectory(book);
        }
        MBApplication.removeLibraries(books);
        if (oids.isEmpty()) {
            MBApplication.dbHelper.deleteLibraryItems(pids.toArray(new String[0]));
        }
    }

    private void report(RES_LIBRARY_REMOVE_TYPE type, boolean success, LibraryRemoveResult result) {
        if (hasView()) {
            view.onShowHideLoadingProgress(false);
            view.onReceiveRemoveResult(type, success, result);
        }
    }
}
