package dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvotor.ixvotor.R;

import dialog.DialogHelper;

import models.IncommingItem;

/**
 * The body of the "입금 계좌 확인" dialog: the account a bank-transfer charge is to be paid into,
 * the price and the deadline, and the button that closes the dialog.
 */
public class IncommingDetailDialog extends LinearLayout {

    public IncommingDetailDialog(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.dlg_incomming_detail, this, true);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (DialogHelper.imagedialog != null) {
                DialogHelper.imagedialog.dismiss();
            }
        });
    }

    public void DataBinding(IncommingItem item) {
        ((TextView) findViewById(R.id.tv_bank)).setText(item.getBank());
        ((TextView) findViewById(R.id.tv_account)).setText(item.getAccount());
        ((TextView) findViewById(R.id.tv_holder)).setText("예금주 " + item.getHolder());
        ((TextView) findViewById(R.id.tv_price)).setText(String.format("입금액 %,d원", item.getPrice()));
        ((TextView) findViewById(R.id.tv_deadline)).setText("입금기한 " + item.getDeadline());
    }
}
