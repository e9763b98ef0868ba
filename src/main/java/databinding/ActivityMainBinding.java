package databinding;

import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvotor.core.renewal.widget.CustomProgressBar;
import com.ixvotor.core.renewal.widget.ServerMaintenanceView;
import com.ixvotor.core.renewal.widget.SkeletonView;
import com.ixvotor.ixvotor.R;

/**
 * View binding of layout activity_main (what the build tools would generate from it).
 */
public final class ActivityMainBinding {
    private final DrawerLayout rootView;
    public final DrawerLayout drawerLayout;
    public final Toolbar tbAction;
    public final TextView txtMainWebtoon;
    public final TextView txtMainComic;
    public final TextView txtMainNovel;
    public final TextView txtMainFreeCoupon;
    public final CustomProgressBar progressBarMain;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView rvMain;
    public final SkeletonView skeletonView;
    public final NetworkErrorLayoutBinding networkErrorLayout;
    public final ServerMaintenanceView serverMaintenanceView;

    private ActivityMainBinding(DrawerLayout rootView) {
        this.rootView = rootView;
        drawerLayout = rootView;
        tbAction = rootView.findViewById(R.id.tb_action);
        txtMainWebtoon = rootView.findViewById(R.id.txt_main_webtoon);
        txtMainComic = rootView.findViewById(R.id.txt_main_comic);
        txtMainNovel = rootView.findViewById(R.id.txt_main_novel);
        txtMainFreeCoupon = rootView.findViewById(R.id.txt_main_free_coupon);
        progressBarMain = rootView.findViewById(R.id.progress_bar_main);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        rvMain = rootView.findViewById(R.id.rv_main);
        skeletonView = rootView.findViewById(R.id.skeleton_view);
        networkErrorLayout = NetworkErrorLayoutBinding.bind(rootView.findViewById(R.id.network_error_layout));
        serverMaintenanceView = rootView.findViewById(R.id.server_maintenance_view);
    }

    public DrawerLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding((DrawerLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}
