/*
 * Builds, restyles, shows and dismisses Material Snackbars with the app's background drawable,
 * colors, font and underlined action text. makeSnackbar does the work: it picks the duration and
 * can stretch the bar across the bottom. It then paints the background either on the bar or on its
 * inner content layout, using the bar's padding as a margin, and styles the message and action.
 * The getDownloadingSnackBar overloads feed it fixed settings. Callers then pass the result to
 * showSnackbar, may swap its text or listener, and end with dismissSnackbar. The getRootView
 * overloads find an anchor view for Snackbar.make.
 */
package com.ixvotor.core.ui;

import com.ixvotor.ixvotor.R;


import font.TypefaceCache;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.util.Logger;

public abstract class SnackbarHelper {
    //##### constant - start
    private static final String TAG = "SnackbarHelper";
    //##### constant - end

    //##### method - static - start

    // Snackbar 레이아웃을 하단 전체 너비로 설정
    private static final Snackbar.SnackbarLayout setBottomFullWidth(Snackbar.SnackbarLayout pSnackbarLayout) {
        try {
            // Get snackbar view layout parameters
            ViewGroup.LayoutParams layoutParamsObj = pSnackbarLayout.getLayoutParams();

            // FrameLayout and CoordinatorLayout params are unrelated classes with their own
            // gravity field, so each needs its own cast.
            if (layoutParamsObj instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) layoutParamsObj;
                frameLayoutParams.gravity = Gravity.BOTTOM;
                frameLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                pSnackbarLayout.setLayoutParams(frameLayoutParams);
            }

            else if (layoutParamsObj instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) layoutParamsObj;
                coordinatorLayoutParams.gravity = Gravity.BOTTOM;
                coordinatorLayoutParams.width = CoordinatorLayout.LayoutParams.MATCH_PARENT;
                pSnackbarLayout.setLayoutParams(coordinatorLayoutParams);
            }

