/*
 * Screen that shows the offer point history for one contact. It reads the contact from its
 * arguments or saved state, then builds a fresh HistoryViewModel when its view is created. It
 * starts the request and observes three LiveData streams: rows for the list, an error that shows a
 * toast and closes the host, and a loading flag that drives the host's dialog. The view model and
 * its request queue are torn down in onDestroyView.
 */
package com.eltetec.offerwall.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetec.offerwall.OfferwallResources;

import java.util.List;

public class HistoryFragment extends Fragment {

    private RecyclerView recyclerView;
    private AppCompatTextView emptyTitleView;
    private LinearLayoutCompat emptyLayout;
    private Context context;
    private DialogHost callback;

    private HistoryViewModel viewModel;
    private List<HistoryItem> historyItems;
    private ContactArgs contact;
    private int contactType;

    /**
     * Arguments go into a Bundle so they come back after the fragment is recreated. The
     * contact-type key must match the one read in onCreate and onSaveInstanceState.
     */
    public static HistoryFragment newInstance(ContactArgs contact, int contactType) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putSerializable(ContactArgs.BUNDLE_KEY, contact);
        args.putInt("ELTETEC_OFFERWALL_CONTACT_TYPE", contactType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The host is kept only if it implements DialogHost. Otherwise the loading dialog and
        // closing the parent are silently skipped.
        if (context instanceof DialogHost) {
            callback = (DialogHost) context;
        }
    }

    /**
     * Builds a new adapter from the current list each time data arrives, rather than updating an
     * existing adapter.
     */
    private void initRecyclerView() {
        HistoryAdapter historyAdapter = new HistoryAdapter(contact, historyItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(historyAdapter);
    }

    private void showEmptyMessage() {
        // Ticket brands get their own "not found" wording, and every other brand gets the generic
        // one. The text is set up front and only shows when the empty layout is made visible.
        if (BrandChecker.isTicketBrand(context)) {
            emptyTitleView.setText(OfferwallResources.string.eltetec_offerwall_kt_ticket_history_not_found);
        } else {
            emptyTitleView.setText(OfferwallResources.string.eltetec_offerwall_history_not_found);
        }
    }

    private void observeViewModel() {
        viewModel.getHistory().observe(getViewLifecycleOwner(), historyItems -> {
            HistoryFragment.this.historyItems = historyItems;
            // A null list and an empty list both show the empty layout and leave the list
            // untouched.
            if (historyItems != null && historyItems.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                HistoryFragment.this.historyItems = historyItems;
                initRecyclerView();
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
        viewModel.getError().observe(getViewLifecycleOwner(), result -> {
            // The toast appears only when there is a message, but the parent is closed on every
            // error, with or without a message.
            if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                ToastUtils.makeText(context, result.getMessage()).show();
            }
            closeParent();
        });
        viewModel.getLoading().observe(getViewLifecycleOwner(), isLoading -> {
            // Does nothing when the host is not a DialogHost, because the dialog comes from the
            // host.
            if (callback != null) {
                if (isLoading) {
                    OfferwallUtils.showDialog(callback.getDialog());
                } else {
                    OfferwallUtils.dismissDialog(callback.getDialog());
                }
            }
        });
    }

    private void closeParent() {
        if (callback != null) {
            callback.close();
        }
    }

    private void requestHistory() {
        if (viewModel != null) {
            viewModel.loadHistory(context, contact);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contact = (ContactArgs) getArguments().getSerializable(ContactArgs.BUNDLE_KEY);
            contactType = getArguments().getInt("ELTETEC_OFFERWALL_CONTACT_TYPE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Saved state, when present, overrides the values that onCreate read from the arguments.
        if (savedInstanceState != null) {
            contact = (ContactArgs) savedInstanceState.getSerializable(ContactArgs.BUNDLE_KEY);
            contactType = savedInstanceState.getInt("ELTETEC_OFFERWALL_CONTACT_TYPE");
        }
        return inflater.inflate(OfferwallResources.layout.eltetec_fragment_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters. bindViews creates the view model that requestHistory uses, and
        // requestHistory would be skipped while it is null. Observing after the request still
        // works because LiveData hands its latest value, including loading=true, to new observers.
        bindViews(view);
        requestHistory();
        observeViewModel();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (contact != null) {
            outState.putSerializable(ContactArgs.BUNDLE_KEY, contact);
        }
        outState.putInt("ELTETEC_OFFERWALL_CONTACT_TYPE", contactType);
    }

    /**
     * Clearing here stops the request queue. Nulling the field lets the next onViewCreated build a
     * fresh view model instead of reusing a stopped one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewModel != null) {
            viewModel.onCleared();
            viewModel = null;
        }
    }

    private void bindViews(View v) {
        recyclerView = v.findViewById(OfferwallResources.id.eltetec_recycler);
        emptyLayout = v.findViewById(OfferwallResources.id.eltetec_history_not_found_layout);
        emptyTitleView = v.findViewById(OfferwallResources.id.eltetec_history_not_found_title);

        // Each view creation gets a new view model and so a new request queue. It lives only until
        // onDestroyView.
        viewModel = new HistoryViewModel(context);

        showEmptyMessage();
    }
}
