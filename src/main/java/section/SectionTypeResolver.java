package section;

import com.ixvotor.core.model.BookType;
import com.ixvotor.core.type.SectionType;

/**
 * Finds the section of a content (by its content type, the BookType values) or of a web page (by
 * the section path in its URL, as GnBMainMenuType gives them).
 */
public final class SectionTypeResolver {
    private SectionTypeResolver() {
    }

    public static SectionType getSectionTypeByContentType(String contentType) {
        if (BookType.WEBTOON.getValue().equalsIgnoreCase(contentType)) {
            return SectionType.WEBTOON;
        } else if (BookType.COMICS.getValue().equalsIgnoreCase(contentType)) {
            return SectionType.COMIC;
        } else if (BookType.NOVEL.getValue().equalsIgnoreCase(contentType)) {
            return SectionType.NOVEL;
        }
        return SectionType.UNKNOWN;
    }

    public static SectionType getSectionTypeByUrl(String url) {
        if (url == null) {
            return SectionType.UNKNOWN;
        } else if (url.contains("/webtoon")) {
            return SectionType.WEBTOON;
        } else if (url.contains("/comic")) {
            return SectionType.COMIC;
        } else if (url.contains("/novel")) {
            return SectionType.NOVEL;
        } else if (url.contains("/freecoupon")) {
            return SectionType.FREE_COUPON;
        }
        return SectionType.UNKNOWN;
    }
}
