package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.core.type.RecyclerViewAdapterItemType;

/**
 * The spacing of the shelf's genre grid: a gap around each cell, none around the header.
 */
public class LibraryCategoryFilter extends RecyclerView.ItemDecoration {

    private final int gap;

    public LibraryCategoryFilter(Context context) {
        gap = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null || adapter.getItemViewType(position) != RecyclerViewAdapterItemType.TYPE_GENRE.getType()) {
            return;
        }
        outRect.set(gap, gap, gap, gap);
    }
}
