/*
 * Hosts one offerwall tab. It reads its ContactArgs and tab position from arguments and inflates a
 * container layout. Once the view exists, it chooses a BaseOfferwallFragment content object from
 * the placement id reported by AdTracker. That object receives the optional OfferwallDialogView
 * callback and builds the view added to the container, and refresh, reload and scrollToTop forward
 * to it. If no content view comes back, a toast is shown and the callback, when present, is
 * closed.
 */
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

import java.util.ArrayList;

public class OfferwallFragment extends Fragment {
    @Nullable
    private LinearLayoutCompat container;
    /**
     * Null until onViewCreated runs setupContent.
     */
    private BaseOfferwallFragment tabContent;
    /**
     * Must be supplied through setItems before the view is created to reach the content object. It
     * is not written to the Bundle, so it does not survive recreation.
     */
    private ArrayList<OfferItem> items;
    /**
     * Read from arguments in onCreate, and replaced by the saved copy in onCreateView when state
     * is restored.
     */
    private ContactArgs tabData;
    @Nullable
    private final OfferwallDialogView callback;

    public static OfferwallFragment newInstance(
        @NonNull ContactArgs contactArgs,
        @Nullable OfferwallDialogView pcpOfferwallDialogView
    ) {
        // Leaves out the position key, so onCreate reads tabPosition as 0, the default of
        // Bundle.getInt.
        OfferwallFragment pcpTabFragment = new OfferwallFragment(pcpOfferwallDialogView);
        Bundle args = new Bundle();
        args.putSerializable(ContactArgs.ARGS_KEY, contactArgs);
        pcpTabFragment.setArguments(args);

        return pcpTabFragment;
    }

    @Nullable
    private View createContentView() {
        if (callback != null) {
            tabContent.setCallback(callback);
        }
        return tabContent.createContentView();
    }

    /**
     * This and the next two forwarders do nothing until onViewCreated has created tabContent.
     */
    public void refresh() {
        if (tabContent != null) {
            tabContent.checkSelectedItem();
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

    /**
     * Read from arguments, saved to state, and passed only to the default content implementation.
     */
    private int tabPosition;

    public OfferwallFragment() {
        callback = null;
    }

    public OfferwallFragment(OfferwallDialogView callback) {
        this.callback = callback;
    }

    public static OfferwallFragment newInstance(
        int position,
        @NonNull ContactArgs contactArgs,
        @Nullable OfferwallDialogView pcpOfferwallDialogView
    ) {
        OfferwallFragment pcpTabFragment = new OfferwallFragment(pcpOfferwallDialogView);
        Bundle args = new Bundle();
        args.putSerializable(ContactArgs.ARGS_KEY, contactArgs);
        args.putInt("ELTETEC_OFFERWALL_TAB_POSITION", position);
        pcpTabFragment.setArguments(args);

        return pcpTabFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, tabData stays null and tabPosition stays 0.
        if (getArguments() != null) {
            tabData = (ContactArgs) getArguments().getSerializable(ContactArgs.ARGS_KEY);
            tabPosition = getArguments().getInt("ELTETEC_OFFERWALL_TAB_POSITION");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restored state takes precedence over arguments for tabData; tabPosition keeps the value
        // read from arguments.
        if (savedInstanceState != null) {
            tabData = (ContactArgs) savedInstanceState.getSerializable(ContactArgs.ARGS_KEY);
        }
        return inflater.inflate(R.layout.eltetec_fragment, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (tabData != null) {
            outState.putSerializable(ContactArgs.ARGS_KEY, tabData);
        }
        outState.putInt("ELTETEC_OFFERWALL_TAB_POSITION", tabPosition);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // bindContainer must run first, because setupContent adds the content view to container.
        bindContainer(view);
        setupContent();
    }

    public void setItems(ArrayList<OfferItem> list) {
        this.items = list;
    }

    private void bindContainer(@NonNull View view) {
        container = view.findViewById(R.id.eltetec_layout_container);
    }

    // Picks the content layout matching the configured placement id
    private void setupContent() {
        // getPlacementId must not return null, because a switch on a null String throws
        // NullPointerException. Ten ids share CategoryListAdapter, two pairs share
        // SharedOfferAdapter and OfferAdapterD, and five single ids each map to their own class.
        switch (AdTracker.getInstance().getPlacementId(getContext())) {
            case "911608":
            case "911915":
            case "911917":
            case "911151":
            case "911566":
            case "911896":
            case "911871":
            case "911403":
            case "911168":
            case "911610":
                tabContent = new CategoryListAdapter(this, tabData, callback, items);
                break;
            case "911506":
                tabContent = new DedicatedOfferAdapter(this, tabData, callback, items);
                break;
            case "910620":
                tabContent = new PlacementOfferAdapter(this, tabData, callback, items);
                break;
            case "911585":
            case "911606":
                tabContent = new SharedOfferAdapter(this, tabData, callback, items);
                break;
            case "911988":
            case "912021":
                tabContent = new OfferAdapterD(this, tabData, callback, items);
                break;

            case "911088":
                tabContent = new OfferAdapterC(this, tabData, callback, items);
                break;
            case "910676":
                tabContent = new OfferAdapterA(this, tabData, callback, items);
                break;
            case "910889":
                tabContent = new OfferAdapterB(this, tabData, callback, items);
                break;
            // Any id not listed gets OfferListAdapter2, the only implementation that also receives
            // tabPosition.
            default:
                tabContent = new OfferListAdapter2(this, tabData, callback, items, tabPosition);
        }

        View contentView = createContentView();
        if (contentView != null) {
            // The content fills the container in both directions.
            contentView.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT));
            container.addView(contentView);
        } else {
            // Nothing is added to the container in this case.
            OfferwallUtils.showInfoNotFoundToast(getContext());
            if (callback != null) {
                callback.close();
            }
        }
    }

}
