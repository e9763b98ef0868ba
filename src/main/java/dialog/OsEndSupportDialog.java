package dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ixvotor.ixvotor.R;

import ui.BaseDialog;

/**
 * Tells users of Android versions below 6.0 that the app will stop supporting them. "Do not show
 * for 7 days" keeps the time, which the main screen reads before showing it again.
 */
public class OsEndSupportDialog extends BaseDialog {
    public static final String PREF_SEVEN_DAYS_TIMESTAMP = "pf_os_end_support_seven_days_timestamp";

    public OsEndSupportDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_os_end_support);
        findViewById(R.id.btn_os_end_support_seven_days).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE).edit()
                        .putLong(PREF_SEVEN_DAYS_TIMESTAMP, System.currentTimeMillis() / 1000L).apply();
                dismiss();
            }
        });
        findViewById(R.id.btn_os_end_support_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
