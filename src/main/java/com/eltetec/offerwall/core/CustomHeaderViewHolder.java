package com.eltetec.offerwall.core;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetec.offerwall.OfferwallResources;

/**
 * The list header of the publishers with their own header: the user's total points.
 */
public class CustomHeaderViewHolder extends RecyclerView.ViewHolder {
    private final WidgetStyle headerData;

    public CustomHeaderViewHolder(@NonNull View itemView, WidgetStyle headerData) {
        super(itemView);
        this.headerData = headerData;
    }

    public void bind() {
        AppCompatTextView coin = itemView.findViewById(OfferwallResources.id.eltetec_coin);
        if (coin != null && headerData != null) {
            coin.setText(OfferwallUtils.formatNumber(headerData.getRadius()) + " " + headerData.getUrl());
        }
    }
}
