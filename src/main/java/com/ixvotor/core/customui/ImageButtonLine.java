/*
 * Image button with a line view above and below, each switching between a normal and a selected
 * height and color. The three-argument constructor reads eight values from the ImageButton
 * styleable, finds both line views in the btn_image_line layout passed to the base class, and
 * applies the normal values. setSelected then reapplies the selected or normal pair through the
 * view and layout params references the constructor stored, so it depends on those fields being
 * set.
 */
package com.ixvotor.core.customui;

import com.ixvotor.ixvotor.R;

import widget.BaseImageButton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ImageButtonLine extends BaseImageButton {
	
	/**
	 * Set only in the constructor; setSelected reads these without a null check.
	 */
	private ImageView topLineView = null;
	private ImageView bottomLineView = null;
	
	/**
	 * Heights are pixel sizes and colors are ARGB ints; any attribute left out of the XML stays 0,
	 * giving a zero-height, transparent line.
	 */
	private int topLineHeight = 0;
	private int bottomLineHeight = 0;
	private int topLineSelectHeight = 0;
	private int bottomLineSelectHeight = 0;
	private int topLineColor = 0;
	private int bottomLineColor = 0;
	private int topLineSelectColor = 0;
	private int bottomLineSelectColor = 0;

	private FrameLayout.LayoutParams bottomLayoutParams;
	private FrameLayout.LayoutParams topLayoutParams;


	/**
	 * Inflation from XML uses this form; it passes defStyle 0, so no default style attribute is
	 * applied.
	 */
	public ImageButtonLine(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Only forwards to the base class; enabling or disabling leaves the lines as they are.
	 */
	@Override
	public void setEnabled(boolean isEnable){
		super.setEnabled(isEnable);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);

		// Example: with topLineHeight 1px and topLineSelectHeight 3px, selecting grows the top
		// line to 3px and deselecting shrinks it back to 1px.
		if(selected){
			topLineView.setBackgroundColor(topLineSelectColor);
			bottomLineView.setBackgroundColor(bottomLineSelectColor);

			topLayoutParams.height = topLineSelectHeight;
			topLineView.setLayoutParams(topLayoutParams);

			bottomLayoutParams.height = bottomLineSelectHeight;
			bottomLineView.setLayoutParams(bottomLayoutParams);

		}else{
			topLineView.setBackgroundColor(topLineColor);
			bottomLineView.setBackgroundColor(bottomLineColor);

			topLayoutParams.height = topLineHeight;
			topLineView.setLayoutParams(topLayoutParams);

			bottomLayoutParams.height = bottomLineHeight;
			bottomLineView.setLayoutParams(bottomLayoutParams);
		}
	}

	public ImageButtonLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle, R.layout.btn_image_line);

		// The TypedArray must be recycled after the reads below, which is why all values are
		// copied into fields first.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageButton, defStyle, 0);
		
		topLineHeight = typedArray.getDimensionPixelSize(R.styleable.ImageButton_topLineHeight, 0);
		bottomLineHeight = typedArray.getDimensionPixelSize(R.styleable.ImageButton_bottomLineHeight, 0);
		topLineSelectHeight = typedArray.getDimensionPixelSize(R.styleable.ImageButton_topLineSelectHeight, 0);
		bottomLineSelectHeight = typedArray.getDimensionPixelSize(R.styleable.ImageButton_bottomLineSelectHeight, 0);
		topLineColor = typedArray.getColor(R.styleable.ImageButton_topLinebackgroundColor, 0);
		bottomLineColor = typedArray.getColor(R.styleable.ImageButton_bottomLinebackgroundColor, 0);
		topLineSelectColor = typedArray.getColor(R.styleable.ImageButton_topLinebackgroundSelectColor, 0);
		bottomLineSelectColor = typedArray.getColor(R.styleable.ImageButton_bottomLinebackgroundSelectColor, 0);
		typedArray.recycle();

		topLineView = (ImageView) findViewById(R.id.iv_top_line);
		topLineView.setBackgroundColor(topLineColor);

		bottomLineView = (ImageView) findViewById(R.id.iv_bottom_line);
		bottomLineView.setBackgroundColor(bottomLineColor);

		// The cast holds only while the line's parent in btn_image_line is a FrameLayout; any
		// other parent makes it throw ClassCastException.
		topLayoutParams = (FrameLayout.LayoutParams)topLineView.getLayoutParams();
		topLayoutParams.height = topLineHeight;
		// Handing the params back with setLayoutParams is what makes the new height trigger a
		// layout pass.
		topLineView.setLayoutParams(topLayoutParams);

		bottomLayoutParams = (FrameLayout.LayoutParams)bottomLineView.getLayoutParams();
		bottomLayoutParams.height = bottomLineHeight;
		bottomLineView.setLayoutParams(bottomLayoutParams);
	}
}
