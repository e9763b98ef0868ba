/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BookEvent;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.IBookCollection;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.options.ZLEnumOption;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.core.options.ZLStringOption;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.ZLTextViewBase;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * The reader of one book at a time: opens a book into the text view, keeps its reading position
 * in the collection, makes bookmarks, and has the font size actions (increaseFont,
 * decreaseFont): a page holds fewer characters the larger the font.
 */
public class FBReaderApp extends ZLApplication {

    public static class ImageOptionsGroup {
        public final ZLEnumOption<ZLTextViewBase.ImageFitting> FitToScreen =
                new ZLEnumOption<>(ZLTextViewBase.ImageFitting.covers);
    }

    public static class PageTurningOptionsGroup {
        public final ZLEnumOption<ZLViewEnums.Animation> Animation = new ZLEnumOption<>(ZLViewEnums.Animation.slide);
    }

    public static class BaseStyle {
        public final ZLIntegerRangeOption FontSizeOption = new ZLIntegerRangeOption(10, 40, 18);
    }

    public static class TextStyleCollection {
        private final BaseStyle baseStyle = new BaseStyle();

        public BaseStyle getBaseStyle() {
            return baseStyle;
        }
    }

    public static class ViewOptionsGroup {
        public final ZLStringOption ColorProfileName = new ZLStringOption("defaultLight");
        private final TextStyleCollection textStyles = new TextStyleCollection();

        public TextStyleCollection getTextStyleCollection() {
            return textStyles;
        }
    }

    /** Characters on a page at font size 1: at the default 18 a page holds about 2,200. */
    private static final int PAGE_CHARS_AT_SIZE_1 = 40000;

    public final ImageOptionsGroup ImageOptions = new ImageOptionsGroup();
    public final PageTurningOptionsGroup PageTurningOptions = new PageTurningOptionsGroup();
    public final ViewOptionsGroup ViewOptions = new ViewOptionsGroup();
    public final IBookCollection Collection;

    private final ZLTextView textView = new ZLTextView();
    private Book book;
    private BookModel model;

    public FBReaderApp(IBookCollection collection) {
        Collection = collection;
        addAction("increaseFont", new FontSizeAction(2));
        addAction("decreaseFont", new FontSizeAction(-2));
    }

    private class FontSizeAction extends ZLAction {
        private final int delta;

        FontSizeAction(int delta) {
            this.delta = delta;
        }

        @Override
        protected void run(Object... params) {
            ZLIntegerRangeOption option = ViewOptions.getTextStyleCollection().getBaseStyle().FontSizeOption;
            option.setValue(option.getValue() + delta);
            textView.setCharsPerPage(charsPerPage());
            storePosition();
        }
    }

    private int charsPerPage() {
        return PAGE_CHARS_AT_SIZE_1 / ViewOptions.getTextStyleCollection().getBaseStyle().FontSizeOption.getValue();
    }

    @Override
    public void setViewWidget(ZLViewWidget viewWidget) {
        super.setViewWidget(viewWidget);
        textView.setWidget(viewWidget);
    }

    /**
     * Opens the book at the bookmark, else where it was last read. Fails when its file cannot be
     * read as a book; the book open before stays.
     */
    public void openBook(Book book, Bookmark bookmark) throws IOException {
        BookModel model = BookModel.load(book.getPath());
        this.book = book;
        this.model = model;
        textView.setModel(model.Paragraphs, charsPerPage());
        textView.gotoParagraph(bookmark != null ? bookmark.getParagraphIndex() : Collection.getStoredPosition(book.getId()));
        storePosition();
        Collection.fireBookEvent(BookEvent.Opened, book);
    }

    public Book getCurrentBook() {
        return book;
    }

    public ZLTextView getTextView() {
        return textView;
    }

    /** Turns a page and remembers the new position; false at either end of the book. */
    public boolean turnPage(boolean forward) {
        boolean turned = textView.turnPage(forward);
        if (turned) {
            storePosition();
        }
        return turned;
    }

    private void storePosition() {
        if (book != null) {
            Collection.storePosition(book.getId(), textView.getCurrentParagraph());
        }
    }

    /** A bookmark at the current page, with its first maxWords words. */
    public Bookmark createBookmark(int maxWords, boolean visible) {
        if (book == null) {
            return null;
        }
        int paragraph = textView.getCurrentParagraph();
        String[] words = textView.getParagraph(paragraph).split("\\s+");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < Math.min(maxWords, words.length); i++) {
            text.append(i > 0 ? " " : "").append(words[i]);
        }
        return new Bookmark(book.getId(), paragraph, text.toString());
    }

    public List<BookModel.TOCEntry> getTableOfContents() {
        return model == null ? Collections.<BookModel.TOCEntry>emptyList() : model.TOC;
    }

    /** The title of the chapter the current page is in. */
    public String getCurrentTOCText() {
        String text = "";
        int paragraph = textView.getCurrentParagraph();
        for (BookModel.TOCEntry entry : getTableOfContents()) {
            if (entry.ParagraphIndex <= paragraph) {
                text = entry.Text;
            }
        }
        return text;
    }
}
