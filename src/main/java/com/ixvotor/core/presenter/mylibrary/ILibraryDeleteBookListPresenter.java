package com.ixvotor.core.presenter.mylibrary;

import callback.ResultCallback;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.model.LibraryRemoveResult;

import s5.BasePresenter;
import s5.BaseView;

/**
 * Removal outcomes reach DeleteBookView.onReceiveRemoveResult tagged with RES_LIBRARY_REMOVE_TYPE,
 * so one callback can serve all three delete requests.
 */
public interface ILibraryDeleteBookListPresenter extends BasePresenter {

    /**
     * 삭제파일삭제
     * @param hStotIDs
     * @param resultCallback
     */
    void deleteBookVolumeFiles(String[] hStotIDs, ResultCallback resultCallback);

    /**
     * 작품 삭제
     * @param strIdx
     */
    void deleteBook(String strIdx);

    /**
     * 전권 삭제
     */
    void deleteBookAll();

    /**
     * 관리 > 삭제 > 작품 삭제
     * 삭제
     *
     * @param strIdx      삭제하려는 작품 idx
     * @param strIdxArray idx array
     */
    void deleteBookVolumes(String strIdx, final String strIdxArray);

    /**
     * This accepts any BaseView; delete callbacks need a DeleteBookView.
     */
    @Override
    void setView(BaseView view);

    /**
     * isValidActivityLifeCycle lets a caller check the activity state before it updates the view.
     */
    interface DeleteBookView extends BaseView {
        /**
         * 액티비티 생명주기 유효 여부
         */
        boolean isValidActivityLifeCycle();

        BaseActivity getBaseActivity();

        /**
         * 삭제 데이터 응답
         *
         * @param resType
         * @param isSuccess
         * @param response
         */
        void onReceiveRemoveResult(final RES_LIBRARY_REMOVE_TYPE resType, final boolean isSuccess, final LibraryRemoveResult response);

        /**
         * 보관함 삭제 파일 데이터 응답
         *
         * @param fileCount 파일개수
         */
        void onReceiveDeleteFileData(int fileCount);

        /**
         * Loading Progress Show
         *
         * @param isShow 보여줄지 유무
         */
        void onShowHideLoadingProgress(boolean isShow);
    }

    /**
     * Tells the view which delete request a result answers.
     */
    enum RES_LIBRARY_REMOVE_TYPE {
        /**
         * 도서 전체 삭제
         */
        RES_REQ_REMOVE_PRODS,

        /**
         * 도서 선택 삭제
         */
        RES_REQ_REMOVE_VOLUMES,
        /**
         * 전권 삭제
         */
        RES_REQ_REMOVE_PROD_ALL
    }
}
