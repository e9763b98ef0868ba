package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvotor.core.ui.fonts.FontTextView;
import com.ixvotor.ixvotor.R;

/**
 * View binding of layout version_update (what the build tools would generate from it).
 */
public final class VersionUpdateBinding {
    private final ConstraintLayout rootView;
    public final TextView tvMessage;
    public final FontTextView tvCancel;
    public final View dividerMiddle;
    public final FontTextView tvConfirm;

    private VersionUpdateBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        tvMessage = rootView.findViewById(R.id.tv_message);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        dividerMiddle = rootView.findViewById(R.id.divider_middle);
        tvConfirm = rootView.findViewById(R.id.tv_confirm);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static VersionUpdateBinding inflate(LayoutInflater inflater) {
        return new VersionUpdateBinding((ConstraintLayout) inflater.inflate(R.layout.version_update, null, false));
    }
}
