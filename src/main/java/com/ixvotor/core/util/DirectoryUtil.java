package com.ixvotor.core.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Folders of the app's storage: the hidden folders an earlier version left in the app's files, and
 * deleting folders with what they hold.
 */
public final class DirectoryUtil {

    private DirectoryUtil() {
    }

    /** The paths of the hidden folders (names starting with ".") in the app's files. */
    public static List<String> getHiddenDirectoryListFromInternalFilesStorage(Context context) {
        List<String> paths = new ArrayList<>();
        File[] files = context.getFilesDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && file.getName().startsWith(".")) {
                    paths.add(file.getPath());
                }
            }
        }
        return paths;
    }

    /** Deletes each path (a String or a File) with what it holds. */
    public static void deleteFiles(List paths) {
        if (paths == null) {
            return;
        }
        for (Object path : paths) {
            if (path != null) {
                deleteFile(path instanceof File ? (File) path : new File(path.toString()));
            }
        }
    }

    /** Deletes the file, or the folder with what it holds. */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
