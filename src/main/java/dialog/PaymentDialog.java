package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

/**
 * The payment screen's dialogs (the in-app purchase guide, the choice of payment): a plain dialog
 * without a title that shows the layout it is given.
 */
public class PaymentDialog extends Dialog {

    public PaymentDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
