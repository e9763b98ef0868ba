package com.eltetec.offerwall.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.eltetec.offerwall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The offerwall's dialogs: loading, confirm and message, the contact form's selections and the
 * agreement.
 */
public class DialogFactory {

    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.EltetecContentLoadingProgress);
        dialog.setContentView(R.layout.eltetec_progress);
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog createDialog(Context context) {
        return createLoadingDialog(context);
    }

    public static Dialog create(Context context) {
        return createLoadingDialog(context);
    }

    public static Dialog createConfirmDialog(Context context, String message, DialogInterface.OnClickListener onConfirm) {
        return createConfirmDialog(context, message, onConfirm, new CancelClickListener(0));
    }

    public static Dialog createConfirmDialog(Context context, String message,
                                             DialogInterface.OnClickListener onConfirm,
                                             DialogInterface.OnClickListener onCancel) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.eltetec_offerwall_dialog_confirm, onConfirm)
                .setNegativeButton(R.string.eltetec_offerwall_dialog_cancel, onCancel)
                .create();
    }

    /** One button; the dialog cannot be dismissed otherwise. */
    public static Dialog createMessageDialog(Context context, String message, DialogInterface.OnClickListener onConfirm) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.eltetec_offerwall_dialog_confirm, onConfirm)
                .create();
    }

    public static void showMessageDialog(Context context, String message, DialogInterface.OnClickListener onConfirm) {
        createMessageDialog(context, message, onConfirm).show();
    }

    /**
     * Without ads, the inquiry types to choose from; with ads, the ads. A choice closes the dialog.
     */
    public static Dialog createSelectionDialog(Context context, List<ContactAd> ads, ContactSelectionListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.eltetec_contact_dialog, null, false);
        LinearLayout list = view.findViewById(R.id.eltetec_list);
        List<String> names = new ArrayList<>();
        if (ads == null) {
            names.add(context.getString(R.string.eltetec_offerwall_contact_type2));
            names.add(context.getString(R.string.eltetec_offerwall_contact_type3));
            names.add(context.getString(R.string.eltetec_offerwall_contact_type4));
            names.add(context.getString(R.string.eltetec_offerwall_contact_type5));
        } else {
            for (ContactAd ad : ads) {
                names.add(ad.getName());
            }
        }
        for (int i = 0; i < names.size(); i++) {
            final int position = i;
            AppCompatTextView row = (AppCompatTextView) LayoutInflater.from(context)
                    .inflate(R.layout.eltetec_list_item_contact_dialog, list, false);
            row.setText(names.get(i));
            row.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (ads == null) {
                        listener.onTypeSelected(names.get(position));
                    } else {
                        listener.onAdSelected(ads.get(position));
                    }
                    dialog.dismiss();
                }
            });
            list.addView(row);
        }
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * The terms (HTML) with a box to check, and a second box for the publishers that ask a separate
     * service agreement. The agree button takes the checked colour once the first box is checked.
     */
    public static Dialog createAgreementDialog(Context context, boolean wide, String terms, AgreementListener listener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.eltetec_agree_dialog, null, false);
        AppCompatTextView termsView = view.findViewById(R.id.eltetec_agree_context);
        termsView.setText(Html.fromHtml(terms == null ? "" : terms, Html.FROM_HTML_MODE_LEGACY));
        CardView accept = view.findViewById(R.id.eltetec_agree_accept);
        CardView reject = view.findViewById(R.id.eltetec_agree_reject);
        AppCompatCheckBox check = view.findViewById(R.id.eltetec_agree_check);
        AppCompatCheckBox checkSecond = view.findViewById(R.id.eltetec_agree_check_second);
        View secondTerms = view.findViewById(R.id.eltetec_layout_second_terms);
        check.setOnCheckedChangeListener(new CardCheckedListener(listener, accept, context, 0));
        if (BrandChecker.requiresServiceAgreement(context)) {
            secondTerms.setVisibility(View.VISIBLE);
            checkSecond.setOnCheckedChangeListener(new CardCheckedListener(listener, accept, context, 1));
        } else {
            secondTerms.setVisibility(View.GONE);
        }
        accept.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                listener.onAgree();
            }
        });
        reject.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                listener.onDisagree();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            int width = OfferwallUtils.getScreenWidth(context);
            window.setLayout(wide ? width / 2 : width - OfferwallUtils.dpToPxInt(context, 40), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    public static void onFirstCheckChanged(AgreementListener listener, CardView accept, Context context,
                                           CompoundButton button, boolean checked) {
        listener.onAgreeChecked(checked);
        accept.setCardBackgroundColor(ContextCompat.getColor(context,
                checked ? R.color.eltetec_agree_bg_color : R.color.eltetec_offerwall_gray_03));
    }

    public static void onSecondCheckChanged(AgreementListener listener, CardView accept, Context context,
                                            CompoundButton button, boolean checked) {
        listener.onServiceAgreeChecked(checked);
    }
}
