/*
 * A LinearLayout that wraps an inflated checkbox-and-label row and implements Checkable. Its icon
 * and label texts come from a LibCheckableType, given either in the code constructor or through
 * the checkable_type XML attribute. A click toggles the checkbox, and each real change of state
 * swaps the label between the checked and unchecked text. The checked flag is written to and read
 * back from SavedState, so it survives instance state save and restore.
 */
package com.ixvotor.core.ui.widget;

import com.ixvotor.ixvotor.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvotor.core.type.LibCheckableType;

public final class LibCheckableLinearLayout extends LinearLayout implements Checkable {

    private Context       context;
    /**
     * Must be set before initViews runs, because initViews reads the icon and the unchecked text
     * from it.
     */
    private LibCheckableType  type;

    private ViewGroup    container;
    private CheckBox     checkBox;
    private TextView     textView;

    public LibCheckableLinearLayout(Context context, LibCheckableType type)
    {
        super(context);
        this.context = context;
        this.type    = type;

        initViews();
    }

    public LibCheckableLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        // Attributes are read before initViews so that type is already resolved when the views are
        // filled in.
        if(attrs != null) loadAttributes(attrs);
        initViews();
    }

    public LibCheckableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;

        if(attrs != null) loadAttributes(attrs);
        initViews();
    }

    public LibCheckableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;

        if(attrs != null) loadAttributes(attrs);
        initViews();
    }

    private void loadAttributes(AttributeSet attrs)
    {
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.LibCheckableLinearLayout);

        // An unset checkable_type reads as 0, and the integer is mapped to a type through
        // LibCheckableType.fromStatus.
        int typeStatus = typedArray.getInt(R.styleable.LibCheckableLinearLayout_checkable_type, 0);
        this.type = LibCheckableType.fromStatus(typeStatus);

        typedArray.recycle();
    }

    private void initViews()
    {
        LayoutInflater  inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent and then added as a child below, so the layout params on the
        // inflated root are not applied.
        this.container = (LinearLayout)inflater.inflate(R.layout.single_checkable_layout, null);

        this.checkBox = (CheckBox) this.container.findViewById(R.id.cb_checkable);

        this.textView = this.container.findViewById(R.id.txt_checkable);

        this.addView(this.container);

        this.checkBox.setButtonDrawable(this.type.getIconResourceId());
        // The label starts as the unchecked text.
        this.textView.setText(this.type.getUncheckedButtonText());
    }

    @Override
    public void setChecked(boolean checked)
    {
        // Guards calls that reach here before initViews has created the checkbox.
        if(this.checkBox == null) return;

        // The label is only rewritten on a real change, so calling setChecked(true) twice updates
        // it once.
        if(this.checkBox.isChecked() != checked)
        {
            this.checkBox.setChecked(checked);

            if(checked) textView.setText(this.type.getCheckedButtonText());
            else textView.setText(this.type.getUncheckedButtonText());
        }
    }

    @Override
    public boolean isChecked()
    {
        return (this.checkBox != null && this.checkBox.isChecked());
    }

    @Override
    public void toggle()
    {
        if(this.checkBox == null) return;

        this.setChecked(!this.checkBox.isChecked());
    }

    @Override
    public boolean performClick()
    {
        // Toggling before super.performClick lets any click listener see the new checked state.
        this.toggle();
        return super.performClick();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {}

    public void removeOnCheckedChangeListener() {}

    @Override
    public Parcelable onSaveInstanceState()
    {
        final Parcelable parcelable = super.onSaveInstanceState();

        SavedState savedState = new SavedState(parcelable);
        // Only the checked flag is added on top of the superclass state.
        savedState.checked    = isChecked();

        return savedState;
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state)
    {
        // The cast assumes the state was produced by onSaveInstanceState of this class.
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // Goes through setChecked so the label text is updated along with the checkbox.
        setChecked(savedState.checked);
        requestLayout();
    }

    static class SavedState extends BaseSavedState {

        boolean checked;

        SavedState(Parcelable parcelable)
        {
            super(parcelable);
        }

        private SavedState(Parcel in)
        {
            super(in);
            // Reads a boxed Boolean, matching the writeValue call in writeToParcel; the read and
            // write order must stay the same.
            checked = (boolean) in.readValue(null);
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            out.writeValue(checked);
        }

        @Override
        public String toString() {

            StringBuilder sb =
            new StringBuilder("CheckableLinearLayout.SavedState{")
                                    .append(Integer.toHexString(System.identityHashCode(this)))
                                    .append(" checked=").append(checked).append("}");

            return sb.toString();
        }

        /**
         * Parcelable needs this static CREATOR to rebuild SavedState from a Parcel when the state
         * is restored.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public interface OnCheckedChangeListener {}
}
