package com.eltetec.offerwall.ui.custom.basic_category;

import com.eltetec.offerwall.ui.custom.basic.EltetecDefaultDetailActivity;

/**
 * The offer detail screen of the category placements (CategoryListAdapter), in the default layout.
 */
public class EltetecCategoryDetailActivity extends EltetecDefaultDetailActivity {
}
