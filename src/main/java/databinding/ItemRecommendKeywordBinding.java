package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.ixvotor.R;

/**
 * View binding of layout item_recommend_keyword (what the build tools would generate from it).
 */
public final class ItemRecommendKeywordBinding {
    private final LinearLayout rootView;
    public final TextView tvTitle;
    public final RecyclerView rvKeyword;

    private ItemRecommendKeywordBinding(LinearLayout rootView) {
        this.rootView = rootView;
        tvTitle = rootView.findViewById(R.id.tv_title);
        rvKeyword = rootView.findViewById(R.id.rv_keyword);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemRecommendKeywordBinding bind(View rootView) {
        return new ItemRecommendKeywordBinding((LinearLayout) rootView);
    }
}
