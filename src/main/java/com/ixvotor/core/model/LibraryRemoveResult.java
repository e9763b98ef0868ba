package com.ixvotor.core.model;

/**
 * The works the server took off the user's shelf: their pids, comma-separated.
 */
public class LibraryRemoveResult {

    private final String pids;

    public LibraryRemoveResult(String pids) {
        this.pids = pids;
    }

    public String getPids() {
        return pids;
    }
}
