package com.ixvotor.core.ui.coustomview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.ixvotor.R;

import org.json.JSONObject;

/**
 * One option of the volume purchase panel (an all-volume purchase or a ticket): its name, its
 * price and, for a ticket, its term. A selectable option is picked like a radio button: the group
 * is cleared first (onGroupSelected), then this one is selected (onSelected). Laid out side by side
 * (name left, price right) or stacked, as the panel's width allows.
 */
public class PaymentTypeView extends LinearLayout implements View.OnClickListener {

    public interface SelectListener {
        void onSelected(boolean isSelected);

        void onGroupSelected();
    }

    private final boolean ticket;
    private final SelectListener listener;
    private final RadioButton nameView;
    private final TextView priceView;

    public PaymentTypeView(Context context, boolean ticket, boolean selectable, SelectListener listener) {
        super(context);
        this.ticket = ticket;
        this.listener = listener;
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);

        nameView = new RadioButton(context);
        nameView.setClickable(false);
        nameView.setFocusable(false);
        if (!selectable) {
            nameView.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        priceView = new TextView(context);
        priceView.setTextColor(context.getResources().getColor(R.color.viewer_page_text));
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(priceView);
        placeView(true);

        if (selectable) {
            setOnClickListener(this);
        }
    }

    /** Shows an option of the panel's data (label or goods, sale_price/price/amount, term). */
    public void setData(JSONObject item) {
        String name = item.optString("label", item.optString("goods"));
        if (ticket && item.has("term")) {
            name = name + " (" + item.optString("term") + ")";
        }
        nameView.setText(name);
        int price = item.has("sale_price") ? item.optInt("sale_price") : item.has("price") ? item.optInt("price") : item.optInt("amount");
        priceView.setText(IxvoTorUtil.moneyFormat(String.valueOf(price)));
    }

    /** Side by side (true) or the price under the name (false). */
    public void placeView(boolean side) {
        setOrientation(side ? HORIZONTAL : VERTICAL);
        LayoutParams params = (LayoutParams) nameView.getLayoutParams();
        params.width = side ? 0 : LayoutParams.MATCH_PARENT;
        params.weight = side ? 1f : 0f;
        nameView.setLayoutParams(params);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        nameView.setChecked(selected);
    }

    @Override
    public void onClick(View view) {
        listener.onGroupSelected();
        setSelected(true);
        listener.onSelected(true);
    }
}
