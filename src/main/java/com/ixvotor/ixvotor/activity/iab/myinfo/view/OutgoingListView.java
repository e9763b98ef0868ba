/*
 * Compound view that lists app-money spending records in a ListView whose rows toggle a checked
 * flag when tapped. After each tap it counts the checked items and tells an optional listener
 * whether all, none or only some are selected. Callers can check or uncheck every row, read the
 * checked count or a comma-joined list of checked mids, and delete the checked rows. The items
 * list is shared with the adapter, so each change is followed by notifyDataSetChanged.
 */
package com.ixvotor.ixvotor.activity.iab.myinfo.view;

import com.ixvotor.ixvotor.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import adapters.OutgoingAdapter;

import com.ixvotor.core.type.PaymentDetailsType;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.ViewAnimator;

import models.OutgoingItem;

import java.util.ArrayList;

public class OutgoingListView extends FrameLayout {
	
	private ProgressBar progressBar = null;
	private ListView listView = null;
	private LinearLayout emptyLayout = null;
	private OutgoingAdapter adapter = null;
	private ArrayList<OutgoingItem> items = new ArrayList<OutgoingItem>();
	private Context context = null;
	/**
	 * Optional; without it, taps still toggle rows but no selection callback fires.
	 */
	private OutgoingSelectListener selectListener = null;
	
	public OutgoingListView(Context context, AttributeSet attrs) {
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
	    

	    listView = findViewById(R.id.lv_list);
	    emptyLayout = findViewById(R.id.ll_empty);
	    TextView emptyText = findViewById(R.id.tv_empty);
	    emptyText.setText("앱머니 지출내역이 없습니다.");
	    adapter = new OutgoingAdapter(context, items); 
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				
				// The row id is used as an index into items, so this relies on the adapter's ids
				// matching list positions.
				OutgoingItem incomming = items.get((int)id);
				boolean isChecked = incomming.isChecked();
				incomming.setIsChecked(! isChecked);
				adapter.notifyDataSetChanged();
				
				if (selectListener != null) {
					
					// Counted after the toggle, so the tap just made is included.
					int selCount = 0;
					for (OutgoingItem item : items) {
						if (item.isChecked() == true)
							selCount++;
					}
					
					boolean isAllSelect = false;
					boolean isAllNoneSelect = false;
					// For example, with 3 items: 3 checked calls onAllSelect, 0 calls
					// onAllNotSelect, and 1 or 2 call onSelected.
					if (selCount == items.size())
						isAllSelect = true;
					else if (selCount <= 0 && selCount == 0)
						isAllNoneSelect = true;
					
					if (isAllSelect == true)
						selectListener.onAllSelect();
					else if (isAllNoneSelect == true)
						selectListener.onAllNotSelect();
					else
						selectListener.onSelected();
					
				}
			}
		});
	    listView.setEmptyView(emptyLayout);
	     
	    listView.addFooterView(new View(context), null, true);
	}
	
	/**
	 * Removes every checked item in place; when one is removed the index steps back so the element
	 * that shifted into that slot is tested as well. With [A✓, B✓, C], A goes at index 0, the
	 * index returns to 0, B goes, and C remains.
	 */
	public void Checked_del() {
	    int arraysize = items.size();
	    for(int iLoop=0;iLoop < arraysize;iLoop++) {
	    	if(items.get(iLoop).isChecked()) {
	    		items.remove(iLoop);
	    		arraysize--;
	    		iLoop--;
	    	}
	    }
	    adapter.notifyDataSetChanged();
	}
	
	/**
	 * The argument must not be null; its elements are copied into the adapter-shared list.
	 */
	public void DataBinding(ArrayList<OutgoingItem> array) {
		items.clear();
		items.addAll(array);
		adapter.notifyDataSetChanged();
		
		IxvoTorUtil.setListViewHeightBasedOnChildren(listView, PaymentDetailsType.OUTGOING);
		
		if (items.size() <=0) {
			ViewAnimator animator = new ViewAnimator();
			animator.view_fadeIn(emptyLayout, 1000);
		}
	}
	
	public void RemoveAllListItem() {
		emptyLayout.setVisibility(View.GONE);
		items.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sets every item to the same state but does not notify the select listener.
	 */
	public void allCheck(boolean All) {
		for (OutgoingItem item : items) {
			item.setIsChecked(All);
		}
		adapter.notifyDataSetChanged();
	}

	public int getCheckedCount() {
		int checkCount = 0;
		for (OutgoingItem item : items) {
			if (item.isChecked())
				checkCount++;
		}
		return checkCount;
	}
	
	/**
	 * Joins the mids of checked items with commas and drops the trailing comma, so checked mids 7
	 * and 9 give "7,9" and no checked items give an empty string.
	 */
	public String getCheckedItem() {
		String checkedMids = "";
		for (OutgoingItem item : items) {
			if (item.isChecked())
				checkedMids += item.getMid() + ",";
		}
		
		if (!checkedMids.equals(""))
		{
			checkedMids = checkedMids.substring(0, checkedMids.length()-1);
		}
		
		return checkedMids;
	}
	
	/**
	 * Counts data items only, not the footer row.
	 */
	public int getItemCount() {
		return items.size();
	}
	
	public ListView getListView() {
		return listView;
	}
	
	public int getvisibleProgress() {
		return progressBar.getVisibility();
	}
	
	public void setListselectlistener(OutgoingSelectListener listener) {
		selectListener = listener;
	}
	
	public void setMarginBottom(int btm) {
		LayoutParams layoutParams = (LayoutParams) this.getLayoutParams();
		layoutParams.bottomMargin = btm;
		this.setLayoutParams(layoutParams);
	}
	
	public void setVisibleProgress(int visible) {
		progressBar.setVisibility(visible);
	}
	
	/**
	 * Called only from row taps, never from allCheck, Checked_del or DataBinding.
	 */
	public interface OutgoingSelectListener {
		public void onSelected();	// 선택 항목이 있음
		public void onAllSelect();	// 리스트 모두 선택
		public void onAllNotSelect();	// 리스트 모두 선택 안 함
	}
}
