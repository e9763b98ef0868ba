/*
 * A RelativeLayout that inflates a two-text button. It has a dynamic text, hidden when the display
 * width counts as shrunk, and a fixed text, each taking its text and color from XML attributes.
 * Taps on the button group or on either text all go to one optional OnButtonClickListener. The
 * setters change either text later, and each does nothing if its view is missing.
 */
package com.ixvotor.core.ui.widget;

import com.ixvotor.ixvotor.R;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;

public final class TwoTextButtonLayout extends RelativeLayout implements View.OnClickListener {

    private Context     context;

    private ViewGroup   container;
    private ConstraintLayout buttonGroup;
    private TextView    dynamicTextView;
    private TextView    fixedTextView;

    private OnButtonClickListener buttonClickListener;

    /**
     * Without attributes, both texts keep whatever the inflated layout gives them.
     */
    public TwoTextButtonLayout(Context context)
    {
        super(context);
        this.context = context;

        initViews();
    }

    public TwoTextButtonLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        // initViews must run before loadAttributes, because loadAttributes writes into the text
        // views that initViews creates.
        initViews();
        loadAttributes(attrs);
    }

    public TwoTextButtonLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initViews();
        loadAttributes(attrs);
    }

    @TargetApi(21)
    public TwoTextButtonLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;

        initViews();
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs)
    {
        TypedArray typedArray = null;

        try {

            typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.TwoTextButtonLayout);

            // An attribute that is not set comes back as null here.
            String text1 = typedArray.getString(R.styleable.TwoTextButtonLayout_text1);
            String text2 = typedArray.getString(R.styleable.TwoTextButtonLayout_fixedText2);

            // Both colors fall back to black when their attribute is absent.
            int text1Color = typedArray.getColor(R.styleable.TwoTextButtonLayout_text1Color, Color.BLACK);
            int text2Color = typedArray.getColor(R.styleable.TwoTextButtonLayout_text2Color, Color.BLACK);

            if(this.dynamicTextView != null)
            {
                this.dynamicTextView.setTextColor(text1Color);
                this.dynamicTextView.setText(text1);
            }

            if(this.fixedTextView != null)
            {
                this.fixedTextView.setTextColor(text2Color);
                this.fixedTextView.setText(text2);
            }

        } catch (Exception e) { Logger.e(TwoTextButtonLayout.class.getSimpleName(), "initTypedArray() Occurred Exception!", e); }
        finally { if(typedArray != null) typedArray.recycle(); }
    }

    private void initViews()
    {
        LayoutInflater  inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.container = (ViewGroup) inflater.inflate(R.layout.lib_two_text_button_layout, null);

        this.buttonGroup = this.container.findViewById(R.id.root_button_text_group);
        // The group and both text views share this as their click listener, so a tap anywhere on
        // the button is reported as the same event.
        this.buttonGroup.setOnClickListener(this);

        this.dynamicTextView = this.container.findViewById(R.id.txt_button_dynamic_view);
        this.dynamicTextView.setOnClickListener(this);

        this.fixedTextView = this.container.findViewById(R.id.txt_button_fixed_view);
        this.fixedTextView.setOnClickListener(this);

        // Visibility is decided before the container is attached.
        hideDynamicView();
        this.addView(this.container);
    }

    /**
     * Can be called again to re-check the width: the dynamic text is GONE, taking no space, when
     * the display width is shrunk, and VISIBLE otherwise.
     */
    public void hideDynamicView()
    {
        if(this.dynamicTextView == null) return;

        try {

            if(IxvoTorUtil.isDisplayWidthShrunk(this.context)) this.dynamicTextView.setVisibility(View.GONE);
            else this.dynamicTextView.setVisibility(View.VISIBLE);

        } catch (Exception e) { Logger.e("LibraryFilterLayout", "setMarginBetweenFilters() Occurred Exception!", e); }
    }

    @Override
    public void onClick(View v)
    {
        // With no listener set, clicks are ignored.
        if(this.buttonClickListener == null) return;

        this.buttonClickListener.onButtonClick();
    }

    public void removeOnButtonClickListener()
    {
        // After this, onClick returns early until a new listener is set.
        this.buttonClickListener = null;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener)
    {
        this.buttonClickListener = listener;
    }

    public void setTextView1(CharSequence text)
    {
        if(this.dynamicTextView == null) return;

        this.dynamicTextView.setText(text);
    }

    public void setTextView2(CharSequence text)
    {
        if(this.fixedTextView == null) return;

        this.fixedTextView.setText(text);
    }

    /**
     * This overload takes a string resource id instead of literal text.
     */
    public void setTextView1(int resId)
    {
        if(this.dynamicTextView == null) return;

        this.dynamicTextView.setText(resId);
    }

    public void setTextView2(int resId)
    {
        if(this.fixedTextView == null) return;

        this.fixedTextView.setText(resId);
    }

    /**
     * A single callback with no arguments, so it does not tell which inner view was tapped.
     */
    public interface OnButtonClickListener
    {
        void onButtonClick();
    }
}
