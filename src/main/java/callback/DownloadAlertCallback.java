package callback;

/**
 * The dialogs and notices a screen that starts downloads shows: storage full, a download failed,
 * a toast, the "download all" button.
 */
public interface DownloadAlertCallback {

    void showStorageLimitAlertDialog(Action successCallback, Action failureCallback, Action cancelCallback, boolean isShowCountingDialog);

    void showDownloadFailedAlertDialog(Action successCallback, Action failureCallback, Action cancelCallback, boolean isShowCountingDialog);

    void onFailureStorageLimitedCommand(Action successCallback, Action failureCallback, Action cancelCallback, boolean isShowCountingDialog);

    void showToastMsg(String message);

    void setVisibilityDownloadAll(boolean isShowing);
}
