package com.ixvotor.core.model;

import java.util.List;

/**
 * The volumes of one work in the user's library and the work's own data.
 */
public class LibraryVolumeListData {

    private final List<LibraryVolumeData> libraryVolumeDataList;
    private final LibraryVolumeProdInfo libraryVolumeProdInfo;

    public LibraryVolumeListData(List<LibraryVolumeData> libraryVolumeDataList, LibraryVolumeProdInfo libraryVolumeProdInfo) {
        this.libraryVolumeDataList = libraryVolumeDataList;
        this.libraryVolumeProdInfo = libraryVolumeProdInfo;
    }

    public List<LibraryVolumeData> getLibraryVolumeDataList() {
        return libraryVolumeDataList;
    }

    public LibraryVolumeProdInfo getLibraryVolumeProdInfo() {
        return libraryVolumeProdInfo;
    }
}
