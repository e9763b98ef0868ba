package com.ixvotor.core.activity;

/**
 * The main screens, which the drawer reloads when the adult setting changes.
 */
public interface MainScreenCallbacks {
    void reloadAdultType(boolean isAdultOn);
}
