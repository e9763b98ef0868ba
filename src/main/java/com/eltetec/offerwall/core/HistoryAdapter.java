/*
 * Shows history entries in a RecyclerView, one inflated row per HistoryItem with its title, date
 * and reward. Reward text color follows the brand check and the config's offer level.
 */
package com.eltetec.offerwall.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetec.offerwall.R;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter {
	private final ContactArgs config;
	private final List<HistoryItem> items;

	public HistoryAdapter(ContactArgs config, List<HistoryItem> items) {
		super();
		this.config = config;
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Casts to HistoryViewHolder, which holds as long as every holder comes from
		// onCreateViewHolder.
		this.onBindViewHolder((HistoryViewHolder) holder, position);
	}

	public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
		// A position past the list end leaves the holder as it was.
		if (this.items.size() > position) {
			holder.bind(this.items.get(position));
		}
	}

	@Override
	public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eltetec_list_item_histroy, parent, false);
		return new HistoryViewHolder(view);
	}

	public class HistoryViewHolder extends RecyclerView.ViewHolder {
		private AppCompatTextView titleView;
		private AppCompatTextView dateView;
		private AppCompatTextView rewardView;

		public HistoryViewHolder(View itemView) {
			super(itemView);
			findViews(itemView);
		}

		public void bind(HistoryItem item) {
			this.titleView.setText(item.getTitle());
			// Restricted brands always get black reward text; otherwise level 0 keeps the layout's
			// color and any other level takes the style color.
			if(BrandChecker.isBrandRestricted(itemView.getContext())){
				rewardView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.eltetec_black));
			}else{
				int levelType = OfferwallUtils.getOfferLevel(config);

				if(levelType != 0){
					rewardView.setTextColor(OfferwallUtils.getStyleType(config.getStyle()));
				}
			}

			this.dateView.setText(item.getDate());
			this.rewardView.setText(item.getReward());
		}

		public void findViews(View view) {
			this.titleView = view.findViewById(R.id.eltetec_history_title);
			this.dateView = view.findViewById(R.id.eltetec_history_date);
			this.rewardView = view.findViewById(R.id.eltetec_history_reward);
		}
	}
}
