package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvotor.ixvotor.R;

/**
 * View binding of layout layout_repeating_linear_progress_indicator (what the build tools would
 * generate from it).
 */
public final class LayoutRepeatingLinearProgressIndicatorBinding {
    private final FrameLayout rootView;
    public final View viewMovingIndicator;

    private LayoutRepeatingLinearProgressIndicatorBinding(FrameLayout rootView) {
        this.rootView = rootView;
        viewMovingIndicator = rootView.findViewById(R.id.view_moving_indicator);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static LayoutRepeatingLinearProgressIndicatorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_repeating_linear_progress_indicator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LayoutRepeatingLinearProgressIndicatorBinding((FrameLayout) root);
    }
}
