/*
 * Replaces a check box's typeface with the font named by the FontText typefaceAsset attribute,
 * loaded through TypefaceCache, or with a fallback font when no name is given. Each constructor
 * saves the context and then calls applyAttributes, which reads the styled attributes, hands them
 * to applyTypefaceAttribute and recycles them. Whichever font is applied keeps the style already
 * on the view, such as italic or bold.
 */
package com.ixvotor.core.ui.fonts;

import com.ixvotor.ixvotor.R;

import font.TypefaceCache;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.ixvotor.core.util.Logger;

public class FontCheckBox extends AppCompatCheckBox {
    /**
     * Both font helpers pass this to TypefaceCache, so it has to be set before applyAttributes
     * runs, as each constructor does.
     */
    private Context context;

    public FontCheckBox(Context context) {
        super(context);
        this.context = context;
        // With a null AttributeSet no layout XML value for typefaceAsset is read.
        applyAttributes(context, null);
    }

    public FontCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyAttributes(context, attrs);
    }

    public FontCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyAttributes(context, attrs);
    }

    // -------------------------------------------------------------------------
    /**
     * 초기화 처리
     *
     * @param context : Context
     * @param attrs   : AttributeSet
     * @return : void
     */
    //--------------------------------------------------------------------------
    private void applyAttributes(Context context, AttributeSet attrs) {
        // The layout editor preview skips font loading, so the default typeface is shown there.
        if (isInEditMode()) {
            return;
        }

        TypedArray typedArray = null;

        try {
            // TypedArray instances are pooled and must be recycled after reading. The finally
            // block recycles even when applying the font throws, and the catch only logs, so the
            // view is still created.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontText);
            applyTypefaceAttribute(typedArray);

        } catch (Exception e) {
            Logger.e("FontCheckBox", "init() Occurred Exception!", e);

        } finally {
            if (null != typedArray) {
                typedArray.recycle();
            }
        }
    }

    // -------------------------------------------------------------------------
    /**
     * 기본폰트 처리
     *
     * @return : void
     */
    //--------------------------------------------------------------------------
    private void applyDefaultFont() {
        // If the cache returns null, only a log entry results and the current typeface stays.
        Typeface defaultFont = TypefaceCache.getInstance(context).getFont("fonts/DroidSansFallback.ttf");
        int style = Typeface.NORMAL;
        // This carries the style over: for textStyle italic, getStyle() is Typeface.ITALIC (2), so
        // the fallback font is applied italic.
        if (getTypeface() != null) {
            style = getTypeface().getStyle();
        }
        if (defaultFont != null) {
            setTypeface(defaultFont, style);
        } else {
            Logger.e("FontCheckBox", "procDefaultFont() :: Could not create a Default font from asset: DroidSansFallback.ttf");
        }
    }

    // -------------------------------------------------------------------------
    /**
     * 폰트 애트리뷰트 처리
     *
     * @param typedArray : TypedArray
     * @return : void
     */
    //--------------------------------------------------------------------------
    private void applyTypefaceAttribute(TypedArray typedArray) {
        String font = null;
        if (typedArray != null) {
            // An empty or missing name goes to the fallback font. A named font that can't be
            // loaded is only logged, with no fallback.
            font = typedArray.getString(R.styleable.FontText_typefaceAsset);
            if (!TextUtils.isEmpty(font)) {
                Typeface typeface = TypefaceCache.getInstance(context).getFont(font);

                int style = Typeface.NORMAL;
                if (getTypeface() != null) {
                    style = getTypeface().getStyle();
                }

                if (typeface != null) {
                    setTypeface(typeface, style);
                } else {
                    Logger.e("FontCheckBox", (String.format("procTypeface() :: Could not create a font from asset: %s", font)));
                }
            } else {
                applyDefaultFont();
            }
        } else {
            applyDefaultFont();
        }
    }
}
