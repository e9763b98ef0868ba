package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvotor.ixvotor.R;

/**
 * View binding of layout server_maintenance_layout (what the build tools would generate from it).
 */
public final class ServerMaintenanceLayoutBinding {
    private final FrameLayout rootView;
    public final ConstraintLayout clBase;
    public final ImageView ivType;
    public final TextView tvTitle;
    public final TextView tvSubTitle;
    public final TextView tvSmTime;
    public final TextView tvSmContent;
    public final TextView tvContentOm;
    public final TextView tvContact;
    public final Button btnLibrary;

    private ServerMaintenanceLayoutBinding(FrameLayout rootView) {
        this.rootView = rootView;
        clBase = rootView.findViewById(R.id.cl_base);
        ivType = rootView.findViewById(R.id.iv_type);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvSubTitle = rootView.findViewById(R.id.tv_sub_title);
        tvSmTime = rootView.findViewById(R.id.tv_sm_time);
        tvSmContent = rootView.findViewById(R.id.tv_sm_content);
        tvContentOm = rootView.findViewById(R.id.tv_content_om);
        tvContact = rootView.findViewById(R.id.tv_contact);
        btnLibrary = rootView.findViewById(R.id.btn_library);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ServerMaintenanceLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.server_maintenance_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ServerMaintenanceLayoutBinding((FrameLayout) root);
    }
}
