/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it is focused and
 * holds text, and empties the field when a touch is released over that icon. It registers itself
 * as its own touch, focus and text-change listener, and passes touch and focus events on to
 * touchListener and focusListener when they are set. A custom font is applied in the constructor
 * when it can be loaded.
 */
package kr.valsavex.libkit.ui.edittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import font.TypefaceCache;
import com.ixvotor.ixvotor.R;
import util.StringUtil;
import watcher.EditTextWatcher;

@SuppressLint("AppCompatCustomView")
public class LKClearableEditText
        extends EditText
        implements
        View.OnTouchListener,
        View.OnFocusChangeListener,
        EditTextWatcher.Listener{

    private Drawable clearDrawable;
    private OnTouchListener touchListener;
    private OnFocusChangeListener focusListener;

    public interface TextChangeListener {

    }


    public LKClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A font that fails to load is ignored, and the default typeface stays.
        try {
            setTypeface(TypefaceCache.getInstance(context).getFont("fonts/DroidSansFallback.ttf"));
        } catch (Exception e) {

        }
        initClearButton();
    }

    private void initClearButton() {
        // Index 2 is the right slot, so a right drawable from the layout becomes the clear icon;
        // otherwise the bundled delete icon is used.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources()
                    .getDrawable(R.drawable.btn_input_delete);
        }
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its intrinsic
        // size here.
        clearDrawable.setBounds(
                0,
                0,
                clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new EditTextWatcher(this, this));
    }

    protected void setClearIconVisible(boolean visible) {
        // Visibility is read from the right slot itself, so the drawables are reset only when the
        // state changes; hiding removes whatever sits in that slot.
        boolean wasVisible = (getCompoundDrawables()[2] != null);
        if (visible != wasVisible) {
            Drawable x = visible ? clearDrawable : null;
            setCompoundDrawables(
                    getCompoundDrawables()[0],
                    getCompoundDrawables()[1],
                    x,
                    getCompoundDrawables()[3]);
        }
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // On gaining focus, the icon reflects the current text; without focus it is always
            // hidden.
            setClearIconVisible(StringUtil.isNotEmpty(getText()));
        } else {
            setClearIconVisible(false);
        }
        if (focusListener != null) {
            focusListener.onFocusChange(view, hasFocus);
        }
    }


    @Override
    public void onTextChanged(EditText editText, String text) {
        // Unfocused fields keep the icon hidden, matching onFocusChange.
        if (isFocused()) {
            setClearIconVisible(StringUtil.isNotEmpty(text));
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A tap released over the clear icon at the right edge empties the field
        if (getCompoundDrawables()[2] != null) {
            // The hit area is the icon's width inside the right padding: width 600, paddingRight
            // 20 and icon width 48 give x above 532.
            if (event.getX() > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Clearing happens only on ACTION_UP, so presses and moves over the icon
                    // change nothing.
                    setText("");
                }
            }
        }
        // Returns false without a touchListener, leaving EditText's own touch handling, such as
        // cursor placement, in effect.
        if (touchListener != null) {
            return touchListener.onTouch(view, event);
        } else
            return false;
    }


    public void setListener(TextChangeListener listener) {
    }
}
