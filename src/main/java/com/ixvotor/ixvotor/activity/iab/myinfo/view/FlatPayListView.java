/*
 * Compound view that inflates the shared "my info" list layout and shows flat-pay records in a
 * ListView with an empty-state layout. The adapter is built over the items list, and DataBinding
 * refills that same list in place and notifies the adapter. After each bind it recomputes the list
 * height for the flat-pay type and fades the empty layout in when there are no records.
 */
package com.ixvotor.ixvotor.activity.iab.myinfo.view;

import com.ixvotor.ixvotor.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import adapters.FlatPayAdapter;

import com.ixvotor.core.type.PaymentDetailsType;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.ViewAnimator;

import models.FlatPayItem;

import java.util.ArrayList;

public class FlatPayListView extends FrameLayout {
	
	private ProgressBar progressBar = null;
	private ListView listView = null;
	private LinearLayout emptyLayout = null;
	private FlatPayAdapter adapter = null;
	/**
	 * Shared with the adapter by reference, so it is only cleared and refilled, never reassigned.
	 */
	private ArrayList<FlatPayItem> items = new ArrayList<FlatPayItem>();
	private Context context = null;
	
	public FlatPayListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.view_myinfo_list, this, true);
        this.context = context;
        // Runs after context is stored because the adapter is constructed with it.
        setResourceCtl(v);
	}
	
	private void setResourceCtl(View view) {
	    //로딩중 
	    progressBar = view.findViewById(R.id.pb_loading_normal);
	    progressBar.setVisibility(View.GONE);
	    

	    listView = findViewById(R.id.lv_list);
	    // A transparent selector hides the pressed-row highlight.
	    listView.setSelector(android.R.color.transparent);
	    emptyLayout = findViewById(R.id.ll_empty);
	    TextView emptyText = findViewById(R.id.tv_empty);
	    emptyText.setText("정액결제내역이 없습니다.");
	    adapter = new FlatPayAdapter(context, items); 
	    listView.setAdapter(adapter);
	    // The ListView swaps in emptyLayout by itself whenever the adapter reports no items.
	    listView.setEmptyView(emptyLayout);
	     
	    // A blank, selectable footer row that does not count toward items.
	    listView.addFooterView(new View(context), null, true);
	}
	
	/**
	 * The argument must not be null, since addAll would throw; its elements are copied, so later
	 * changes to it do not reach the list.
	 */
	public void DataBinding(ArrayList<FlatPayItem> array) {
		items.clear();
		items.addAll(array);
		adapter.notifyDataSetChanged();
		
		// Run after notifying so the height is measured over the new rows.
		IxvoTorUtil.setListViewHeightBasedOnChildren(listView, PaymentDetailsType.FLATPAY);
		
		if (items.size() <=0) {
			ViewAnimator animator = new ViewAnimator();
			animator.view_fadeIn(emptyLayout, 1000);
		}
	}
	
	/**
	 * Hides the empty layout as well, so clearing before a reload does not flash the empty
	 * message.
	 */
	public void RemoveAllListItem() {
		emptyLayout.setVisibility(View.GONE);
		items.clear();
		adapter.notifyDataSetChanged();
	}
	
	public ListView getListView() {
		return listView;
	}
	
	public int getvisibleProgress() {
		return progressBar.getVisibility();
	}
	
	public void setMarginBottom(int btm) {
		// The cast expects FrameLayout.LayoutParams; it fails if the parent supplies another type,
		// and params are null before the view is attached.
		LayoutParams layoutParams = (LayoutParams) this.getLayoutParams();
		layoutParams.bottomMargin = btm;
		this.setLayoutParams(layoutParams);
	}
	
	public void setVisibleProgress(int visible) {
		progressBar.setVisibility(visible);
	}
	
}
