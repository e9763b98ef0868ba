/*
 * Compound view that shows app-money charge records in a RecyclerView, hiding the ListView it
 * shares with the common list layout. DataBinding hands each new list to the adapter and shows the
 * empty layout itself, because RecyclerView has no empty-view support. Tapping an item's
 * no-banking control opens a deposit-account dialog bound to the item stored in that view's tag.
 */
package com.ixvotor.ixvotor.activity.iab.myinfo.view;

import com.ixvotor.ixvotor.R;

import dialog.DialogHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import adapters.IncommingAdapter;

import com.ixvotor.core.util.ViewAnimator;

import dialogs.IncommingDetailDialog;

import models.IncommingItem;

import java.util.ArrayList;

public class IncommingListView extends FrameLayout {
	
	private ProgressBar progressBar = null;
	private RecyclerView recyclerView = null;
	/**
	 * Kept only so it can be hidden; this view displays through the RecyclerView.
	 */
	private ListView listView = null;
	private LinearLayout emptyLayout = null;
	private IncommingAdapter adapter = null;
	private ArrayList<IncommingItem> items = new ArrayList<IncommingItem>();
	private Context context = null;
	
	public IncommingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.view_myinfo_list, this, true);
        this.context = context;
        setResourceCtl(v);
	}
	
	private void setResourceCtl(View view) {
	    //로딩중 
	    progressBar = view.findViewById(R.id.pb_loading_normal);
	    progressBar.setVisibility(View.GONE);

		recyclerView = findViewById(R.id.rv_list);
	    listView = findViewById(R.id.lv_list);
	    listView.setVisibility(View.GONE);
	    emptyLayout = findViewById(R.id.ll_empty);
	    TextView emptyText = findViewById(R.id.tv_empty);
	    emptyText.setText("앱머니 충전내역이 없습니다.");
	    adapter = new IncommingAdapter(context);
	    adapter.setItems(items);
        // The clicked view's tag must hold an IncommingItem, or the cast throws.
        adapter.setNoBankingClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IncommingDetailDialog dialog = new IncommingDetailDialog(getContext());
                dialog.DataBinding((IncommingItem)v.getTag());
                DialogHelper.showDlg(getContext(), "입금 계좌 확인", dialog, false);
            }
        });

		recyclerView.setAdapter(adapter);
		// Existing decorations are removed first so exactly one divider decoration is attached.
		while (recyclerView.getItemDecorationCount()>0){
			recyclerView.removeItemDecorationAt(0);
		}
		recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
	}
	
	/**
	 * The adapter receives the caller's list itself, while items keeps a separate copy that is
	 * used for the empty check and for clearing.
	 */
	public void DataBinding(ArrayList<IncommingItem> array) {
		items.clear();
		items.addAll(array);
		if(adapter != null)
			adapter.setItems(array);
		
		if (items.size() <= 0) {
			// Made visible explicitly before the fade because no list manages this layout here.
			emptyLayout.setVisibility(VISIBLE);
			ViewAnimator animator = new ViewAnimator();
			animator.view_fadeIn(emptyLayout, 1000);
		}
	}
	
	@SuppressLint("NotifyDataSetChanged")
	public void RemoveAllListItem() {
		emptyLayout.setVisibility(View.GONE);
		items.clear();
		if(adapter != null) {
			// The adapter is pointed back at the emptied items list and fully refreshed.
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}

	}

	public void setVisibleProgress(int visible) {
		progressBar.setVisibility(visible);
	}
	
}
