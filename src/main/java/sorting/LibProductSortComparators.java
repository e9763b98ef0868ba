package sorting;

import com.ixvotor.core.model.GenreGridData;
import com.ixvotor.core.model.LibraryItem;
import com.ixvotor.core.type.LibBookSortFilterType;
import com.ixvotor.core.type.LibDownloadSortFilterType;

import java.util.Comparator;
import java.util.Date;

/**
 * The orders of the shelf: works by purchase (newest first), title, author, update (newest first)
 * or rental end (soonest first, owned works last); downloaded works by download date (newest
 * first) or file size (largest first); genre cells by their purchase date (newest first). Dates
 * are yyyy-MM-dd HH:mm:ss, so they compare as text.
 */
public final class LibProductSortComparators {

    private LibProductSortComparators() {
    }

    public static final Comparator<GenreGridData> genreGridDataSDateComparator = new Comparator<GenreGridData>() {
        @Override
        public int compare(GenreGridData a, GenreGridData b) {
            Date da = a.getGridSDate();
            Date db = b.getGridSDate();
            if (da == null || db == null) {
                return da == null ? (db == null ? 0 : 1) : -1;
            }
            return db.compareTo(da);
        }
    };

    public static Comparator<LibraryItem> getLibProductDataComparator(LibBookSortFilterType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case LIB_SORT_TITLE:
                return new Comparator<LibraryItem>() {
                    @Override
                    public int compare(LibraryItem a, LibraryItem b) {
                        return text(a.getTitle()).compareTo(text(b.getTitle()));
                    }
                };
            case LIB_SORT_AUTHOR:
                return new Comparator<LibraryItem>() {
                    @Override
                    public int compare(LibraryItem a, LibraryItem b) {
                        return text(a.getAuthor()).compareTo(text(b.getAuthor()));
                    }
                };
            case LIB_SORT_UPDATE:
                return new Comparator<LibraryItem>() {
                    @Override
                    public int compare(LibraryItem a, LibraryItem b) {
                        return text(b.getU_date()).compareTo(text(a.getU_date()));
                    }
                };
            case LIB_SORT_EXPIRE:
                return new Comparator<LibraryItem>() {
                    @Override
                    public int compare(LibraryItem a, LibraryItem b) {
                        String ea = text(a.getE_date());
                        String eb = text(b.getE_date());
                        if (ea.isEmpty() || eb.isEmpty()) {
                            return ea.isEmpty() ? (eb.isEmpty() ? 0 : 1) : -1;
                        }
                        return ea.compareTo(eb);
                    }
                };
            default:
                return new Comparator<LibraryItem>() {
                    @Override
                    public int compare(LibraryItem a, LibraryItem b) {
                        return text(b.getS_date()).compareTo(text(a.getS_date()));
                    }
                };
        }
    }

    public static Comparator<LibraryItem> getDownloadListComparator(LibDownloadSortFilterType type) {
        if (type == LibDownloadSortFilterType.LIB_SORT_DOWNLOAD_FILE_SIZE) {
            return new Comparator<LibraryItem>() {
                @Override
                public int compare(LibraryItem a, LibraryItem b) {
                    return Long.compare(b.getFileSize(), a.getFileSize());
                }
            };
        }
        return new Comparator<LibraryItem>() {
            @Override
            public int compare(LibraryItem a, LibraryItem b) {
                return Long.compare(b.getDownloadDate(), a.getDownloadDate());
            }
        };
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
