package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvotor.ixvotor.R;

/**
 * View binding of layout action_bar_main (what the build tools would generate from it).
 */
public final class ActionBarMainBinding {
    private final RelativeLayout rootView;
    public final ImageView ivImgLogo;
    public final FrameLayout flGift;
    public final Button ibRefresh;
    public final Button ibMore;
    public final Button bEdit;
    public final Button ibSearch;
    public final Button ibDrawerToggler;
    public final ImageView ivNew;
    public final Button ibClose;

    private ActionBarMainBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        ivImgLogo = rootView.findViewById(R.id.iv_img_logo);
        flGift = rootView.findViewById(R.id.fl_gift);
        ibRefresh = rootView.findViewById(R.id.ib_refresh);
        ibMore = rootView.findViewById(R.id.ib_more);
        bEdit = rootView.findViewById(R.id.b_edit);
        ibSearch = rootView.findViewById(R.id.ib_search);
        ibDrawerToggler = rootView.findViewById(R.id.ib_drawer_toggler);
        ivNew = rootView.findViewById(R.id.iv_new);
        ibClose = rootView.findViewById(R.id.ib_close);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActionBarMainBinding inflate(LayoutInflater inflater) {
        return new ActionBarMainBinding((RelativeLayout) inflater.inflate(R.layout.action_bar_main, null, false));
    }
}
