package com.eltetec.offerwall.ui.contact;

/**
 * The contact screen of the landscape offerwall; its manifest entry fixes the orientation.
 */
public class EltetecContactLandscapeActivity extends EltetecContactActivity {
}
