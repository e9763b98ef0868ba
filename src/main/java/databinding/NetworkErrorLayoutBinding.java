package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixvotor.ixvotor.R;

/**
 * View binding of layout network_error_layout (what the build tools would generate from it).
 */
public final class NetworkErrorLayoutBinding {
    private final LinearLayout rootView;
    public final Button btnNetworkErrorReload;

    private NetworkErrorLayoutBinding(LinearLayout rootView) {
        this.rootView = rootView;
        btnNetworkErrorReload = rootView.findViewById(R.id.btn_network_error_reload);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static NetworkErrorLayoutBinding bind(View rootView) {
        return new NetworkErrorLayoutBinding((LinearLayout) rootView);
    }
}
