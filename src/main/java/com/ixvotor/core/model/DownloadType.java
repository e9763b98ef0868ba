/*
 * Download quality choices, each holding an int code: SD 0, HD 10.
 */
package com.ixvotor.core.model;

public enum DownloadType {

    SD(0),
    HD(10);

    int value;

    DownloadType(int value) {
        this.value = value;
    }
}
