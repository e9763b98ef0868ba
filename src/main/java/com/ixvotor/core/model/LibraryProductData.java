package com.ixvotor.core.model;

import java.util.List;

/**
 * The works on the user's shelf as the library list request returned them.
 */
public class LibraryProductData {

    private final List<LibraryItem> libraryProductDataList;

    public LibraryProductData(List<LibraryItem> libraryProductDataList) {
        this.libraryProductDataList = libraryProductDataList;
    }

    public List<LibraryItem> getLibraryProductDataList() {
        return libraryProductDataList;
    }
}