            else {
                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) layoutParamsObj;
                frameLayoutParams.gravity = Gravity.BOTTOM;
                frameLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                pSnackbarLayout.setLayoutParams(frameLayoutParams);
            }
        }

        catch (Exception e) {
            Logger.e(TAG, "setRootViewLayoutParam() Occurred Exception!", e);
        }

        return pSnackbarLayout;
    }

    /**
     * Underlines the whole text with one span. The text must not be null, because its length() is
     * read.
     */
    private static final SpannableString makeUnderlinedSpannable(String pText)
    {
        SpannableString tUnderlined = new SpannableString(pText);
        tUnderlined.setSpan(new UnderlineSpan(), 0, pText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        return tUnderlined;
    }

    /**
     * Builds but does not show the bar. Margins are in dp, and text sizes are applied in dip
     * units. A failure in margin, message-font or action-font styling is logged and only that step
     * is skipped. Any other exception makes the method return null, so callers must null-check the
     * result.
     */
    private static final Snackbar makeSnackbar(final View pView, int pBackgroundDrawableResId, final String pText, int pTextColorResId,
                                               boolean pShowAction, String pActionText, int pActionTextColorResId,
                                               DURATION_TYPE pDurationType, boolean pShowWithMargin, boolean pShowFullWidthBottom,
                                               int pBackgroundLeftMargin, int pBackgroundRightMargin, int pBackgroundTopMargin, int pBackgroundBottomMargin,
                                               int pTextSize, int pActionTextSize, boolean pIsDismissable, View.OnClickListener pOnClickListenerForAction)
    {
        try
        {
            Snackbar tSnackbar = null;
            // Any other duration falls back to LENGTH_SHORT. A null pDurationType throws here and
            // ends in the outer catch with a null result.
            switch (pDurationType)
            {
                case SHOW_SHORT:
                    tSnackbar = Snackbar.make(pView, pText, Snackbar.LENGTH_SHORT);
                    break;
                case SHOW_LONG:
                    tSnackbar = Snackbar.make(pView, pText, Snackbar.LENGTH_LONG);
                    break;
                case SHOW_INDEFINITE:
                    tSnackbar = Snackbar.make(pView, pText, Snackbar.LENGTH_INDEFINITE);
                    break;
                default:
                    tSnackbar = Snackbar.make(pView, pText, Snackbar.LENGTH_SHORT);
                    break;
            }

            // Get snackbar context
            Context tContext = pView.getContext();
            Drawable tDrawableBackground = ContextCompat.getDrawable(tContext, pBackgroundDrawableResId);

            // Get content view
            Snackbar.SnackbarLayout tSnackbarLayout = null;

            // Full-width placement is independent of pShowWithMargin, and the download snackbars
            // ask for both.
            if (pShowFullWidthBottom) {
                tSnackbarLayout = setBottomFullWidth((Snackbar.SnackbarLayout) tSnackbar.getView());
            }

            else {
                tSnackbarLayout = (Snackbar.SnackbarLayout) tSnackbar.getView();
            }

            // Apply Margin to background
            if(pShowWithMargin)
            {
                try {
                    // Get paddings from parent layout
                    int tParentViewPaddingLeft = tSnackbarLayout.getPaddingLeft();
                    int tParentViewPaddingRight = tSnackbarLayout.getPaddingRight();

                    // Clear all paddings
                    tSnackbarLayout.setBackgroundColor(ContextCompat.getColor(tContext, R.color.snackbar_trasparent_color));
                    tSnackbarLayout.setPadding(0, 0, 0, 0);

                    // Set parent paddings
                    SnackbarContentLayout tChildLayout = (SnackbarContentLayout) tSnackbarLayout.getChildAt(0);
                    tChildLayout.setPadding(tParentViewPaddingLeft, 0, tParentViewPaddingRight, 0);

                    // Apply background to child layout
                    ViewCompat.setBackground(tChildLayout, tDrawableBackground);

                    // Apply margin to snackbar
                    Resources tResources = tContext.getResources();
                    DisplayMetrics tDisplayMetrics = tResources.getDisplayMetrics();

                    // Converts each dp margin to pixels for the screen density; for example, 16dp
                    // at density 2.0 becomes 32px. The int cast drops any fraction.
                    int tLeftMarginDp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pBackgroundLeftMargin, tDisplayMetrics);
                    int tRightMarginDp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pBackgroundRightMargin, tDisplayMetrics);
                    int tTopMarginDp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pBackgroundTopMargin, tDisplayMetrics);
                    int tBottomMarginDp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pBackgroundBottomMargin, tDisplayMetrics);
                    // Padding on the transparent bar shows as empty space around the child's drawn
                    // background, which produces the visible margin.
                    tSnackbarLayout.setPadding(tLeftMarginDp, tTopMarginDp, tRightMarginDp, tBottomMarginDp);
                }

                catch (Exception e) {
                    Logger.e(TAG, "make() >> Margin 적용 Error!", e);
                    // Fallback when the child is not a SnackbarContentLayout or any step fails:
                    // the drawable goes on the bar itself, as in non-margin mode. Padding already
                    // zeroed before the failure stays zeroed.
                    ViewCompat.setBackground(tSnackbarLayout, tDrawableBackground);
                }
            }

            else
            {
                ViewCompat.setBackground(tSnackbarLayout, tDrawableBackground);
            }

            // The typeface is requested through the application context held by MBApplication, not
            // the view's context. The same typeface serves both message and action.
            Typeface tTypeface = TypefaceCache.getInstance(MBApplication.context.getApplicationContext()).getFont("fonts/DroidSansFallback.ttf");
            int tColor = ContextCompat.getColor(tContext, pTextColorResId);

            try
            {
                //##### Set message & font to snackbar - start
                AppCompatTextView tMessageTextView = (AppCompatTextView) tSnackbarLayout.findViewById(com.google.android.material.R.id.snackbar_text);
                tMessageTextView.setTextColor(tColor);
                tMessageTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pTextSize);
                tMessageTextView.setTypeface(tTypeface);
                //##### Set message & font to snackbar - end
            }

            catch (Exception e)
            {
                Logger.e(TAG, "make() >> 텍스트 폰트 적용 Error!", e);
            }

            // When pShowAction is true, an underlined action is always attached, even without a
            // listener.
            if (pShowAction)
            {
                SpannableString tUnderlinedString = makeUnderlinedSpannable(pActionText);

                try
                {
                    //##### Set font to snack button - start
                    AppCompatButton tActionButton = (AppCompatButton) tSnackbarLayout.findViewById(com.google.android.material.R.id.snackbar_action);
                    tActionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pActionTextSize);
                    tActionButton.setTypeface(tTypeface);
                    //##### Set font to snack button - end
                }

                catch (Throwable e)
                {
                    Logger.e(TAG, "make() >> 버튼 폰트 적용 및 텍스트 크기 설정 Error!", e);
                }

                if (pOnClickListenerForAction != null)
                {
                    // Snackbar.setAction wraps the listener so a click also dismisses the bar. The
                    // non-dismissable branch sets a no-op through setAction, which shows the
                    // button and its text. It then puts the real listener directly on the button,
                    // so the dismissing wrapper never runs.
                    if(pIsDismissable)
                    {
                        // 버튼 클릭시 종료됨
                        tSnackbar.setAction(tUnderlinedString, pOnClickListenerForAction);
                    }

                    else
                    {
                        // 버튼 클릭시 종료되지 않음
                        tSnackbar.setAction(tUnderlinedString, new NoOpClickListener());

                        try
                        {
                            // This must come after setAction, because setAction installs its own
                            // listener on the same button and would replace this one.
                            AppCompatButton tActionButton = (AppCompatButton) tSnackbarLayout.findViewById(com.google.android.material.R.id.snackbar_action);
                            tActionButton.setOnClickListener(pOnClickListenerForAction);
                        }

                        catch (Throwable e)
                        {
                            Logger.e(TAG, "make() >> 버튼 폰트 적용 (버튼 클릭 시 종료 허용 안함) Error!", e);
                        }
                    }

                    // The action color is set in both branches, after the action exists.
                    tSnackbar.setActionTextColor(ContextCompat.getColor(tContext, pActionTextColorResId));
                }
                else
                {
                    // With no listener, the action still appears, and a click only closes the bar
                    // through setAction's wrapper.
                    tSnackbar.setAction(tUnderlinedString, new NoOpClickListener());
                    tSnackbar.setActionTextColor(ContextCompat.getColor(tContext, pActionTextColorResId));
                }
            }

            return tSnackbar;
        }

        catch (Exception e)
        {
            Logger.e(TAG, "make() [2] Occurred Exception!", e);
            return null;
        }
    }

    /**
     * Replaces the action on an existing Snackbar with the same dismissable and non-dismissable
     * scheme as makeSnackbar. An empty message falls back to the download action string resource,
     * and the new text is underlined like the original.
     */
    public static final void changeOnClickListener(Snackbar pSnackbar, View.OnClickListener pOnClickListener, boolean pIsDismissable, String pMessage)
    {
        pMessage = TextUtils.isEmpty(pMessage) ? MBApplication.context.getApplicationContext().getResources().getString(R.string.snackbar_download_action_btn_text) : pMessage;
        SpannableString tUnderlinedString = makeUnderlinedSpannable(pMessage);

        if (pOnClickListener != null)
        {
            View tView = pSnackbar.getView();

            // This view check only guards the listener branch; the no-listener branch never reads
            // the view.
            if(tView == null) {return;}

            if(pIsDismissable)
            {
                // 버튼 클릭시 종료됨
                pSnackbar.setAction(tUnderlinedString, pOnClickListener);
            }

            else
            {
                // 버튼 클릭시 종료되지 않음
                pSnackbar.setAction(tUnderlinedString, new NoOpClickListener());

                // As in makeSnackbar, this has to follow setAction, whose own listener would
                // otherwise overwrite it.
                AppCompatButton tActionButton = tView.findViewById(com.google.android.material.R.id.snackbar_action);
                tActionButton.setOnClickListener(pOnClickListener);
            }
        }

        else
        {
            // A null listener leaves an action whose click just dismisses the bar.
            pSnackbar.setAction(tUnderlinedString, new NoOpClickListener());
        }
    }

    /**
     * Replaces only the message text, keeping the color, size and font that makeSnackbar applied.
     * A null Snackbar is ignored, and lookup failures are logged.
     */
    public static final void changeSnackbarText(Snackbar pSnackbar, String pText)
    {
        if (pSnackbar == null) return;

        try {
            View tView = pSnackbar.getView();
            if(tView == null) {return;}

            TextView tTextView = (TextView) tView.findViewById(com.google.android.material.R.id.snackbar_text);
            tTextView.setText(pText);
        }

        catch (Exception e) {
            Logger.e(TAG, "changetSnackbarText() Occurred Exception!", e);
        }
    }


    /**
     * Also recolors the message. pTextColorResId is a color resource id resolved through pContext
     * before any change is made, so an unknown id ends in the catch with text and color untouched.
     */
    public static final void changeSnackbarTextAndColor(Context pContext, Snackbar pSnackbar, String pText, int pTextColorResId) {
        if (pContext == null) return;
        if (pSnackbar == null) return;

        try {
            int tTextColorId = ContextCompat.getColor(pContext, pTextColorResId);
            View tView = pSnackbar.getView();
            if(tView == null) {return;}

            TextView tTextView = (TextView) tView.findViewById(com.google.android.material.R.id.snackbar_text);
            tTextView.setText(pText);
            tTextView.setTextColor(tTextColorId);
        }

        catch (Exception e) {
            Logger.e(TAG, "changeSnackbarTextAndColor() Occurred Exception!", e);
        }
    }

    /**
     * Passes 13 as both the message and the action text size, in dip units; every other argument
     * goes through unchanged.
     */
    private static final Snackbar makeSnackbarWithDefaultMargin(View pView, int pBackgroundDrawableResId, String pText, int pTextColorResId, boolean pShowAction, String pActionText, int pActionTextColorResId, DURATION_TYPE pDurationType,
                                                                boolean pShowWithMargin, boolean pShowFullWidthBottom, int pBackgroundLeftMargin, int pBackgroundRightMargin, int pBackgroundTopMargin, int pBackgroundBottomMargin,
                                                                boolean pIsDismissable, View.OnClickListener pOnClickListenerForAction)
    {
        int tDefaultSize = 13;
        return makeSnackbar(pView, pBackgroundDrawableResId, pText, pTextColorResId, pShowAction, pActionText, pActionTextColorResId, pDurationType,
                pShowWithMargin, pShowFullWidthBottom, pBackgroundLeftMargin, pBackgroundRightMargin, pBackgroundTopMargin, pBackgroundBottomMargin,
                tDefaultSize, tDefaultSize, pIsDismissable, pOnClickListenerForAction);
    }

    /**
     * Only a currently shown bar is dismissed, so a null or hidden Snackbar makes this a no-op and
     * a second call does nothing.
     */
    public static final void dismissSnackbar(Snackbar pSnackbar)
    {
        if(pSnackbar == null) {return;}
        if(!pSnackbar.isShown()) {return;}

        try
        {
            pSnackbar.dismiss();
        }

        catch (Exception e)
        {
            Logger.e(TAG, "dismissSnackbar() Occurred Exception!", e);
        }
    }

    /**
     * Builds an indefinite bar with the downloading text color and an underlined download action.
     * It is placed full width at the bottom, with margins of 16dp left and right, 0 top and 32dp
     * bottom, and its action click does not dismiss the bar. Returns null for a null view or when
     * makeSnackbar fails.
     */
    public static final Snackbar getDownloadingSnackBar(View pView, String pText, View.OnClickListener pOnClickListener)
    {
        if(pView == null) { return null; }
        Context tContext = pView.getContext();
        // Falls back to the application context from MBApplication when the view has none. Only
        // the application context is used to read the action string.
        tContext = tContext == null ? MBApplication.context.getApplicationContext() : tContext;

        Context tApplicationContext = tContext.getApplicationContext();
        String tActionText = tApplicationContext.getResources().getString(R.string.snackbar_download_action_btn_text);
        return makeSnackbarWithDefaultMargin(pView, R.drawable.snackbar_bg, pText, R.color.snackbar_downloading_text_color, true, tActionText, R.color.snackbar_button_text_color, DURATION_TYPE.SHOW_INDEFINITE, true, true,
                16, 16, 0, 32, false, pOnClickListener);
    }

    /**
     * Same as the overload above, except the message color comes from pTextColorRsid, a color
     * resource id.
     */
    public static final Snackbar getDownloadingSnackBar(View pView, String pText, int pTextColorRsid, View.OnClickListener pOnClickListener)
    {
        if(pView == null) { return null; }
        Context tContext = pView.getContext();
        tContext = tContext == null ? MBApplication.context.getApplicationContext() : tContext;

        Context tApplicationContext = tContext.getApplicationContext();
        String tActionText = tApplicationContext.getResources().getString(R.string.snackbar_download_action_btn_text);
        return makeSnackbarWithDefaultMargin(pView, R.drawable.snackbar_bg, pText, pTextColorRsid, true, tActionText, R.color.snackbar_button_text_color, DURATION_TYPE.SHOW_INDEFINITE, true, true,
                16, 16, 0, 32, false, pOnClickListener);
    }

    /**
     * Only shows a bar that is not already shown. Null is ignored, and show() exceptions are
     * logged.
     */
    public static final void showSnackbar(Snackbar pSnackbar)
    {
        if(pSnackbar == null) {return;}
        if(pSnackbar.isShown()) {return;}

        try
        {
            pSnackbar.show();
        }

        catch (Exception e)
        {
            Logger.e(TAG, "showSnackbar() Occurred Exception!", e);
        }
    }

    /**
     * Returns the activity's android.R.id.content frame as a Snackbar anchor, or null for a null
     * activity or on failure.
     */
    public static final View getRootView(Activity pActivity)
    {
        if(pActivity == null) {return null;}

        try
        {
            return pActivity.findViewById(android.R.id.content);
        }

        catch (Exception e)
        {
            Logger.e(TAG, "getRootView(Activity pActivity) Occurred Exception!", e);
            return null;
        }
    }

    /**
     * The fragment's root view is null before the fragment creates its view and after that view is
     * destroyed, so callers must check the result.
     */
    public static final View getRootView(Fragment pFragment)
    {
        if(pFragment == null) {return null;}

        try
        {
            return pFragment.getView();
        }

        catch (Exception e)
        {
            Logger.e(TAG, "getRootView(Fragment pFragment) Occurred Exception!", e);
            return null;
        }
    }

    /**
     * Returns null when the dialog has no window; otherwise returns that window's content frame.
     */
    public static final View getRootView(Dialog pDialog)
    {
        if(pDialog == null) {return null;}

        Window tWindow = pDialog.getWindow();
        if(tWindow == null) {return null;}

        try
        {
            return tWindow.findViewById(android.R.id.content);
        }

        catch (Exception e)
        {
            Logger.e(TAG, "getRootView(Dialog pDlg) Occurred Exception!", e);
            return null;
        }
    }

    /**
     * Returns null when the androidx DialogFragment has not created its dialog or the dialog has
     * no window.
     */
    public static final View getRootView(DialogFragment pDlgFragment)
    {
        if(pDlgFragment == null) {return null;}

        try
        {
            Dialog tDialog = pDlgFragment.getDialog();
            if(tDialog == null) {return null;}

            Window tWindow = tDialog.getWindow();

            if(tWindow == null) {return null;}

            return tWindow.findViewById(android.R.id.content);
        }

        catch (Exception e)
        {
            Logger.e(TAG, "getRootView(DialogFragment pDlgFragment) Occurred Exception!", e);
            return null;
        }
    }

    /**
     * Repeats the lookup for the framework android.app.DialogFragment, which shares no type with
     * the androidx class and so needs its own overload.
     */
    public static final View getRootView(android.app.DialogFragment pDlgFragment)
    {
        if(pDlgFragment == null) {return null;}

        try
        {
            Dialog tDialog = pDlgFragment.getDialog();
            if(tDialog == null) {return null;}

            Window tWindow = tDialog.getWindow();

            if(tWindow == null) {return null;}

            return tWindow.findViewById(android.R.id.content);
        }

        catch (Exception e)
        {
            Logger.e(TAG, "getRootView(android.app.DialogFragment pDlgFragment) Occurred Exception!", e);
            return null;
        }
    }
    //##### method - static - end

    //##### inner class - start
    private static final class NoOpClickListener implements View.OnClickListener
    {
        /**
         * Does nothing on click. setAction uses it only so the action button appears; the click
         * then either just closes the bar or is handled by a listener set directly on the button.
         */
        @Override
        public void onClick(View pView)
        {

        }
    }

    /**
     * makeSnackbar maps these to LENGTH_SHORT, LENGTH_LONG and LENGTH_INDEFINITE.
     */
    public enum DURATION_TYPE
    {
        SHOW_SHORT,
        SHOW_LONG,
        SHOW_INDEFINITE
    }
    //##### inner class - end
}
