package com.eltetec.offerwall.core;

/**
 * Told when the offerwall's pages have been built.
 */
public interface SectionListener {
    void onLoaded();
}
