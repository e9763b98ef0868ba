package viewer;

import android.app.Activity;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.JumpingPassPriceData;
import com.ixvotor.core.util.StorageUtil;

import org.json.JSONObject;

import callback.Action;

/**
 * Opens a volume the server has just authorised (its prod_data) in the volume's viewer.
 */
public final class LibraryAuthHelper {
    private LibraryAuthHelper() {
    }

    /**
     * The volume becomes the current book (the library's copy when there is one, else one made
     * from prodData) and opens in its viewer.
     */
    public static void execRunProtocol(Activity activity, Book2 book, JSONObject prodData, JumpingPassPriceData jumpingPassData) {
        BaseActivity.progressHide(activity);
        if (book == null) {
            book = new Book2();
            book.fromJSON(prodData);
        }
        MBApplication.currentBook = book;
        ((BaseActivity) activity).openBook(jumpingPassData);
    }

    /**
     * A volume that still has to be downloaded opens only when the storage has room; else the
     * user is told the storage is full first.
     */
    public static void checkBookStorageLimitAndRun(final Activity activity, final Book2 book, final JSONObject prodData,
                                                   final JumpingPassPriceData jumpingPassData) {
        if (!StorageUtil.isLimitStorageSize(activity.getApplicationContext())) {
            execRunProtocol(activity, book, prodData, jumpingPassData);
            return;
        }
        BaseActivity.progressHide(activity);
        Action run = new Action() {
            @Override
            public void execute() {
                execRunProtocol(activity, book, prodData, jumpingPassData);
            }
        };
        ((BaseActivity) activity).showLimitStorageAlertDialog(run, null, null, false);
    }
}
