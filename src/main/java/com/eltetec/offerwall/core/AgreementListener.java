package com.eltetec.offerwall.core;

/**
 * The agreement dialog's buttons and check boxes.
 */
public interface AgreementListener {
    void onDisagree();

    void onAgree();

    void onServiceAgreeChecked(boolean checked);

    void onAgreeChecked(boolean checked);
}
