package decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A line under the rows of a vertical list (or beside the columns of a horizontal one), none after
 * the header row when the list has one; before the first row and after the last only when asked.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final boolean showFirstDivider;
    private final boolean showLastDivider;
    private Drawable divider;
    private boolean hasHeader;

    public DividerItemDecoration(Context context, int orientation, boolean showFirstDivider, boolean showLastDivider) {
        this.orientation = orientation;
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
    }

    public void setDrawable(Drawable drawable) {
        this.divider = drawable;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    private boolean divides(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null || (hasHeader && position == 0)) {
            return false;
        }
        return showLastDivider || position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || !divides(view, parent)) {
            return;
        }
        boolean first = parent.getChildAdapterPosition(view) == (hasHeader ? 1 : 0);
        if (orientation == LinearLayout.VERTICAL) {
            outRect.set(0, showFirstDivider && first ? divider.getIntrinsicHeight() : 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(showFirstDivider && first ? divider.getIntrinsicWidth() : 0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!divides(child, parent)) {
                continue;
            }
            if (orientation == LinearLayout.VERTICAL) {
                int top = child.getBottom();
                divider.setBounds(child.getLeft(), top, child.getRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight();
                divider.setBounds(left, child.getTop(), left + divider.getIntrinsicWidth(), child.getBottom());
            }
            divider.draw(canvas);
            if (showFirstDivider && parent.getChildAdapterPosition(child) == (hasHeader ? 1 : 0)) {
                if (orientation == LinearLayout.VERTICAL) {
                    int bottom = child.getTop();
                    divider.setBounds(child.getLeft(), bottom - divider.getIntrinsicHeight(), child.getRight(), bottom);
                } else {
                    int right = child.getLeft();
                    divider.setBounds(right - divider.getIntrinsicWidth(), child.getTop(), right, child.getBottom());
                }
                divider.draw(canvas);
            }
        }
    }
}
