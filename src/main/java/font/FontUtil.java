package font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's default font (assets/fonts/DroidSansFallback.ttf) on dialog texts and views.
 */
public class FontUtil {
    public static final String DEFAULT_FONT = "fonts/DroidSansFallback.ttf";

    private FontUtil() {
    }

    /**
     * The text with the default font applied, for dialog titles, messages and buttons.
     */
    public static SpannableString getDefaultFontTypeface(Context context, CharSequence text) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        Typeface typeface = TypefaceCache.getInstance(context).getFont(DEFAULT_FONT);
        s.setSpan(new TypefaceSpan(typeface), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    public static SpannableString getDefaultFontTypeface(Context context, int resId) {
        return getDefaultFontTypeface(context, context.getText(resId));
    }

    /**
     * Sets the message text size (sp) of a dialog that is showing.
     */
    public static void setAlertDlgTextSize(android.app.AlertDialog dialog, float size) {
        if (dialog != null) {
            setTextSize((TextView) dialog.findViewById(android.R.id.message), size);
        }
    }

    public static void setAlertDlgTextSize(androidx.appcompat.app.AlertDialog dialog, float size) {
        if (dialog != null) {
            setTextSize((TextView) dialog.findViewById(android.R.id.message), size);
        }
    }

    /**
     * Gives every text view under the group the typeface.
     */
    public static void setGlobalFont(ViewGroup group, Typeface typeface) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                setGlobalFont((ViewGroup) child, typeface);
            }
        }
    }

    private static void setTextSize(TextView view, float size) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }
}
