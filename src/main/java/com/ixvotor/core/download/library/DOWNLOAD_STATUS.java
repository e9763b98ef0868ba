package com.ixvotor.core.download.library;

/**
 * Where a volume's download stands: not started, queued, under way, done, to be fetched again for
 * newer files, failed, or failed for lack of storage.
 */
public enum DOWNLOAD_STATUS {
    READY,
    LOADING,
    DOWNLOADING,
    COMPLETE,
    UPDATE,
    FAILED,
    STORAGE_LIMITED_FAILED
}
