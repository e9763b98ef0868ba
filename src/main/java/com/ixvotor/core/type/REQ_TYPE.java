package com.ixvotor.core.type;

/**
 * What a library list request was for: the shelf's list loaded afresh from the server.
 */
public enum REQ_TYPE {
    REQ_REFRESH
}
