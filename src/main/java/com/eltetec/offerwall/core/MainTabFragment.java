package com.eltetec.offerwall.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.eltetec.offerwall.R;

import java.util.List;

/**
 * The simple tab: the simple offers under the check-in button and the image and text banners,
 * from the list response's simple part (HistoryData).
 */
public class MainTabFragment extends Fragment {
    private final OfferwallDialogView callback;
    private ContactArgs tabData;
    private HistoryData historyData;
    private SimpleList tabContent;

    public MainTabFragment() {
        callback = null;
    }

    public MainTabFragment(OfferwallDialogView callback) {
        this.callback = callback;
    }

    public static MainTabFragment newInstance(int position, @NonNull ContactArgs contactArgs,
                                              @Nullable OfferwallDialogView callback) {
        MainTabFragment fragment = new MainTabFragment(callback);
        Bundle args = new Bundle();
        args.putSerializable(ContactArgs.ARGS_KEY, contactArgs);
        args.putInt("ELTETEC_OFFERWALL_TAB_POSITION", position);
        fragment.setArguments(args);
        return fragment;
    }

    public void setHistoryData(HistoryData historyData) {
        this.historyData = historyData;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabData = (ContactArgs) getArguments().getSerializable(ContactArgs.ARGS_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.eltetec_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LinearLayoutCompat layout = view.findViewById(R.id.eltetec_layout_container);
        tabContent = new SimpleList(this, tabData, callback);
        if (callback != null) {
            tabContent.setCallback(callback);
        }
        View contentView = tabContent.createContentView();
        if (contentView != null) {
            contentView.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT));
            layout.addView(contentView);
        }
    }

    /** Redraws the header and list after the check-in changed the data. */
    public void refresh() {
        if (tabContent != null && tabContent.getAdapter() != null) {
            tabContent.getAdapter().setSortState(historyData);
            tabContent.getAdapter().notifyDataSetChanged();
        }
    }

    public void reload() {
        if (tabContent != null) {
            tabContent.refreshAdapter();
        }
    }

    public void scrollToTop() {
        if (tabContent != null) {
            tabContent.scrollToTop();
        }
    }

    /** The offer list controller in its history mode, fed by this tab's HistoryData. */
    private class SimpleList extends OfferListAdapter2 {
        SimpleList(Fragment fragment, ContactArgs config, OfferwallDialogView callback) {
            super(fragment, config, callback, null);
        }

        @Override
        public boolean isHistoryMode() {
            return true;
        }

        @Override
        public HistoryData getHistory() {
            return historyData;
        }

        @Override
        public List<OfferItem> getItems() {
            return historyData == null ? null : historyData.getItems();
        }
    }
}
